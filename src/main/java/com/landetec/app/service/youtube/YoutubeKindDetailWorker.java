/*
 * Refreshes the titles and kinds of stored YouTube channel and playlist rows from the API. doWork
 * reads every row of type "video_youtube", splits their item ids into channels and playlists, and
 * sends one comma-joined details request per non-empty group. Each response goes to
 * updateKindDetails, which rebuilds the matching rows with the new title and kind and writes them
 * in one batch update. The result is failure when no rows exist or any step throws, and success
 * otherwise, even when a response is skipped.
 */
package com.landetec.app.service.youtube;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import core.shared.app.AppSettings;
import core.shared.app.api.youtube.YoutubeApiClient;
import core.shared.app.data.AppDatabase;
import core.shared.app.data.entity.KindEntity;

import com.landetec.app.MyApplication;
import com.landetec.app.api.youtube.model.kind.KindItem;
import com.landetec.app.api.youtube.model.kind.KindSnippet;
import com.landetec.app.api.youtube.model.kind.YoutubeKind;

import j.u;

import java.util.ArrayList;
import java.util.List;

public class YoutubeKindDetailWorker extends Worker {

    public YoutubeKindDetailWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            MyApplication application = (MyApplication) context;
            AppDatabase database = application.getDatabase();
            String apiKey = AppSettings.getApiKey();

            // An empty or null result ends the run as a failure before any request is made, so no
            // API call happens without stored rows.
            List<KindEntity> entries = database.store.kindDao().findByType("video_youtube");
            if (entries == null || entries.isEmpty()) {
                return Result.failure();
            }

            ArrayList<String> channelIds = new ArrayList<>();
            ArrayList<String> playlistIds = new ArrayList<>();
            for (KindEntity entry : entries) {
                // Kind 1 marks a channel; every other value, including 0, is sent as a playlist
                // id, matching the 1/0 mapping written back in updateKindDetails.
                boolean isChannel = entry.kind == 1;
                if (isChannel) {
                    channelIds.add(entry.itemId);
                } else {
                    playlistIds.add(entry.itemId);
                }
            }

            if (!channelIds.isEmpty()) {
                // All ids of a group go into a single request, e.g. ids "A" and "B" become "A,B".
                String ids = TextUtils.join(",", channelIds);
                u<YoutubeKind> response = YoutubeApiClient.getInstance(context).getChannelDetails(ids, apiKey).execute();
                updateKindDetails(context, database, response);
            }

            if (!playlistIds.isEmpty()) {
                String ids = TextUtils.join(",", playlistIds);
                u<YoutubeKind> response = YoutubeApiClient.getInstance(context).getPlaylistDetails(ids, apiKey).execute();
                updateKindDetails(context, database, response);
            }

        } catch (Exception e) {
            return Result.failure();
        }
        return Result.success();
    }

    /**
     * Nothing is written when a() is false, the body b is null, or it has no items. Each item is
     * looked up by its id; parentId, extra, itemId and thumbnailUrl are copied from the stored
     * row, and only title and kind come from the response. An item that throws at any step is left
     * out while the rest are still written.
     */
    public final void updateKindDetails(Context context, AppDatabase database, u<YoutubeKind> response) {
        if (!response.a()) {
            return;
        }
        YoutubeKind output = response.b;
        if (output == null) {
            return;
        }
        List<KindItem> items = output.items;
        if (items == null || items.isEmpty()) {
            return;
        }
        ArrayList<KindEntity> updates = new ArrayList<>();
        for (KindItem item : items) {
            try {
                KindSnippet snippet = item.snippet;
                String title = snippet != null ? snippet.title : "";
                // A missing snippet or an empty title falls back to the platform's untitled label
                // with its angle brackets removed, or to the literal "untitled" if reading that
                // label throws.
                if (TextUtils.isEmpty(title)) {
                    try {
                        title = context.getString(android.R.string.untitled)
                                .replaceAll("<", "")
                                .replaceAll(">", "");
                    } catch (Exception e) {
                        title = "untitled";
                    }
                }

                // 0 for playlists, 1 for everything else
                int type = TextUtils.isEmpty(item.kind) || !item.kind.replace("youtube#", "").equalsIgnoreCase("playlist") ? 1 : 0;

                String id = item.id;
                KindEntity existing = database.store.kindDao().findById(id);
                KindEntity entity = new KindEntity();
                entity.parentId = existing.parentId;
                entity.extra = existing.extra;
                entity.itemId = existing.itemId;
                entity.title = title;
                entity.thumbnailUrl = existing.thumbnailUrl;
                entity.kind = type;

                updates.add(entity);
            } catch (Exception e) {
                // ignore single item errors
            }
        }

        if (!updates.isEmpty()) {
            database.store.kindDao().update(updates);
        }
    }
}
