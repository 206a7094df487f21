/*
 * Top of the Gson-mapped configuration tree, holding a version string and the module settings.
 */
package app.config3;

import com.google.gson.annotations.SerializedName;

public class RootConfig {

    @SerializedName("version")
    public String version;

    @SerializedName("module")
    public ModuleConfig module;

}
