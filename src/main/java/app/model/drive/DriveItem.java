/*
 * Gson model of one drive item that maps JSON keys, including the download-URL key, to fields;
 * file holds the nested file facet.
 */
package app.model.drive;

public class DriveItem {

    @com.google.gson.annotations.SerializedName("name")
    public String name;

    @com.google.gson.annotations.SerializedName("id")
    public String itemId;

    @com.google.gson.annotations.SerializedName("@microsoft.graph.downloadUrl")
    public String downloadUrl;

    @com.google.gson.annotations.SerializedName("webUrl")
    public String webUrl;

    @com.google.gson.annotations.SerializedName("file")
    public FileFacet file;
}
