// Stand-in for the OneSignal SDK (com.onesignal), which can't be had here: a push notification, read
// from OneSignal's push payload (alert, title, licon, bicon, and custom with i, u and a.actionButtons).
package com.onesignal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A push notification. */
public class OSNotification {
    private final String notificationId;
    private final String title;
    private final String body;
    private final String largeIcon;
    private final String bigPicture;
    private final String launchURL;
    private final List<ActionButton> actionButtons;

    /** Reads a notification from the payload OneSignal sends. */
    public OSNotification(JSONObject payload) throws JSONException {
        JSONObject custom = new JSONObject(payload.optString("custom", "{}"));
        notificationId = custom.optString("i", null);
        launchURL = custom.optString("u", null);
        title = payload.optString("title", null);
        body = payload.optString("alert", null);
        largeIcon = payload.optString("licon", null);
        bigPicture = payload.optString("bicon", null);
        JSONObject additional = custom.optJSONObject("a");
        JSONArray buttons = additional != null ? additional.optJSONArray("actionButtons") : null;
        if (buttons == null) {
            actionButtons = null;
        } else {
            actionButtons = new ArrayList<>();
            for (int i = 0; i < buttons.length(); i++) {
                actionButtons.add(new ActionButton(buttons.getJSONObject(i).optString("id", null)));
            }
        }
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public String getLaunchURL() {
        return launchURL;
    }

    /** The action buttons, or null when the push has none. */
    public List<ActionButton> getActionButtons() {
        return actionButtons;
    }

    /** A button of the notification. */
    public static class ActionButton {
        private final String id;

        ActionButton(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
