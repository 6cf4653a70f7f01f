package com.bridenia.oxygen.models;

import com.google.gson.annotations.SerializedName;

/**
 * The "data" of a menu entry: the link it opens and its section colour ("#rrggbb").
 */
public class NavMenuData {

    @SerializedName("url")
    private String url;

    /**
     * Kept as the string the API sends; nothing here parses it.
     */
    @SerializedName("color-hex")
    private String colorHex;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getColorHex() {
        return colorHex;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }
}
