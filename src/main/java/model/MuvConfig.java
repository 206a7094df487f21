package model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The partner ("kalbe") JSON source of the MUV module, parsed from remote config "kalbe_json":
 * where its search and post pages are, how requests look, and under which JSON keys a page keeps
 * its items, their fields, sources and subtitles. Lists start null when the JSON lacks them.
 */
public class MuvConfig {
    /** String.format patterns of the search URL: query, then language. One is picked at random. */
    @SerializedName("search_url_formats")
    public List<String> searchUrlFormats;
    /** String.format patterns of a post's detail URL: post key, then language. */
    @SerializedName("post_url_formats")
    public List<String> postUrlFormats;
    @SerializedName("is_uppercase_language")
    public boolean isUppercaseLanguage;
    @SerializedName("user_agents")
    public List<String> userAgents;
    /** "Name: value" request headers. */
    @SerializedName("headers")
    public ArrayList<String> headers;
    /** Words cut from a query and from stored titles before they are compared. */
    @SerializedName("remove_words")
    public List<String> removeWords;
    /** What a space in the query becomes in the search URL. */
    @SerializedName("space_replacement")
    public String spaceReplacement;

    @SerializedName("root_key")
    public String rootKey;
    @SerializedName("search_list_key")
    public String searchListKey;
    @SerializedName("id_key")
    public String idKey;
    @SerializedName("items_key")
    public String itemsKey;
    @SerializedName("title_key")
    public String titleKey;
    @SerializedName("description_key")
    public String descriptionKey;
    @SerializedName("rating_key")
    public String ratingKey;
    @SerializedName("extra_key")
    public String extraKey;
    @SerializedName("poster_key")
    public String posterKey;
    @SerializedName("sources_key")
    public String sourcesKey;
    @SerializedName("source_type_key")
    public String sourceTypeKey;
    @SerializedName("source_url_key")
    public String sourceUrlKey;
    @SerializedName("subtitles_key")
    public String subtitlesKey;
    @SerializedName("subtitle_name_key")
    public String subtitleNameKey;
    @SerializedName("subtitle_url_key")
    public String subtitleUrlKey;

    /** Source types (lower case) played as plain files, as HLS, and as other streams. */
    @SerializedName("direct_keys")
    public List<String> directKeys;
    @SerializedName("hls_keys")
    public List<String> hlsKeys;
    @SerializedName("other_keys")
    public List<String> otherKeys;
}
