/*
 * Gson-mapped blog reference holding only the blog's id as a string.
 */
package blogger.model;

public class Blog {

    @com.google.gson.annotations.SerializedName("id")
    public String id;

}
