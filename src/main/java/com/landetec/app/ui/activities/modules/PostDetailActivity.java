/*
 * Shows a post's detail screen. On a fresh launch it reads the "i_bundle" extra from the launching
 * intent, places an EntryDetailFragment with that bundle in detail_fragment and logs a
 * select-content analytics event. On recreation it takes the same bundle back from saved state.
 * Either way the bundle's "thumb" value is loaded into the backdrop image. The share buttons build
 * share data from that bundle and either start a share to one platform or open the share sheet.
 */
package com.landetec.app.ui.activities.modules;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.landetec.R;

import app.ads.AppUtils;
import app.dialogs.ShareDialogFragment;
import app.listeners.EntryDetailActivity2;
import app.promo.AppAnalytics;
import app.relatedposts.EntryDetailFragment;
import app.share.ShareTarget;

public class PostDetailActivity extends EntryDetailActivity2 {

    /**
     * Post bundle set in onCreate (from the intent or from saved state), saved in
     * onSaveInstanceState and read by onClickButton for the share data.
     */
    public Bundle args;

    @Override
    public int getLayoutId() {
        return R.layout.activity_entry_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, because Android themes must be set before
        // views are inflated.
        AppUtils.applyTheme(this, true);
        super.onCreate(savedInstanceState);
        // On recreation the FragmentManager restores the fragment itself, so only args has to be
        // recovered in the else branch.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                // With no extras, args stays null and the fragment gets null arguments.
                args = intent.getBundleExtra("i_bundle");
            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = new EntryDetailFragment();
            fragment.setArguments(args);
            ft.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            ft.replace(R.id.detail_fragment, fragment, "frag_post_detail");
            ft.commit();

            // Logged only on a fresh launch, so a rotation does not log the same selection again.
            if (args != null) {
                AppAnalytics.logSelectContent(this, args.getString("title"), args.getString("b_url"), "PostDetailActivity");
            }
        } else {
            args = savedInstanceState.getBundle("key_bundle");
        }
        // A null or empty thumb, or missing args, makes the load below use a fixed placeholder
        // address instead.
        String thumbUrl = args != null ? args.getString("thumb") : "";
        final ImageView backdrop = findViewById(R.id.backdrop);
        if (backdrop != null) {
            // If Glide throws while starting the load, the backdrop is hidden instead of left
            // empty.
            try {
                Glide
                        .with(this)
                        .load(TextUtils.isEmpty(thumbUrl) ? "https://dummy.website/dfake.jpg" : thumbUrl)
                        .into(backdrop);
            } catch (Exception ex) {
                backdrop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every share view routes here; the share bundle is built from args first, with "b_url" passed
     * in two positions.
     */
    public void onClickButton(View v) {
        Bundle data =
                AppUtils.buildShareBundle(
                        args.getString("post_id", null),
                        args.getString("title"),
                        args.getString("b_url"),
                        args.getString("thumbFull"),
                        args.getString("b_url"),
                        getString(R.string.scheme_my_app));
        // Both stay null for an unknown view id, so nothing happens.
        ShareTarget target = null;
        ShareDialogFragment sheet = null;
        if (v.getId() == R.id.share_whatsapp) {
            // valueOf(name()) yields the same constant, WHATSAPP.
            target = ShareTarget.valueOf(ShareTarget.WHATSAPP.name());
            sheet = new ShareDialogFragment();
        } else if (v.getId() == R.id.share_facebook) {
            target = ShareTarget.valueOf(ShareTarget.FACEBOOK.name());
            sheet = new ShareDialogFragment();
        } else if (v.getId() == R.id.share_telegram) {
            target = ShareTarget.valueOf(ShareTarget.TELEGRAM.name());
            sheet = new ShareDialogFragment();
        } else if (v.getId() == R.id.share_twitter) {
            target = ShareTarget.valueOf(ShareTarget.TWITTER.name());
            sheet = new ShareDialogFragment();
        } else if (v.getId() == R.id.social_more) {
            // The more button only shows the sheet with the data; target stays null, so startShare
            // below is skipped.
            sheet = ShareDialogFragment.newInstance(data);
            sheet.show(getSupportFragmentManager(), sheet.getTag());
        }
        // Only the four platform buttons set both values, starting the share directly without
        // showing the sheet.
        if (sheet != null && target != null) {
            sheet.startShare(this, data, target);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Needed so that onCreate's else branch can restore args after recreation.
        outState.putBundle("key_bundle", args);
    }
}
