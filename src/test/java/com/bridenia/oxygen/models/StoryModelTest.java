/*
 * Checks that Gson turns API JSON into the story and collection models, and that they come back
 * intact from a Parcel. parcelTrip writes a Parcelable, rewinds the parcel and reads a copy with
 * the given creator. The collection test does the same write-rewind-read sequence by hand with a
 * typed list. The story test reads its fields from the copy, including removing its YouTube
 * element. The live-blog test checks the order in which StoryPresenter puts the cards.
 */
package com.bridenia.oxygen.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import com.bridenia.oxygen.models.latest.home.ChildItem;
import com.bridenia.oxygen.models.latest.home.CollectionResponse;
import com.bridenia.oxygen.models.story.Story;
import com.bridenia.oxygen.models.story.StoryElement;
import com.bridenia.oxygen.models.story.StoryResponse;
import com.bridenia.oxygen.models.storypresenter.StoryPresenter;
import com.google.gson.Gson;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The API's JSON becomes the models the screens read, and they survive the Parcel trip between screens. */
@RunWith(RobolectricTestRunner.class)
public class StoryModelTest {

    /**
     * One card with three elements: a summary text, a YouTube video and an image with 800 by 600
     * metadata. author-id is the JSON number 7, which the model must give back as the string "7".
     */
    private static final String STORY_JSON = "{\"story\":{\"id\":\"s1\",\"headline\":\"H\",\"story-template\":\"video\","
            + "\"author-id\":7,\"authors\":[{\"id\":7,\"name\":\"A\",\"metadata\":{\"public-author\":\"yes,bio\"}}],"
            + "\"metadata\":{\"is-closed\":false},\"cards\":[{\"card-added-at\":5,\"story-elements\":["
            + "{\"id\":\"e1\",\"type\":\"text\",\"subtype\":\"summary\",\"text\":\"<p>S</p>\"},"
            + "{\"id\":\"e2\",\"type\":\"youtube-video\",\"url\":\"https://www.youtube.com/watch?v=abc\"},"
            + "{\"id\":\"e3\",\"type\":\"image\",\"image-s3-key\":\"k/1.jpg\",\"image-metadata\":{\"width\":800,\"height\":600}}]}]}}";

    private static <T> T parcelTrip(android.os.Parcelable value, android.os.Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Reading starts at the current position, so without this rewind to 0 createFromParcel
        // would begin after the written data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // recycle hands the parcel back to Android's pool once the copy has been read.
        parcel.recycle();
        return copy;
    }

    @Test
    public void storyFromJsonSurvivesParcelAndHandsOnItsFirstYoutubeVideoOnce() {
        // The response is checked only after a Parcel round trip, so each assert below also shows
        // that the field was written and read back.
        StoryResponse response = parcelTrip(new Gson().fromJson(STORY_JSON, StoryResponse.class), StoryResponse.CREATOR);
        Story story = response.getStory();

        assertEquals("7", story.getAuthorId());
        assertEquals("yes,bio", story.getAuthors().get(0).getMetadata().getPublicAuthor());
        // The story must count as live with is-closed set to false in its metadata.
        assertTrue(story.isStoryLive());
        assertEquals(600, story.getAllImageElements().get(0).imageMeta().getHeight());
        // The first call returns the video URL and removes its element, leaving two elements in
        // the card. A second call finds no video and returns null.
        assertEquals("https://www.youtube.com/watch?v=abc", story.removeFirstYoutubeElement());
        assertEquals(2, story.getCards().get(0).getStoryElements().size());
        assertNull(story.removeFirstYoutubeElement());
        // After the removal the summary is still at index 0, since it came before the video.
        StoryElement summary = story.getCards().get(0).getStoryElements().get(0);
        assertEquals("summary", summary.subType());
        // A gallery-ads element made with null content must not count as an image.
        assertFalse(StoryElement.newStoryElement(StoryElement.TYPE_GALLERY_ADS, null).isTypeImage());
    }

    /** A live blog's cards are laid out oldest first, here a month apart and given newest first. */
    @Test
    public void liveBlogCardsRunOldestFirst() {
        // The later card, with the larger card-added-at value, is given first in the JSON.
        String json = "{\"story\":{\"id\":\"s2\",\"story-template\":\"live-blog\",\"cards\":["
                + "{\"id\":\"later\",\"card-added-at\":1585699200000,\"story-elements\":[]},"
                + "{\"id\":\"earlier\",\"card-added-at\":1583020800000,\"story-elements\":[]}]}}";
        Story story = new Gson().fromJson(json, StoryResponse.class).getStory();
        StoryPresenter presenter = StoryPresenter.createDefaultStoryPresenter(story, null);
        // Index 0 must hold the smaller value, 1583020800000, and index 1 the larger one, so the
        // presenter reverses the order in which the cards were given.
        assertEquals(Long.valueOf(1583020800000L), presenter.getElement(0).getCardAddedAt());
        assertEquals(Long.valueOf(1585699200000L), presenter.getElement(1).getCardAddedAt());
    }

    @Test
    public void nestedCollectionItemsTravelThroughAParcel() {
        // One collection holding one story. The nested items array becomes the grand-child list,
        // and hero-image-metadata and the alternative home headline add nested objects.
        String json = "{\"slug\":\"home\",\"items\":[{\"id\":\"c1\",\"type\":\"collection\",\"name\":\"Top\","
                + "\"associated-metadata\":{\"layout\":\"FourStories\"},\"items\":[{\"id\":\"9\",\"type\":\"story\","
                + "\"slug\":\"news/a\",\"story-template\":\"text\",\"hero-image-metadata\":{\"width\":4,\"height\":3},"
                + "\"alternative\":{\"home\":{\"default\":{\"headline\":\"Alt\"}}}}]}]}";
        CollectionResponse collection = new Gson().fromJson(json, CollectionResponse.class);
        ArrayList<ChildItem> items = new ArrayList<>(collection.getItems());

        Parcel parcel = Parcel.obtain();
        // writeTypedList and createTypedArrayList work as a pair, with ChildItem.CREATOR
        // rebuilding each element. The story travels inside its collection's data.
        parcel.writeTypedList(items);
        parcel.setDataPosition(0);
        ArrayList<ChildItem> copy = parcel.createTypedArrayList(ChildItem.CREATOR);
        parcel.recycle();

        ChildItem group = copy.get(0);
        assertEquals("FourStories", group.getAssociatedMetadata().getLayout());
        // The story comes back nested under its group, which shows that ChildItem writes and reads
        // its children as well.
        ChildItem story = group.getGrandChildItem().get(0);
        assertEquals("news/a", story.getSlug());
        assertEquals(3, story.getHeroImageMetadata().getHeight());
        assertEquals("Alt", story.getAlternative().getHome().getDefault().getHeadline());
    }
}
