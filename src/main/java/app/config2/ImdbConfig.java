package app.config2;

import java.util.ArrayList;
import java.util.List;

import json.JsonKey;

public class ImdbConfig {

    @JsonKey("imdb_search_url")
    public String imdbSearchUrl;

    @JsonKey("imdb_title")
    public String imdbTitle;

    @JsonKey("imdb_type")
    public String imdbType;

    @JsonKey("imdb_results_array")
    public String imdbResultsArray;
    /**
     * The three list fields start null and keep that value unless their JSON key is bound, so
     * check before iterating.
     */
    @JsonKey("imdb_headers")
    public ArrayList<String> imdbHeaders = null;
    @JsonKey("imdb_allowed_types")
    public List<String> imdbAllowedTypes = null;
    @JsonKey("filter_words")
    public List<String> filterWords = null;

    @JsonKey("max_chars")
    public int maxChars;
    @JsonKey("c_timeout")
    public int cTimeout;
    @JsonKey("r_timeout")
    public int rTimeout;

}
