/*
 * Gson-mapped entry holding a name, a single value string and a values array that stays null when
 * its key is absent from the JSON.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;

public class FormBodyParam {
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public String value;
    @SerializedName("values")
    public String[] values = null;
}
