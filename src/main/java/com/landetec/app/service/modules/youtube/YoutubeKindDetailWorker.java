/*
 * Refreshes the stored titles and channel flags of the YouTube sub-module rows. doWork loads the
 * rows for one sub-module id and splits their catId values into channel ids and playlist ids by
 * channelFlag. It sends each group as one comma-joined request with the remote-config API key.
 * applyKindResults then turns each returned item into a copy of its matching stored row with the
 * fresh title and flag, and writes the batch back with updateAll.
 */
package com.landetec.app.service.modules.youtube;

import retrofit2.Response;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ads.RemoteConfigs;
import app.repository.AppDataStore;

import com.landetec.app.MyApplication;
import com.landetec.app.api.youtube.model.kind.KindItem;
import com.landetec.app.api.youtube.model.kind.YoutubeKind;
import com.landetec.app.db.AppDatabase;

import api.YoutubeApi;

import java.util.ArrayList;
import java.util.List;

import model.SubModuleItem;

public class YoutubeKindDetailWorker extends Worker {

    public YoutubeKindDetailWorker(Context context,
                                   WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            MyApplication myApplication = (MyApplication) context;
            AppDataStore appRepository = myApplication.getRepository();
            String key = RemoteConfigs.getApiAndroidDeveloperKey();
            List<SubModuleItem> models = ((AppDatabase) appRepository.database).subModuleDao().getBySubModuleId("sub_module_youtube");
            // With no stored rows there is nothing to look up, so the work reports failure rather
            // than success.
            if (models == null || models.isEmpty()) {
                return Result.failure();
            }
            List<String> channels = new ArrayList<>();
            List<String> playlists = new ArrayList<>();
            for (SubModuleItem model : models) {
                // Only a flag of exactly 1 counts as a channel; 0 or any other value sends the id
                // to the playlist request.
                if (model.channelFlag == 1) {
                    channels.add(model.catId);
                } else {
                    playlists.add(model.catId);
                }
            }

            // Scrap channels
            if (!channels.isEmpty()) {
                String query = TextUtils.join(",", channels);
                Response<YoutubeKind> response = YoutubeApi.getInstance().getChannelDetails(query, key).execute();
                // Channels are looked up before playlists. An exception in the first request skips
                // the second and fails the whole run, while an unsuccessful response only skips
                // its own update.
                applyKindResults(context, appRepository, response);
            }

            if (!playlists.isEmpty()) {
                String query = TextUtils.join(",", playlists);
                Response<YoutubeKind> response = YoutubeApi.getInstance().getPlaylistDetails(query, key).execute();
                applyKindResults(context, appRepository, response);
            }
        } catch (Exception e) {
            return Result.failure();
        }
        return Result.success();
    }

    public final void applyKindResults(Context context,
                                       AppDataStore appRepository,
                                       Response<YoutubeKind> response) {
        // A failed response, a missing body or an empty item list leaves the database unchanged,
        // and doWork still reports success.
        if (!response.isSuccessful() || response.body() == null || response.body().items == null || response.body().items.isEmpty()) {
            return;
        }
        List<SubModuleItem> resultItems = new ArrayList<>();
        for (KindItem item : response.body().items) {
            try {
                String title = "";
                if (item.snippet != null) {
                    title = item.snippet.title;
                }
                // An empty or missing snippet title falls back to the platform's untitled string
                // with angle brackets removed, or to the literal untitled if that lookup throws.
                if (TextUtils.isEmpty(title)) {
                    try {
                        String variable = context.getString(android.R.string.untitled);
                        title = variable.replaceAll("<", "").replaceAll(">", "");
                    } catch (Exception ignore) {
                        title = "untitled";
                    }
                }
                // The youtube# prefix is dropped, so youtube#playlist gives playlist and a flag of
                // 0, while youtube#channel, any other kind or a missing kind gives 1.
                String channelKind = TextUtils.isEmpty(item.kind) ? "" : item.kind.replace("youtube#", "");
                int isChannel = channelKind.equalsIgnoreCase("playlist") ? 0 : 1;
                // The stored row found by the item id supplies moduleId, subType, catId and
                // sortOrder, so the update targets the same sub-module entry. An exception here or
                // later drops only this item.
                SubModuleItem model = ((AppDatabase) appRepository.database).subModuleDao().getYoutubeByUniqueId(item.id);
                SubModuleItem playlistModel = new SubModuleItem();
                playlistModel.moduleId = model.moduleId;
                playlistModel.subType = model.subType;
                playlistModel.catId = model.catId;
                playlistModel.title = title;
                playlistModel.sortOrder = model.sortOrder;
                playlistModel.channelFlag = isChannel;
                resultItems.add(playlistModel);
            } catch (Exception ignore) {
            }
        }
        // One batch update is issued, and only if at least one item was built.
        if (!resultItems.isEmpty()) {
            ((AppDatabase) appRepository.database).subModuleDao().updateAll(resultItems);
        }
    }
}
