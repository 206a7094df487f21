package app.model.drive;

public class DriveItem {

    @wc.b_2("name")
    public String name;

    @wc.b_2("id")
    public String itemId;

    @wc.b_2("@microsoft.graph.downloadUrl")
    public String downloadUrl;

    @wc.b_2("webUrl")
    public String webUrl;

    @wc.b_2("file")
    public FileFacet file;
}
