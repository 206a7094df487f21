package app.related;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.landetec.R;
import com.landetec.app.ui.activities.modules.PostDetailActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerExoActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerWebActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerYoutubeActivity;

import app.ads.AppUtils;
import model.BasePost;

/**
 * The post arguments of a module post, and the screen of a mub post, shared by the module tab
 * fragments.
 */
public final class PostBundles {

    private PostBundles() {
    }

    /** The arguments the post screens read, under the keys the other mub lists use. */
    public static Bundle toBundle(BasePost entity, String postId) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postId);
        bundle.putString("title", entity.title);
        bundle.putString("date", entity.date);
        bundle.putLong("date_millis", entity.dateMillis);
        bundle.putString("content", entity.content);
        bundle.putString("format", entity.format);
        bundle.putString("posta", entity.posta);
        bundle.putString("thumb", entity.thumb);
        bundle.putString("thumbFull", entity.thumbFull);
        bundle.putString("videoUrl", entity.videoUrl);
        bundle.putString("x_stream_data", entity.streamData);
        bundle.putString("b_url", entity.url);
        bundle.putString("b_categories", entity.categories);
        bundle.putString("b_tags", entity.tags);
        bundle.putString("b_badge1", entity.badge1);
        bundle.putString("b_badge2", entity.badge2);
        bundle.putString("b_badge3", entity.badge3);
        bundle.putBoolean("is_web", entity.isWeb == 1);
        bundle.putBoolean("is_iframe", entity.isIFrame == 1);
        return bundle;
    }

    /**
     * A video plays in the Exo player unless it is a web or iframe post, which plays in the YouTube
     * player for a YouTube link and in the web player otherwise; other posts open the detail screen.
     */
    public static Class<?> mubScreenFor(Bundle bundle) {
        if (!"video".equalsIgnoreCase(bundle.getString("format"))) {
            return PostDetailActivity.class;
        }
        if (!bundle.getBoolean("is_web") && !bundle.getBoolean("is_iframe")) {
            return MubPlayerExoActivity.class;
        }
        return AppUtils.isYoutubeUrl(bundle.getString("videoUrl")) ? MubPlayerYoutubeActivity.class : MubPlayerWebActivity.class;
    }

    /**
     * Opens the module's list screen that a toolbar item of its section names (search, saved,
     * recently watched), as the movies tabs do; false for any other item.
     */
    public static boolean openListScreen(Fragment fragment, MenuItem item, Class<?> search, Class<?> saved, Class<?> recent) {
        Class<?> screen = null;
        if (item.getItemId() == R.id.action_search) {
            screen = search;
        } else if (item.getItemId() == R.id.action_favorite) {
            screen = saved;
        } else if (item.getItemId() == R.id.action_recent_watched) {
            screen = recent;
        }
        if (screen == null) {
            return false;
        }
        Intent intent = new Intent(fragment.requireContext(), screen);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        fragment.requireActivity().startActivity(intent);
        return true;
    }
}
