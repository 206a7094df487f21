/*
 * Gson model of a drive item's nested file object, carrying its MIME type.
 */
package app.model.drive;

public class FileFacet {
    @com.google.gson.annotations.SerializedName("mimeType")
    public String mimeType;
}
