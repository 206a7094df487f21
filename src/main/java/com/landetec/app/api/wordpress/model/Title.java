package com.landetec.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson holder for the rendered text of a post title.
 */
public class Title {

    @SerializedName("rendered")
    public String rendered;

}
