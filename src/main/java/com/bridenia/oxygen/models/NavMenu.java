/*
 * Holds one navigation menu entry that Gson fills from the hyphenated JSON keys, with a nested
 * MenuSection for entries that open a section. Callers read the raw fields through getters and
 * test the entry's kind with isTypeSection and isTypePlaceholder, which compare the type string
 * without regard to case. Only id and title have setters; every other field keeps what parsing put
 * there.
 */
package com.bridenia.oxygen.models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the navigation menu, as the menu-groups API gives it. A sub-entry names its parent
 * in parentId; rank orders the top-level entries.
 */
public class NavMenu {

    /**
     * These are the values the type field is compared against; the two type checks below ignore
     * case, so "Section" also counts as a section.
     */
    public static final String TYPE_SECTION = "section";
    public static final String TYPE_LINK = "link";
    public static final String TYPE_ENTITY = "entity";
    public static final String TYPE_TAG = "tag";
    public static final String TYPE_PLACEHOLDER = "placeholder";

    @SerializedName("id")
    private String id;

    @SerializedName("parent-id")
    private String parentId;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private String type;

    /**
     * Boxed, so an entry without a rank keeps null instead of 0, and any code that sorts by rank
     * must handle null.
     */
    @SerializedName("rank")
    private Long rank;

    @SerializedName("data")
    private NavMenuData data;

    @SerializedName("section")
    private MenuSection section;

    @SerializedName("collection-slug")
    private String collectionSlug;

    @SerializedName("tag-name")
    private String tagName;

    @SerializedName("tag-slug")
    private String tagSlug;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public Long getRank() {
        return rank;
    }

    public NavMenuData getData() {
        return data;
    }

    public MenuSection getSection() {
        return section;
    }

    /** Name of the section the entry opens; null for entries that are no section. */
    public String getSectionName() {
        // Returns null both when no section object came with the entry and when the section itself
        // has no name.
        return section != null ? section.getName() : null;
    }

    public String getCollectionSlug() {
        return collectionSlug;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagSlug() {
        return tagSlug;
    }

    public boolean isTypeSection() {
        // The method is called on the constant, so a null type returns false instead of throwing.
        return TYPE_SECTION.equalsIgnoreCase(type);
    }

    public boolean isTypePlaceholder() {
        return TYPE_PLACEHOLDER.equalsIgnoreCase(type);
    }

    /**
     * The section a menu entry stands for.
     */
    public static class MenuSection {

        /**
         * A section's id is a number, while the entry's own id is a string.
         */
        @SerializedName("id")
        private Long id;

        @SerializedName("name")
        private String name;

        @SerializedName("slug")
        private String slug;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSlug() {
            return slug;
        }
    }
}
