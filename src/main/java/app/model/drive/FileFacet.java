package app.model.drive;

/**
 * Type of DriveItem's "file" value; only its mimeType key is mapped.
 */
public class FileFacet {
    @wc.b_2("mimeType")
    public String mimeType;
}
