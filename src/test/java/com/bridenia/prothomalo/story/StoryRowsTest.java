/*
 * Checks the rules the story rows rest on, with no server: which row type StoryPresenter gives
 * each element type and subtype, where ad rows go for given card indexes, and how TableAdapter
 * splits CSV lines. It also checks how StoryAdapter rows rebind, and which rows end a story built
 * offline. Stories are built from JSON strings with Gson: card wraps elements in a card and story
 * wraps cards in a minimal text story. rowTypes reads the presenter's view type at each position
 * for list comparison.
 */
package com.bridenia.prothomalo.story;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.bridenia.oxygen.models.story.Story;
import com.bridenia.oxygen.models.storypresenter.ElementViewType;
import com.bridenia.oxygen.models.storypresenter.StoryPresenter;
import com.bridenia.prothomalo.adapter.StoryAdapter;
import com.bridenia.prothomalo.adapter.TableAdapter;
import com.bridenia.prothomalo.format.AppSettings;
import com.prothomalo.northamerica.R;
import androidx.recyclerview.widget.RecyclerView;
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
        // Only id, story-template and cards are set; each card string must already be a complete
        // JSON object.
        return new Gson().fromJson("{\"id\":\"s1\",\"story-template\":\"text\",\"cards\":[" + cards + "]}", Story.class);
    }

    private static String card(String... elements) {
        return "{\"story-elements\":[" + String.join(",", elements) + "]}";
    }

    @Test
    public void elementTypesChooseTheirRows() {
        // The two image-gallery elements differ only in metadata type, which picks GALLERY or
        // SLIDESHOW.
        Story s = story(card(
                "{\"id\":\"a\",\"type\":\"text\",\"subtype\":\"quote\"}",
                "{\"id\":\"b\",\"type\":\"composite\",\"subtype\":\"image-gallery\",\"metadata\":{\"type\":\"gallery\"}}",
                "{\"id\":\"c\",\"type\":\"composite\",\"subtype\":\"image-gallery\",\"metadata\":{\"type\":\"slideshow\"}}",
                "{\"id\":\"d\",\"type\":\"data\",\"subtype\":\"table\"}",
                "{\"id\":\"e\",\"type\":\"text\",\"subtype\":\"also-read\"}"));
        // A null ad argument gives no ad rows, so the row types match the elements one to one.
        StoryPresenter p = StoryPresenter.createDefaultStoryPresenter(s, null);
        assertEquals(Arrays.asList(ElementViewType.QUOTE, ElementViewType.GALLERY, ElementViewType.SLIDESHOW,
                ElementViewType.TABLE, ElementViewType.ALSO_READ), rowTypes(p));
    }

    @Test
    public void adRowsStandBeforeTheCardsTheyAreIndexedBy() {
        String text = "{\"id\":\"%s\",\"type\":\"text\"}";
        Story s = story(card(String.format(text, "1")) + "," + card(String.format(text, "2")) + "," + card(String.format(text, "3")));
        // Ad indexes 1 and 3 over three one-element cards: an ad row goes before card 1, and index
        // 3, equal to the card count, puts one at the end, giving TEXT, ADS, TEXT, TEXT, ADS.
        StoryPresenter p = StoryPresenter.createDefaultStoryPresenter(s, new int[]{1, 3});
        assertEquals(Arrays.asList(ElementViewType.TEXT, ElementViewType.ADS, ElementViewType.TEXT, ElementViewType.TEXT,
                ElementViewType.ADS), rowTypes(p));
        // Each ad row keeps its index as page index: row 1 has 1 and row 4 has 3.
        assertEquals(1, p.getElement(1).getPageIndex());
        assertEquals(3, p.getElement(4).getPageIndex());
        // The element-to-card map is keyed by element id, so element "2" maps to the second card.
        assertEquals(s.getCards().get(1), p.getStoryElementToCardMap().get("2"));
    }

    @Test
    public void tableKeepsQuotedCommasInOneCell() {
        // Two CSV lines, a header and a row whose second field is quoted because it holds a comma;
        // the last two constructor arguments are passed as false and 0.
        TableAdapter adapter = new TableAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("Borough,Note", "Queens,\"open, late\"")), false, 0);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TableAdapter.TableViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        // Child 1 is the data row after the header; it must have two cells, with the quotes
        // dropped from the second.
        TableRow row = (TableRow) holder.getTableLayout().getChildAt(1);
        assertEquals(2, row.getChildCount());
        assertEquals("open, late", ((TextView) row.getChildAt(1)).getText().toString());
        // a refresh binds the same holder again: the table keeps its two rows
        adapter.refresh(0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(2, holder.getTableLayout().getChildCount());
    }

    /** A recycled text, title or quote row shows the element it is bound to now, not the one before. */
    @Test
    public void reboundStoryRowsShowTheirNewElement() {
        Story s = new Gson().fromJson("{\"id\":\"s2\",\"headline\":\"Library hours\",\"url\":\"http://localhost:8765/community/library-hours\","
                + "\"story-template\":\"text\",\"cards\":[" + card(
                "{\"id\":\"a\",\"type\":\"text\",\"text\":\"<p>Libraries open late.</p>\"}",
                "{\"id\":\"b\",\"type\":\"text\",\"text\":\"\"}",
                "{\"id\":\"c\",\"type\":\"title\",\"text\":\"Opening hours\"}",
                "{\"id\":\"d\",\"type\":\"title\",\"text\":\"\"}",
                "{\"id\":\"e\",\"type\":\"text\",\"subtype\":\"blockquote\"}",
                "{\"id\":\"f\",\"type\":\"text\",\"subtype\":\"blockquote\",\"metadata\":{\"content\":\"Read more\",\"attribution\":\"A librarian\"}}")
                + "]}", Story.class);
        StoryAdapter adapter = new StoryAdapter(RuntimeEnvironment.getApplication(), s, null, false);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        int first = 0;
        while (adapter.getItemViewType(first) != ElementViewType.TEXT) first++;
        // Each pair binds a filled element and then an empty one of the same type into one holder;
        // the text must end up empty rather than keep the earlier text.
        assertEquals("", rebound(adapter, parent, first, first + 1).<TextView>findViewById(R.id.story_text_element_holder_tv_text).getText().toString());
        assertEquals("", rebound(adapter, parent, first + 2, first + 3).<TextView>findViewById(R.id.story_title_element_holder_tv_text).getText().toString());
        // The quote holder is bound first to a blockquote without metadata, then to one with
        // content and attribution; both views must become visible, with the content shown in
        // double quotes.
        View quote = rebound(adapter, parent, first + 4, first + 5);
        TextView content = quote.findViewById(R.id.block_quote_content_tv);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("\"Read more\"", content.getText().toString());
        assertEquals(View.VISIBLE, quote.findViewById(R.id.block_quote_attribute_tv).getVisibility());
    }

    /** The row of one element, bound to it and then to the element at another position. */
    private static View rebound(StoryAdapter adapter, ViewGroup parent, int first, int then) {
        // createViewHolder and bindViewHolder are RecyclerView.Adapter's public wrappers, so the
        // adapter's own create and bind run as they would in a list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        adapter.bindViewHolder(holder, then);
        return holder.itemView;
    }

    /** Opened offline, a story gets no comments row; its last content, tag, ad and related rows keep their types. */
    @Test
    public void withoutTheCommentsRowTheLastRowsKeepTheirTypes() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The comments setting is switched on, so only the missing network keeps the comments row
        // out.
        AppSettings.INSTANCE.setListenerEnabled(true);
        // The network is removed only while the adapter is built and is restored right after, so
        // the row set is fixed at construction.
        shadowOf(cm).setActiveNetworkInfo(null);
        StoryAdapter adapter = new StoryAdapter(app, story(card("{\"id\":\"1\",\"type\":\"text\"}")), null, false);
        shadowOf(cm).setActiveNetworkInfo(online);
        // The last four rows are compared from the end, so any rows before them do not affect the
        // check.
        int n = adapter.getItemCount();
        assertEquals(Arrays.asList(ElementViewType.TEXT, ElementViewType.STORY_TAG, ElementViewType.BOTTOM_ADS, ElementViewType.RELATED),
                Arrays.asList(adapter.getItemViewType(n - 4), adapter.getItemViewType(n - 3), adapter.getItemViewType(n - 2),
                        adapter.getItemViewType(n - 1)));
    }

    /**
     * Collects getElementViewType for each presenter position in order.
     */
    private static java.util.List<Integer> rowTypes(StoryPresenter p) {
        java.util.List<Integer> types = new ArrayList<>();
        for (int i = 0; i < p.getElementCount(); i++) types.add(p.getElementViewType(i));
        return types;
    }
}
