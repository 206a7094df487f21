package com.landetec.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson holder for an object whose only mapped field is its rendered string.
 */
public class Guid {

    @SerializedName("rendered")
    public String rendered;

}
