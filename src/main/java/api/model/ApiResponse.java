package api.model;

public class ApiResponse {
    /**
     * When unassigned, status is 0, success is false, and code and data are null.
     */
    @wc.b_2("status")
    public int status;
    @wc.b_2("code")
    public String code;
    @wc.b_2("success")
    public boolean success;
    @wc.b_2("data")
    public WatermarkToken data;
}
