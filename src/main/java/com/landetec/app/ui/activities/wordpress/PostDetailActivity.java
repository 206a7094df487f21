/*
 * Shows one post's detail screen. onCreate reads the post bundle from the launching intent, or
 * from saved state after recreation, and puts a PostDetailFragment in the detail container with
 * that bundle as its arguments. It then loads the post thumbnail into the backdrop image.
 * detailArgs is the shared state behind every step: onCreate fills it, onSaveInstanceState stores
 * it, and onClickButton builds share arguments from it, so it must be set before any share button
 * is clicked.
 */
package com.landetec.app.ui.activities.wordpress;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import c.d.a.b_2;
import core.common.app.ui.activity.BaseActivity;
import core.common.app.ui.share.SharePlatform;
import core.common.app.ui.fragment.ShareDialog;
import core.common.app.ui.fragment.wordpress.PostDetailFragment;
import core.common.app.util.AssetUtils;

import com.landetec.R;

public class PostDetailActivity extends BaseActivity {

    /**
     * Holds the post bundle from the "i_bundle" intent extra on a first start, or from
     * "key_bundle" after recreation. It stays null when the intent carried no extras.
     */
    public Bundle detailArgs;
    public static final String TAG = PostDetailActivity.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.activity_entry_detail;
    }


    public void onClickButton(View view) {
        // Rebuilds the share arguments on every click from the current detailArgs. A missing
        // post_id becomes -1.
        final Bundle args = AssetUtils.createPostBundle(detailArgs.getInt("post_id", -1),
                detailArgs.getString("title"), detailArgs.getString("b_url"), detailArgs
                        .getString("thumbFull"), detailArgs.getString("b_url"),
                getString(R.string.scheme_my_app));
        // The WhatsApp, Facebook and Twitter buttons each share straight through ShareDialog.share
        // with a fixed platform. social_more instead opens the dialog so the user picks the
        // platform. Any other view id does nothing.
        if (view.getId() == R.id.share_whatsapp) {
            final SharePlatform platform = SharePlatform.valueOf(SharePlatform.WHATSAPP.name());
            new ShareDialog().share(this, args, platform);
        } else if (view.getId() == R.id.share_facebook) {
            final SharePlatform platform = SharePlatform.valueOf(SharePlatform.FACEBOOK.name());
            new ShareDialog().share(this, args, platform);
        } else if (view.getId() == R.id.share_twitter) {
            final SharePlatform platform = SharePlatform.valueOf(SharePlatform.TWITTER.name());
            new ShareDialog().share(this, args, platform);
        } else if (view.getId() == R.id.social_more) {
            final ShareDialog shareDialog = ShareDialog.newInstance(args);
            shareDialog.show(getSupportFragmentManager(), shareDialog.getTag());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar is hidden before the base class runs its own onCreate.
        AssetUtils.setStatusBarHidden(this, true);
        super.onCreate(savedInstanceState);

        // The fragment is created only on a first start. After recreation the FragmentManager
        // restores the existing fragment, so no second one is built over it.
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                detailArgs = intent.getBundleExtra("i_bundle");
            }

            final FragmentManager manager = getSupportFragmentManager();
            final FragmentTransaction transaction = manager.beginTransaction();
            // The fragment gets detailArgs as is, which is null when the intent had no extras.
            final Bundle args = detailArgs;
            final Fragment detailFragment = new PostDetailFragment();
            detailFragment.setArguments(args);
            transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            transaction.replace(R.id.detail_fragment, detailFragment, "frag_post_detail");
            transaction.commit();

            // Runs only when a bundle exists, since both the title and the URL are read from it.
            if (detailArgs != null) {
                final String title = detailArgs.getString("title");
                final String postUrl = detailArgs.getString("b_url");
                com.facebook.common.a_2.t(this, title, postUrl, TAG);
            }
        } else {
            // After recreation the bundle comes from what onSaveInstanceState stored, not from the
            // intent.
            detailArgs = savedInstanceState.getBundle("key_bundle");
        }

        final String imgUrl;

        // Empty when there is no bundle, so both a missing bundle and an empty or missing "thumb"
        // fall through to the placeholder below.
        if (detailArgs != null) imgUrl = detailArgs.getString("thumb"); else imgUrl = "";

        final ImageView imageView = (ImageView) findViewById(R.id.backdrop);
        // If the layout has no backdrop view, image loading is skipped entirely.
        if (imageView != null) {
            try {
                // Placeholder image URL when the post has no thumbnail
                b_2.e(this).i(TextUtils.isEmpty(imgUrl) ? "https://dummy.website/dfake.jpg" :
                        imgUrl).A(imageView);

            } catch (Exception e) {
                // Any exception while starting the image load hides the backdrop instead of
                // failing onCreate.
                imageView.setVisibility(View.GONE);
            }
        }

    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves detailArgs for the restore branch in onCreate. A null bundle is stored as null.
        outState.putBundle("key_bundle", detailArgs);
    }

}
