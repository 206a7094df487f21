package app.model.item;

import com.google.gson.annotations.SerializedName;

/**
 * An aggregate rating of the ld+json block; value is 0 when the page gives none.
 */
public class RatingInfo {

    @SerializedName("ratingValue")
    public float value;
}
