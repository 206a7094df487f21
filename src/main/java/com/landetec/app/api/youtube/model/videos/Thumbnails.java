/*
 * Gson model grouping three thumbnail entries by size key; each stays null when its key is
 * missing.
 */
package com.landetec.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Thumbnails {
    @SerializedName("high")
    public High high;

    @SerializedName("standard")
    public Standard standard;

    @SerializedName("maxres")
    public Maxres maxres;
}
