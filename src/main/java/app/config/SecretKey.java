/*
 * Gson-mapped pair of strings read from the JSON fields "id" and "key".
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public class SecretKey {

    @SerializedName("id")
    public String id;

    @SerializedName("key")
    public String key;

}
