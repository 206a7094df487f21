/*
 * Gson-mapped token settings: SecretKey entries, a URL parameter name, and a refresh delay that
 * stays 1000 ms when the JSON omits it.
 */
package app.config;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TokenConfig {

    @SerializedName("secretKeys")
    public List<SecretKey> secretKeys = null;

    @SerializedName("tokenUrlParameter")
    public String tokenUrlParameter;

    @SerializedName("refreshDelayMillis")
    public long refreshDelayMillis = 1000L;
}
