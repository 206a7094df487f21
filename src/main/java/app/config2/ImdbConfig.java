/*
 * Gson-mapped search settings read from JSON keys such as imdb_search_url, request headers,
 * allowed result types and filter words, plus a character limit and two timeout values.
 */
package app.config2;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ImdbConfig {

    @SerializedName("imdb_search_url")
    public String imdbSearchUrl;

    @SerializedName("imdb_title")
    public String imdbTitle;

    @SerializedName("imdb_type")
    public String imdbType;

    @SerializedName("imdb_results_array")
    public String imdbResultsArray;
    /**
     * The three list fields start null and stay null when the JSON omits their keys, so callers
     * must check before iterating.
     */
    @SerializedName("imdb_headers")
    public ArrayList<String> imdbHeaders = null;
    @SerializedName("imdb_allowed_types")
    public List<String> imdbAllowedTypes = null;
    @SerializedName("filter_words")
    public List<String> filterWords = null;

    /**
     * Integer fields stay 0 when their keys are absent.
     */
    @SerializedName("max_chars")
    public int maxChars;
    @SerializedName("c_timeout")
    public int cTimeout;
    @SerializedName("r_timeout")
    public int rTimeout;

}
