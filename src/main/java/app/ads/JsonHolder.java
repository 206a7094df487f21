package app.ads;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class JsonHolder {
    
    public static JsonHolder instance;
    public Object value;
    public final int type;
    
    // Type 2 wraps a JSONObject, type 1 holds nothing, any other type holds an OkHttpClient.
    public JsonHolder(int type) {
        this.type = type;
        switch (type) {
            default:
                this.value = new OkHttpClient();
                break;
            case 1:
                break;
            case 2:
                this.value = new JSONObject();
                break;
        }
    }
    
    /**
     * The outer block already holds the class lock, so the whole check runs under it. The
     * singleton is always type 0, so its value is the shared OkHttpClient.
     */
    public static JsonHolder getInstance() {
        synchronized (JsonHolder.class) {
            if (instance == null) {
                synchronized (JsonHolder.class) {
                    if (instance == null) {
                        instance = new JsonHolder(0);
                    }
                }
            }
            return instance;
        }
    }
    
    @Override
    public String toString() {
        switch (type) {
            case 2:
            // Only type 2 casts value. A null JSONObject passed to the second constructor prints
            // as "null". All other types fall back to Object.toString.
            return "ImmutableJSONObject{" +
                    "jsonObject=" + (JSONObject)this.value +
                    '}';
            default:
            return super.toString();
        }
}
    
    public JsonHolder(JSONObject value) {
        this.type = 2;
        this.value = value;
    }
    
}
