/*
 * Runs one of four database jobs chosen by kind, each against a target whose type depends on that
 * kind. Kind 0 rebuilds an EntryDetailsActivity's argument bundle from a cached entry row. Kind 1
 * copies one entry into the streams store. Kinds 2 and 3 delete rows from a view model's database.
 * Each job wraps its database work in a try block that discards any exception, so a failed job
 * leaves no trace. Kind values other than 0 to 3 do nothing.
 */
package app.listener;

import android.content.Context;
import android.os.Bundle;

import app.entrydetail.EntryPagerFragment;
import app.model3.CachedEntry;
import app.repository.AppDataStore;
import app.viewmodel3.ModuleViewModel;
import app.youtube.viewmodel.YoutubeViewModel;

import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.ui.activities.feed.EntryDetailsActivity;

import java.util.Collections;
import java.util.Objects;

/**
 * The kind value picks the work; entryId holds an entry id. The default branch (ExoPlayer's
 * audio focus handling, entryId as a focus change code) is dropped: no app caller selects it.
 */
public final class DelayedTask implements Runnable {
	public final int kind;
	/**
	 * Must match kind: EntryDetailsActivity for 0, a Context that is the MyApplication instance
	 * for 1, ModuleViewModel for 2, YoutubeViewModel for 3.
	 */
	public final Object target;
	/**
	 * Kinds 2 and 3 pass this same number on unchanged, to deleteByModule and deleteByKind.
	 */
	public final int entryId;

	public DelayedTask(Object target, int entryId, int kind) {
		this.kind = kind;
		this.target = target;
		this.entryId = entryId;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				EntryDetailsActivity entryDetailsActivity;
				// This cast sits outside the try block, so a wrong target type throws
				// ClassCastException out of run.
				entryDetailsActivity = (EntryDetailsActivity) target;
				int entry_id = this.entryId;
				int default_index = EntryDetailsActivity.DEFAULT_INDEX;
				// A null target throws here, before the try block, so it is not swallowed.
				Objects.requireNonNull(entryDetailsActivity);
				try {
					AppDataStore appInstance = ((MyApplication) entryDetailsActivity.getApplicationContext()).getRepository();
					CachedEntry cachedEntry = ((AppDatabase) appInstance.database).entryDao().getCachedEntry(entry_id);
					// If no cached row exists for the id, entryArgs stays as it was.
					if (cachedEntry != null) {
						// The bundle is only rebuilt when the activity already has arguments.
						// Category and feed keys are copied from the old bundle, and entry keys
						// are taken from the cached row.
						if (entryDetailsActivity.entryArgs != null) {
							Bundle bundle = new Bundle();
							bundle.putBoolean("is_category", entryDetailsActivity.entryArgs.getBoolean("is_category"));
							bundle.putInt("cat_id", entryDetailsActivity.entryArgs.getInt("cat_id"));
							bundle.putString("cat_title", entryDetailsActivity.entryArgs.getString("cat_title", ""));
							bundle.putInt("feed_id", entryDetailsActivity.entryArgs.getInt("feed_id"));
							bundle.putString("feed_title", entryDetailsActivity.entryArgs.getString("feed_title", ""));
							bundle.putInt("entry_id", cachedEntry.entryId);
							bundle.putString("post_id", cachedEntry.postId);
							bundle.putString("title", cachedEntry.title);
							bundle.putString("thumb_url", cachedEntry.thumbUrl);
							bundle.putString("b_url", cachedEntry.url);
							// The whole bundle is replaced, so any key of the old entryArgs not
							// copied above is lost.
							entryDetailsActivity.entryArgs = bundle;
						}
					}
				} catch (Exception ignored) {
				}
				break;
			case 1:
				Context context;
				context = (Context) target;
				int default_index2 = EntryPagerFragment.DEFAULT_INDEX;
				try {
					// Unlike the cast to Context, the cast to MyApplication is inside the try
					// block, so a wrong context type fails silently.
					AppDataStore appInstance = ((MyApplication) context).getRepository();
					// The single fetched entry is wrapped in a one-element list to match
					// insertStreams' list parameter.
					appInstance.insertStreams(0, Collections.singletonList(((AppDatabase) appInstance.database).entryDao().getEntry(this.entryId)));
				} catch (Exception ignored) {
				}
				break;
			case 2:
				ModuleViewModel moduleViewModel;
				moduleViewModel = (ModuleViewModel) target;
				int entry_id2 = this.entryId;
				Objects.requireNonNull(moduleViewModel);
				try {
					AppDatabase database = (AppDatabase) moduleViewModel.appContainer.database;
					// Removes video posts whose module matches entryId.
					database.videoPostDao().deleteByModule(entry_id2);
				} catch (Exception e) {
				}
				break;
			case 3:
				YoutubeViewModel videoViewModel;
				videoViewModel = (YoutubeViewModel) target;
				int entry_id3 = this.entryId;
				Objects.requireNonNull(videoViewModel);
				try {
					AppDatabase database = (AppDatabase) videoViewModel.appInstance.database;
					// Removes videos whose kind matches entryId.
					database.videoDao().deleteByKind(entry_id3);
				} catch (Exception e) {
				}
				break;
		}
	}
}
