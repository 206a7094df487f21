/*
 * Base bottom sheet that shows one post's video details from its args Bundle: thumbnail, title,
 * rating badge, subtitle languages, a play button and share buttons. onCreate picks the themed
 * style and takes the fragment arguments as args, onCreateView binds the views, and onViewCreated
 * fills them and attaches listeners that each hold this sheet. Stream details come from a JSON
 * string under x_stream_data, which getStreamData parses again on every call, so a malformed value
 * reads as null everywhere. args is saved and restored under key_bundle, and a RatingLoader is
 * started at the end of setup.
 */
package app.relatedposts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.os.ConfigurationCompat;
import androidx.fragment.app.Fragment;

import app.ads.AppUtils;
import app.ads.NetworkUtils;
import app.detail.ResultOrderComparator;
import app.dialogs.ActionClickListener;
import app.dispatch.TaskRunnable;
import app.listeners.DispatchingLongClickListener;
import app.listeners.ViewClickListener;
import app.model2.FeedConfig;
import app.model2.SubtitleTrack;
import app.model2.VideoItem;
import app.model.item.ItemInfo;
import app.share.ShareTarget;

import com.bumptech.glide.Glide;
import com.landetec.R;
import com.landetec.app.ui.view.ExpandableTextView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public abstract class VideoContextSheet extends BottomSheetDialogFragment {
    public static final int requestCode = 0;
    public ImageView thumbView;
    public FloatingActionButton favoriteButton;
    public LinearLayout subtitlesHolder;
    public TextView subtitlesView;
    public FrameLayout facebookButton;
    public FrameLayout epgButton;
    public LinearLayout epgContainer;
    public FrameLayout moreButton;
    public ExpandableTextView titleView;
    public TextView ratingView;
    public RelativeLayout playContainer;
    public FrameLayout telegramButton;
    public FrameLayout twitterButton;
    public LinearLayout telegramContainer;
    public LinearLayout twitterContainer;
    public FrameLayout whatsappButton;
    /**
     * Set in onCreate from the fragment arguments and replaced on state restore; onViewCreated
     * reads it without a null check.
     */
    public Bundle args;

    /**
     * Background rating fetch for one item, holding the sheet through a WeakReference so a pending
     * request does not keep a closed sheet in memory.
     */
    public static class RatingLoader {
        public final WeakReference<VideoContextSheet> fragmentRef;
        /**
         * fetchRating uses its own id argument, not this field.
         */
        public final String imdbId;

        public RatingLoader(VideoContextSheet videoContextSheet, String imdbId) {
            this.fragmentRef = new WeakReference<>(videoContextSheet);
            this.imdbId = imdbId;
        }

        // Loads the title page and reads the rating from its ld+json block.
        public final ItemInfo fetchRating(String id) {
            try {
                OkHttpClient client = NetworkUtils.createBasicClient(true, 5L, 5L);
                // The dispatcher limit applies to queued async calls; the execute below runs
                // synchronously on the calling thread.
                client.dispatcher().setMaxRequests(1);
                // The remote-config string is used as a String.format template for the id; an
                // unset value gives an empty URL, the request builder throws, and the catch turns
                // that into null.
                String url = String.format(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("imdb_url"), id);
                Response response = client.newCall(new Request.Builder().url(url).get().build()).execute();
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    Objects.requireNonNull(body);
                    String html = body.string();
                    // Checks every script tag whose type contains ld+json and parses the first one
                    // mentioning aggregateRating, as a whole, into ItemInfo.
                    for (Element element : Jsoup.parse(html).select("script[type*=ld+json]")) {
                        if (element != null && element.data().contains("aggregateRating")) {
                            return new Gson().fromJson(element.data(), ItemInfo.class);
                        }
                    }
                }
                // Reached when the status was not successful or no block matched.
                response.close();
            } catch (Exception ignored) {
            }
            // Null covers every failure: network error, unsuccessful status, no matching block or
            // JSON that Gson cannot read.
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        String title = this.args.getString("title", "");
        String content = this.args.getString("content", "");
        String thumb = this.args.getString("thumb", "");
        // Image loading failures are caught so the rest of setup still runs.
        try {
            Context context = requireContext();
            int placeholder = AppUtils.getPlaceholderRes(context);
            // An empty thumb is swapped for a fixed URL rather than given to Glide as empty; the
            // placeholder shows during loading and on error.
            Glide.with(context).load(TextUtils.isEmpty(thumb) ? "https://dummy.website/dfake.jpg" : thumb).placeholder(placeholder).error(placeholder).into(this.thumbView);
        } catch (Exception ignored) {
        }
        this.titleView.setInterpolator(new OvershootInterpolator());
        this.titleView.setOnClickListener(new ActionClickListener(this, 1));
        // Prefers the spanned text built from title and content; if that is null, the title is
        // shown with its HTML tags stripped by Jsoup.
        SpannableStringBuilder titleText = AppUtils.buildSpannedText(requireActivity(), title, content);
        if (titleText != null) {
            this.titleView.setText(titleText);
        } else {
            this.titleView.setText(Jsoup.parse(title).text());
        }
        FeedConfig streamData;
        // Play shows when a trailer URL exists or the stream data has isMuv set; for example, no
        // trailer with isMuv true still shows it.
        boolean playable = !TextUtils.isEmpty(getVideoUrl()) || ((streamData = getStreamData()) != null && streamData.isMuv);
        // 0 and 8 are View.VISIBLE and View.GONE, here and below.
        this.playContainer.setVisibility(playable ? 0 : 8);
        this.playContainer.setOnClickListener(new VideoClickListener(this, title, 0));
        ArrayList subtitleNames = new ArrayList();
        streamData = getStreamData();
        int localeIndex = 0;
        // Copies each subtitle track with a readable language name, sorts the copies, then keeps
        // the names of tracks that have both a name and a URL.
        if (streamData != null && streamData.subtitles != null && !streamData.subtitles.isEmpty()) {
            ArrayList tracks = new ArrayList();
            Iterator<SubtitleTrack> it = streamData.subtitles.iterator();
            while (it.hasNext()) {
                SubtitleTrack sourceTrack = it.next();
                String languageCode = sourceTrack.subLanguageCode;
                String languageName = null;
                try {
                    // Turns the language code into its name in the device's first configured
                    // locale; for example, code de reads German on an English device.
                    String displayLanguage = new Locale(languageCode).getDisplayLanguage(ConfigurationCompat.getLocales(getResources().getConfiguration()).get(localeIndex));
                    // Locale returns the code itself when it knows no name, e.g. xx stays xx, so
                    // that case falls back to the feed's own subLanguage.
                    if (displayLanguage.equalsIgnoreCase(languageCode)) {
                        displayLanguage = null;
                    }
                    languageName = displayLanguage;
                } catch (Exception ignored) {
                }
                SubtitleTrack subtitleTrack = new SubtitleTrack();
                subtitleTrack.subLanguageCode = languageCode;
                subtitleTrack.subLanguage = !TextUtils.isEmpty(languageName) ? languageName : sourceTrack.subLanguage;
                subtitleTrack.subUrl = sourceTrack.subUrl;
                tracks.add(subtitleTrack);
                localeIndex = 0;
            }
            // Sorted before filtering, so the joined text keeps the comparator's order.
            Collections.sort(tracks, ResultOrderComparator.BY_NAME);
            Iterator trackIterator = tracks.iterator();
            while (trackIterator.hasNext()) {
                SubtitleTrack track = (SubtitleTrack) trackIterator.next();
                if (!TextUtils.isEmpty(track.subLanguage) && !TextUtils.isEmpty(track.subUrl)) {
                    subtitleNames.add(track.subLanguage);
                }
            }
        }
        this.subtitlesHolder.setVisibility(!subtitleNames.isEmpty() ? 0 : 8);
        if (!subtitleNames.isEmpty()) {
            // Joined with commas, for example "English, German".
            this.subtitlesView.setText(TextUtils.join(", ", subtitleNames));
        }
        // One share bundle serves every share button; b_url fills two of buildShareBundle's
        // parameters.
        Bundle shareBundle = AppUtils.buildShareBundle(this.args.getString("post_id", null), title, this.args.getString("b_url"), this.args.getString("thumbFull"), this.args.getString("b_url"), getString(R.string.scheme_my_app));
        this.whatsappButton.setOnClickListener(new WhatsAppShareListener(this, shareBundle));
        this.facebookButton.setOnClickListener(new FacebookShareListener(this, shareBundle));
        this.telegramButton.setOnClickListener(new ShareOrAdClickListener(this, shareBundle, 0));
        this.twitterButton.setOnClickListener(new TwitterShareListener(this, shareBundle));
        this.moreButton.setOnClickListener(new VideoClickListener(this, shareBundle, 1));
        // The favorite button reacts only to a long press here.
        this.favoriteButton.setOnLongClickListener(new DispatchingLongClickListener(this, 3));
        FeedConfig ratingConfig = getStreamData();
        // Missing stream data or an empty rating gives an empty string, which hides the badge.
        String rating = (ratingConfig == null || TextUtils.isEmpty(ratingConfig.rating)) ? "" : ratingConfig.rating.trim();
        if (!TextUtils.isEmpty(rating)) {
            boolean numeric = false;
            try {
                // A rating that does not parse as a number, such as "-" or "1.2.3", leaves numeric false
                Float.parseFloat(rating);
                // The pattern allows only an optional sign, digits and dots, so strings that
                // Float.parseFloat accepts, such as 1e3 or NaN, leave numeric false.
                numeric = Pattern.compile("^[-\\+]?[.\\d]*$").matcher(rating).matches();
            } catch (Exception ignored) {
            }
            // isDigitsOnly also lets plain digit strings through.
            if (numeric || TextUtils.isDigitsOnly(rating)) {
                float parseFloat = Float.parseFloat(rating);
                // Only a positive value shows the badge; for example, 7.5 shows as 7.5, while 0
                // leaves the badge's visibility as the layout set it.
                if (parseFloat > 0.0f) {
                    this.ratingView.setVisibility(0);
                    this.ratingView.setText(getString(R.string.badge_rating, String.valueOf(parseFloat)));
                }
            } else {
                this.ratingView.setVisibility(8);
            }
        } else {
            this.ratingView.setVisibility(8);
        }
        FeedConfig epgConfig = getStreamData();
        // A non-empty EPG URL puts the EPG button in the slot that twitterContainer uses
        // otherwise.
        if (!TextUtils.isEmpty((epgConfig == null || TextUtils.isEmpty(epgConfig.epgUrl)) ? "" : epgConfig.epgUrl.trim())) {
            this.twitterContainer.setVisibility(8);
            this.epgContainer.setVisibility(0);
            this.epgButton.setOnClickListener(new ViewClickListener(this, 2));
        } else {
            this.epgContainer.setVisibility(8);
            this.twitterContainer.setVisibility(0);
            // Without an EPG URL, twitterContainer shows unless its app is missing and the
            // Telegram target's app is installed, in which case telegramContainer takes the slot.
            if (!AppUtils.isAppInstalled(requireActivity(), ShareTarget.TWITTER.packageName) && AppUtils.isAppInstalled(requireActivity(), ShareTarget.TELEGRAM.packageName)) {
                this.twitterContainer.setVisibility(8);
                this.telegramContainer.setVisibility(0);
            }
        }
        // The ID is the stream data's dbId, or empty when there is none.
        RatingLoader ratingLoader = new RatingLoader(this, (streamData = getStreamData()) != null && !TextUtils.isEmpty(streamData.dbId) ? streamData.dbId : "");
        try {
            Fragment fragment = ratingLoader.fragmentRef.get();
            // Starts the fetch only while the sheet is attached; the pool is shut down after the
            // task is submitted, so its threads end when the task completes.
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                Executors.newSingleThreadExecutor();
                Executor executor = Executors.newFixedThreadPool(3);
                new Handler(Looper.getMainLooper());
                executor.execute(new TaskRunnable(ratingLoader, fragment, 8));
                ((ExecutorService) executor).shutdown();
            }
        } catch (Exception ignored) {
        }
    }

    public final String getVideoUrl() {
        FeedConfig streamData = getStreamData();
        // Never returns null: the trailer URL, or an empty string when there is none.
        return (streamData == null || TextUtils.isEmpty(streamData.trailer)) ? "" : streamData.trailer;
    }

    public final FeedConfig getStreamData() {
        try {
            // A missing x_stream_data key gives null from Gson, and bad JSON throws into the
            // catch; both, like a missing extraData, end as null.
            VideoItem videoItem = new Gson().fromJson(this.args.getString("x_stream_data"), VideoItem.class);
            if (videoItem == null || videoItem.extraData == null) {
                return null;
            }
            return videoItem.extraData;
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The theme follows the app's dark setting; setStyle has to run here, before the dialog is
        // created.
        setStyle(0, AppUtils.isDarkTheme(requireContext()) ? R.style.BottomSheetDialogTheme_Dark_NoTopBar : R.style.BottomSheetDialogTheme_Light_NoTopBar);
        // Without arguments, args stays null and onViewCreated would throw.
        if (getArguments() != null) {
            this.args = getArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Binds every view that onViewCreated uses; an ID missing from the layout leaves a field
        // null and fails there.
        View inflate = layoutInflater.inflate(R.layout.fragment_video_context, viewGroup, false);
        this.thumbView = (ImageView) inflate.findViewById(R.id.videoThumb);
        this.playContainer = (RelativeLayout) inflate.findViewById(R.id.btnPlayContainer);
        this.titleView = (ExpandableTextView) inflate.findViewById(R.id.videoPostTitle);
        this.ratingView = (TextView) inflate.findViewById(R.id.rating);
        this.subtitlesView = (TextView) inflate.findViewById(R.id.tSubtitles);
        this.subtitlesHolder = (LinearLayout) inflate.findViewById(R.id.subHolder);
        this.whatsappButton = (FrameLayout) inflate.findViewById(R.id.share_whatsapp);
        this.facebookButton = (FrameLayout) inflate.findViewById(R.id.share_facebook);
        this.telegramContainer = (LinearLayout) inflate.findViewById(R.id.telegramContainer);
        this.telegramButton = (FrameLayout) inflate.findViewById(R.id.share_telegram);
        this.twitterContainer = (LinearLayout) inflate.findViewById(R.id.twitterContainer);
        this.twitterButton = (FrameLayout) inflate.findViewById(R.id.share_twitter);
        this.moreButton = (FrameLayout) inflate.findViewById(R.id.social_more);
        this.epgContainer = (LinearLayout) inflate.findViewById(R.id.epgContainer);
        this.epgButton = (FrameLayout) inflate.findViewById(R.id.epg_btn);
        this.favoriteButton = (FloatingActionButton) inflate.findViewById(R.id.fabFavorite);
        return inflate;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves args so a recreated sheet keeps its content.
        bundle.putBundle("key_bundle", this.args);
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // Only a saved state replaces args; on first creation the arguments taken in onCreate
        // stay.
        if (bundle != null) {
            this.args = bundle.getBundle("key_bundle");
        }
    }
}
