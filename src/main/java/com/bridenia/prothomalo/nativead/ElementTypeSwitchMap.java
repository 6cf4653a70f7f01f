/*
 * Builds five lookup tables that turn each ElementType constant into a small case number within
 * its group, so branching code can switch on an int instead of the enum. Each table is indexed by
 * a constant's ordinal and is filled once, by the static initializer, when the class is first
 * loaded. A constant that belongs to a different group keeps Java's default of 0 in that table, so
 * 0 means "not in this group".
 */
package com.bridenia.prothomalo.nativead;

public final class ElementTypeSwitchMap {

    /**
     * Every table is sized to ElementType.values().length, so any ordinal is a valid index; in
     * this table the numbers run from 1 to 9 with none repeated.
     */
    public final static int[] textElementMap;
    public final static int[] blockElementMap;
    public final static int[] mediaElementMap;
    public final static int[] imageElementMap;
    public final static int[] headerElementMap;

    static {
        // Switch Map of Text Type Elements
        textElementMap = new int[ElementType.values().length];
        // Example: textElementMap[ElementType.QUOTE.ordinal()] gives 4, while IMAGE gives 0 here
        // because IMAGE is assigned only in mediaElementMap.
        textElementMap[ElementType.TEXT.ordinal()] = 1;
        textElementMap[ElementType.TITLE.ordinal()] = 2;
        textElementMap[ElementType.BIG_FACT.ordinal()] = 3;
        textElementMap[ElementType.QUOTE.ordinal()] = 4;
        textElementMap[ElementType.QUESTION_ANSWER.ordinal()] = 5;
        textElementMap[ElementType.BLURB.ordinal()] = 6;
        textElementMap[ElementType.ANSWER.ordinal()] = 7;
        textElementMap[ElementType.ATTACHMENT.ordinal()] = 8;
        textElementMap[ElementType.REFERENCE.ordinal()] = 9;


        // Switch Map of Block Type Elements
        blockElementMap = new int[ElementType.values().length];
        // Numbering restarts at 1 in every table, so the same int means different elements in
        // different tables and must be read together with the table it came from.
        blockElementMap[ElementType.POLLTYPE.ordinal()] = 1;
        blockElementMap[ElementType.BLOCK_QUOTE.ordinal()] = 2;
        blockElementMap[ElementType.MEDIA.ordinal()] = 3;
        blockElementMap[ElementType.AUDIO.ordinal()] = 4;
        blockElementMap[ElementType.VIDEO.ordinal()] = 5;
        blockElementMap[ElementType.JS_EMBED.ordinal()] = 6;
        blockElementMap[ElementType.QUESTION.ordinal()] = 7;
        blockElementMap[ElementType.TABLE.ordinal()] = 8;
        blockElementMap[ElementType.TWEET.ordinal()] = 9;
        blockElementMap[ElementType.SOUND_CLOUD.ordinal()] = 10;
        blockElementMap[ElementType.TIME_STAMP.ordinal()] = 11;
        blockElementMap[ElementType.ADS.ordinal()] = 12;
        blockElementMap[ElementType.BOTTOM_ADS.ordinal()] = 13;


        // Switch Map of Media Type Elements
        mediaElementMap = new int[ElementType.values().length];
        mediaElementMap[ElementType.IMAGE.ordinal()] = 1;
        mediaElementMap[ElementType.ALSO_READ.ordinal()] = 2;
        mediaElementMap[ElementType.RELATED.ordinal()] = 3;
        mediaElementMap[ElementType.YOUTUBE.ordinal()] = 4;


        // Switch Map of Image Type Elements
        imageElementMap = new int[ElementType.values().length];
        imageElementMap[ElementType.SLIDESHOW.ordinal()] = 1;
        imageElementMap[ElementType.GALLERY.ordinal()] = 2;


        //Switch map of header element types
        headerElementMap = new int[ElementType.values().length];
        // An ElementType constant with no line in this block reads as 0 in all five tables.
        headerElementMap[ElementType.ME_TYPE.ordinal()] = 1;
        headerElementMap[ElementType.TEXT_STORY_HERO_HEADER.ordinal()] = 2;
        headerElementMap[ElementType.PHOTO_STORY_HERO_HEADER.ordinal()] = 3;
        headerElementMap[ElementType.VIDEO_STORY_HERO_HEADER.ordinal()] = 4;
        headerElementMap[ElementType.STORY_TAG.ordinal()] = 5;

    }
}
