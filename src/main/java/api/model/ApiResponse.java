/*
 * Gson-mapped response envelope: numeric status, string code, success flag, and a WatermarkToken
 * payload read from the JSON "data" field.
 */
package api.model;

public class ApiResponse {
    @com.google.gson.annotations.SerializedName("status")
    public int status;
    @com.google.gson.annotations.SerializedName("code")
    public String code;
    @com.google.gson.annotations.SerializedName("success")
    public boolean success;
    @com.google.gson.annotations.SerializedName("data")
    public WatermarkToken data;
}
