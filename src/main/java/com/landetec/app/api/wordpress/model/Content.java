/*
 * Gson holder for the rendered HTML of a post body.
 */
package com.landetec.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class Content {

    @SerializedName("rendered")
    public String rendered;

}
