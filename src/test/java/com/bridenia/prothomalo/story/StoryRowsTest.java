package com.bridenia.prothomalo.story;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.bridenia.oxygen.models.story.Story;
import com.bridenia.oxygen.models.storypresenter.ElementViewType;
import com.bridenia.oxygen.models.storypresenter.StoryPresenter;
import com.bridenia.prothomalo.adapter.TableAdapter;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the story rows rest on: element type to row type, ad slots by card index, table CSV. */
@RunWith(RobolectricTestRunner.class)
public class StoryRowsTest {

    private static Story story(String cards) {
        return new Gson().fromJson("{\"id\":\"s1\",\"story-template\":\"text\",\"cards\":[" + cards + "]}", Story.class);
    }

    private static String card(String... elements) {
        return "{\"story-elements\":[" + String.join(",", elements) + "]}";
    }

    @Test
    public void elementTypesChooseTheirRows() {
        Story s = story(card(
                "{\"id\":\"a\",\"type\":\"text\",\"subtype\":\"quote\"}",
                "{\"id\":\"b\",\"type\":\"composite\",\"subtype\":\"image-gallery\",\"metadata\":{\"type\":\"gallery\"}}",
                "{\"id\":\"c\",\"type\":\"composite\",\"subtype\":\"image-gallery\",\"metadata\":{\"type\":\"slideshow\"}}",
                "{\"id\":\"d\",\"type\":\"data\",\"subtype\":\"table\"}",
                "{\"id\":\"e\",\"type\":\"text\",\"subtype\":\"also-read\"}"));
        StoryPresenter p = StoryPresenter.createDefaultStoryPresenter(s, null);
        assertEquals(Arrays.asList(ElementViewType.QUOTE, ElementViewType.GALLERY, ElementViewType.SLIDESHOW,
                ElementViewType.TABLE, ElementViewType.ALSO_READ), rowTypes(p));
    }

    @Test
    public void adRowsStandBeforeTheCardsTheyAreIndexedBy() {
        String text = "{\"id\":\"%s\",\"type\":\"text\"}";
        Story s = story(card(String.format(text, "1")) + "," + card(String.format(text, "2")) + "," + card(String.format(text, "3")));
        StoryPresenter p = StoryPresenter.createDefaultStoryPresenter(s, new int[]{1, 3});
        assertEquals(Arrays.asList(ElementViewType.TEXT, ElementViewType.ADS, ElementViewType.TEXT, ElementViewType.TEXT,
                ElementViewType.ADS), rowTypes(p));
        assertEquals(1, p.getElement(1).getPageIndex());
        assertEquals(3, p.getElement(4).getPageIndex());
        assertEquals(s.getCards().get(1), p.getStoryElementToCardMap().get("2"));
    }

    @Test
    public void tableKeepsQuotedCommasInOneCell() {
        TableAdapter adapter = new TableAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("Borough,Note", "Queens,\"open, late\"")), false, 0);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TableAdapter.TableViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        TableRow row = (TableRow) holder.getTableLayout().getChildAt(1);
        assertEquals(2, row.getChildCount());
        assertEquals("open, late", ((TextView) row.getChildAt(1)).getText().toString());
    }

    private static java.util.List<Integer> rowTypes(StoryPresenter p) {
        java.util.List<Integer> types = new ArrayList<>();
        for (int i = 0; i < p.getElementCount(); i++) types.add(p.getElementViewType(i));
        return types;
    }
}
