package api.model;

public class WatermarkToken {
    /**
     * watermarkId defaults to 0 and token to null until assigned.
     */
    @wc.b_2("watermarkId")
    public int watermarkId;
    @wc.b_2("token")
    public String token;
}
