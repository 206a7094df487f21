/*
 * Gson-mapped post author holding only the display name.
 */
package blogger.model;

public class Author {

    @com.google.gson.annotations.SerializedName("displayName")
    public String displayName;

}
