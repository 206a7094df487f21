/*
 * Shows a bottom-sheet dialog offering premium access through a rewarded ad or a subscribe button.
 * Its texts, item rows, button visibility and colours come from a remote JSON config, with string
 * resources and fixed colours as fallbacks. onCreate picks the data bundle and a dark or light
 * style, and onCreateView builds and styles the views. The ad listeners in this package then
 * update the public ad, loading and label fields. refreshAdButton links the two sides: while
 * isLoading is true it arms showWhenLoaded, so the load callback shows the ad as soon as it
 * arrives.
 */
package app.relatedposts;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.landetec.R;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.common.primitives.Primitives;
import com.google.gson.Gson;

import app.ads.AppUtils;
import app.ads.RemoteConfigs;
import app.listeners.DispatchingClickListener;
import app.model2.FeedConfig;
import app.model2.VideoItem;
import app.premium.PremiumConfig;

public class PremiumDialogFragment extends BottomSheetDialogFragment {

    public static final int DEFAULT_VISIBILITY = View.VISIBLE;

    /**
     * Set by InterstitialLoadCallback when an ad loads and cleared when it is shown or fails to
     * load or show.
     */
    public RewardedInterstitialAd interstitialAd;
    public RewardedAd rewardedAd;
    /**
     * Cleared by MaxRewardListener on display or failure; its load callback shows the ad only
     * while this is non-null and ready.
     */
    public MaxRewardedAd maxAd;

    /**
     * Cleared by both load listeners when loading ends; refreshAdButton reads it to choose the
     * label and the showWhenLoaded value.
     */
    public boolean isLoading;
    /**
     * Armed by refreshAdButton while loading and read by the load listeners to show the ad
     * immediately on arrival.
     */
    public boolean showWhenLoaded = false;

    /**
     * Stays null until onCreateView runs, which is why refreshAdButton checks it before setting
     * text.
     */
    public TextView rewardLabel;
    public ProgressBar loadingBar;
    /**
     * Holds the arguments or the restored state chosen in onCreate; onCreateView reads the
     * "x_stream_data" JSON from it.
     */
    public Bundle dataBundle;

    /**
     * Parses the remote premium JSON into a PremiumConfig on every call, so each view below works
     * from its own parse. Any exception, such as malformed JSON, yields null, and each caller then
     * uses its resource or colour default.
     */
    public final PremiumConfig loadConfig()
    {
        try {
            Gson g = new Gson();
            String content = RemoteConfigs.getPremiumDialogJson();
            // Primitives.wrap leaves a non-primitive class unchanged, so this is a plain type cast
            // of the Gson result.
            return Primitives.wrap(PremiumConfig.class).cast(g.fromJson(content, PremiumConfig.class));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_premium_layout, container, false);
        loadingBar = v.findViewById(R.id.adLoading);

        // Dialog dynamic texts
        TextView h_tv = v.findViewById(R.id.premiumTitle);
        // Each text uses the config value when it and its parent objects are non-null and the text
        // is non-empty, otherwise the string resource.
        PremiumConfig title_config = loadConfig();
        h_tv.setText(
                title_config != null && !TextUtils.isEmpty(title_config.title) ?
                        title_config.title :
                        getString(R.string.dialog_premium_title)
        );

        TextView desc_tv = v.findViewById(R.id.premiumDescription);
        PremiumConfig d_config = loadConfig();
        desc_tv.setText(
                d_config != null && !TextUtils.isEmpty(d_config.description) ?
                        d_config.description :
                        getString(R.string.dialog_premium_description)
        );

        // Dialog Item configuration
        // (download item)
        LinearLayout item_dlL = v.findViewById(R.id.itemDownloadHolder);
        PremiumConfig dlL_config = loadConfig();
        // A row stays visible unless the config contains that item and sets visible to false; a
        // missing config, items or item entry keeps it shown.
        item_dlL.setVisibility(
                dlL_config != null && dlL_config.items != null && dlL_config.items.download != null ?
                        (dlL_config.items.download.visible ? View.VISIBLE : View.GONE) :
                        View.VISIBLE
        );

        TextView item_dl = v.findViewById(R.id.itemDownload);
        PremiumConfig dl_config = loadConfig();
        item_dl.setText(
                dl_config != null && dl_config.items != null && dl_config.items.download != null && !TextUtils.isEmpty(dl_config.items.download.text) ?
                        dl_config.items.download.text :
                        getString(R.string.dialog_premium_item_download)
        );

        // (play item)
        LinearLayout item_plL = v.findViewById(R.id.itemPlayHolder);
        PremiumConfig plL_config = loadConfig();
        item_plL.setVisibility(
                plL_config != null && plL_config.items != null && plL_config.items.play != null ?
                        (plL_config.items.play.visible ? View.VISIBLE : View.GONE) :
                        View.VISIBLE
        );

        TextView item_pl = v.findViewById(R.id.itemPlay);
        PremiumConfig pl_config = loadConfig();
        item_pl.setText(
                pl_config != null && pl_config.items != null && pl_config.items.play != null && !TextUtils.isEmpty(pl_config.items.play.text) ?
                        pl_config.items.play.text :
                        getString(R.string.dialog_premium_item_play)
        );

        // (subscribe item)
        LinearLayout item_subL = v.findViewById(R.id.itemSubscribeHolder);
        PremiumConfig subL_config = loadConfig();
        item_subL.setVisibility(
                subL_config != null && subL_config.items != null && subL_config.items.subscribe != null ?
                        (subL_config.items.subscribe.visible ? View.VISIBLE : View.GONE) :
                        View.VISIBLE
        );

        TextView item_sub = v.findViewById(R.id.itemSubscribe);
        PremiumConfig sub_config = loadConfig();
        item_sub.setText(
                sub_config != null && sub_config.items != null && sub_config.items.subscribe != null && !TextUtils.isEmpty(sub_config.items.subscribe.text) ?
                        sub_config.items.subscribe.text :
                        getString(R.string.dialog_premium_item_subscribe)
        );

        // Dialog buttons configuration
        // (reward ad button)
        LinearLayout btn_reward = v.findViewById(R.id.btnReward);
        PremiumConfig btn_reward_config = loadConfig();
        // Visible by default: only an explicit reward.visible of false in the config hides the
        // button, and then the stream data is not consulted.
        boolean primary_btn_visibility = btn_reward_config != null &&
                btn_reward_config.buttons != null &&
                btn_reward_config.buttons.reward != null ?
                btn_reward_config.buttons.reward.visible : true;

        if (primary_btn_visibility) {
            FeedConfig extras = null;
            // A null dataBundle throws here and a missing "x_stream_data" gives a null item; both
            // leave extras null, so the button stays visible.
            try {
                VideoItem item = new com.google.gson.Gson().fromJson(
                        dataBundle.getString("x_stream_data"),
                        VideoItem.class);
                if (item != null) {
                    extras = item.extraData == null ?
                            null :
                            item.extraData;
                }
            } catch (Exception ignored) {
            }
            // shown unless the stream data explicitly hides it
            primary_btn_visibility =
                    extras == null ||
                            extras.misc == null ||
                            !extras.misc.hideRewardedButton;
        }
        btn_reward.setVisibility(
                primary_btn_visibility ? View.VISIBLE : View.GONE
        );

        PremiumConfig btn_color_config = loadConfig();
        // Only a '#' followed by exactly six characters passes this check; for example "#12ab3" or
        // the nine-character "#FF12ab34" falls back to the default colour.
        String btn_color = btn_color_config == null || btn_color_config.buttons == null || btn_color_config.buttons.reward == null || TextUtils.isEmpty(btn_color_config.buttons.reward.backgroundColor) || !btn_color_config.buttons.reward.backgroundColor.startsWith("#") || btn_color_config.buttons.reward.backgroundColor.length() != 7 ?
                "#00b679" :
                btn_color_config.buttons.reward.backgroundColor;
        // parseColor throws on non-hex digits, so those fall back as well
        if (!btn_color.matches("#[0-9a-fA-F]{6}")) {
            // Example: "#zzzzzz" passes the '#' and length checks but fails the pattern, so the
            // default replaces it here.
            btn_color = "#00b679";
        }
        // parseColor cannot throw here, because the string either matched the pattern or was
        // replaced by the default.
        btn_reward.setBackgroundColor(Color.parseColor(btn_color));
        btn_reward.setOnClickListener(
                new DispatchingClickListener(this, 2)
        );

        rewardLabel = v.findViewById(R.id.rewardTV);
        // The label starts with the configured or resource watch-ad text; refreshAdButton later
        // swaps it for the loading text and back.
        rewardLabel.setText(getWatchAdText());

        PremiumConfig btn_txt_color_config = loadConfig();
        String btn_txt_color = btn_txt_color_config == null || btn_txt_color_config.buttons == null || btn_txt_color_config.buttons.reward == null || TextUtils.isEmpty(btn_txt_color_config.buttons.reward.textColor) || !btn_txt_color_config.buttons.reward.textColor.startsWith("#") || btn_txt_color_config.buttons.reward.textColor.length() != 7 ?
                "#FFFFFF" :
                btn_txt_color_config.buttons.reward.textColor;
        if (!btn_txt_color.matches("#[0-9a-fA-F]{6}")) {
            btn_txt_color = "#FFFFFF";
        }
        rewardLabel.setTextColor(Color.parseColor(btn_txt_color));

        // (subscribe button)
        FrameLayout sub_button = v.findViewById(R.id.btnSubscribe);
        PremiumConfig sub_button_config = loadConfig();
        // Same rule as the reward button's config check: shown unless buttons.subscribe exists and
        // says visible is false.
        sub_button.setVisibility(
                sub_button_config == null || sub_button_config.buttons == null || sub_button_config.buttons.subscribe == null ?
                        View.VISIBLE :
                        (sub_button_config.buttons.subscribe.visible ? View.VISIBLE : View.GONE)
        );

        PremiumConfig sub_color_config = loadConfig();
        // The subscribe colours follow the same '#' plus six hex digits rule, each with its own
        // default.
        String sub_color = sub_color_config == null || sub_color_config.buttons == null || sub_color_config.buttons.subscribe == null || TextUtils.isEmpty(sub_color_config.buttons.subscribe.backgroundColor) || !sub_color_config.buttons.subscribe.backgroundColor.startsWith("#") || sub_color_config.buttons.subscribe.backgroundColor.length() != 7 ?
                "#ffa100" :
                sub_color_config.buttons.subscribe.backgroundColor;
        if (!sub_color.matches("#[0-9a-fA-F]{6}")) {
            sub_color = "#ffa100";
        }
        sub_button.setBackgroundColor(Color.parseColor(sub_color));

        TextView sub_text = v.findViewById(R.id.subscribeTV);
        PremiumConfig sub_txt_config = loadConfig();
        sub_text.setText(
                sub_txt_config == null || sub_txt_config.buttons == null || sub_txt_config.buttons.subscribe == null || TextUtils.isEmpty(sub_txt_config.buttons.subscribe.text) ?
                        getString(R.string.dialog_premium_button_subscribe) :
                        sub_txt_config.buttons.subscribe.text
        );

        PremiumConfig sub_txt_color_config = loadConfig();
        String sub_txt_color = sub_txt_color_config == null || sub_txt_color_config.buttons == null || sub_txt_color_config.buttons.subscribe == null || TextUtils.isEmpty(sub_txt_color_config.buttons.subscribe.textColor) || !sub_txt_color_config.buttons.subscribe.textColor.startsWith("#") || sub_txt_color_config.buttons.subscribe.textColor.length() != 7 ?
                "#FFFFFF" :
                sub_txt_color_config.buttons.subscribe.textColor;
        if (!sub_txt_color.matches("#[0-9a-fA-F]{6}")) {
            sub_txt_color = "#FFFFFF";
        }
        sub_text.setTextColor(Color.parseColor(sub_txt_color));
        return v;
    }

    /**
     * The bundle becomes the fragment arguments, which onCreate copies into dataBundle when there
     * is no saved state.
     */
    public static PremiumDialogFragment newInstance(Bundle bundle)
    {
        PremiumDialogFragment fragment = new PremiumDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shown by MaxRewardListener after premium is stored; uses the configured unlockedMessage or,
     * when it is null or empty, the resource string.
     */
    public final String getUnlockedMessage()
    {
        PremiumConfig message_config = loadConfig();
        return message_config == null || TextUtils.isEmpty(message_config.unlockedMessage) ?
                getString(R.string.dialog_premium_message_unlocked) :
                message_config.unlockedMessage;
    }

    /**
     * Shared by onCreateView and refreshAdButton, so the label returns to the same configured or
     * default text after loading.
     */
    public final String getWatchAdText()
    {
        PremiumConfig btn_txt = loadConfig();
        return btn_txt == null || btn_txt.buttons == null || btn_txt.buttons.reward == null || TextUtils.isEmpty(btn_txt.buttons.reward.text) ?
                getString(R.string.dialog_premium_button_watch_ad) :
                btn_txt.buttons.reward.text;
    }

    /**
     * The load listeners call this after clearing isLoading, so from them it takes the else
     * branch. A call made while isLoading is still true arms showWhenLoaded and shows the loading
     * text instead.
     */
    public final void refreshAdButton()
    {
        // while an ad is still loading, show it as soon as it arrives
        if (isLoading) {
            showWhenLoaded = true;
            if(rewardLabel != null)
                rewardLabel.setText(R.string.text_ad_loading);
        } else {
            showWhenLoaded = false;
            if(rewardLabel != null)
                rewardLabel.setText(getWatchAdText());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // restore the bundle if we have one - otherwise take it from the fragment arguments
        if(savedInstanceState != null) dataBundle = savedInstanceState.getBundle("key_bundle");
        else if(getArguments() != null) dataBundle = getArguments();

        // setStyle runs in onCreate, before the dialog is built, so the dark or light theme chosen
        // from AppUtils.isDarkTheme takes effect.
        setStyle(
                DialogFragment.STYLE_NORMAL,
                AppUtils.isDarkTheme(requireContext()) ?
                        R.style.BottomSheetDialogTheme_Dark :
                        R.style.BottomSheetDialogTheme_Light
        );
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saving dataBundle under "key_bundle" lets onCreate restore it when the fragment is
        // recreated, for example after a configuration change.
        outState.putBundle("key_bundle", dataBundle);
    }

}
