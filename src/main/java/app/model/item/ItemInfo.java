package app.model.item;

import com.google.gson.annotations.SerializedName;

/**
 * The ld+json block of a title page, reduced to its aggregate rating.
 */
public class ItemInfo {

    /** Null when the page gives no rating. */
    @SerializedName("aggregateRating")
    public RatingInfo rating;
}
