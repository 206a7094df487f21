/*
 * Presents a bottom sheet of share actions for a post and turns a share request into a shortened
 * Firebase Dynamic Link. onCreate reads the arguments bundle from newInstance. onCreateView
 * combines those values with remote config to decide which buttons are visible, then gives each
 * button a listener that holds this fragment. startShare refreshes the subject and body fields and
 * hands over to createDynamicLink, which builds a long link from the same bundle keys. Once
 * shortening completes, that link and the chosen ShareTarget go to ShareCompleteCallback.
 */
package app.dialogs;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landetec.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.ads.AppUtils;
import app.ads.RemoteConfigs;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import app.listeners.DispatchingClickListener;
import app.share.ShareTarget;

import org.jsoup.Jsoup;

/**
 * Bottom sheet with the share actions of a post
 */
public class ShareDialogFragment extends BottomSheetDialogFragment
{
    public static final int DEFAULT_STYLE = STYLE_NORMAL;

    public boolean showReportButton;
    public String postId;
    public String videoId;
    public String shareSubject;
    public String shareBody;

    public ShareDialogFragment()
    {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The sheet theme follows the activity's dark or light mode and is chosen once, at
        // creation.
        setStyle(DEFAULT_STYLE, AppUtils.isDarkTheme(requireActivity()) ? R.style.BottomSheetDialogTheme_Dark : R.style.BottomSheetDialogTheme_Light);

        // requireArguments throws if no bundle was set, so create this fragment through
        // newInstance. Missing keys give null for the post id, empty strings for the text fields
        // and for videoId, and true for the report flag.
        postId = requireArguments().getString("post_id", null);
        shareSubject = requireArguments().getString("shareSubject", "");
        shareBody = requireArguments().getString("shareBody", "");

        videoId = requireArguments().getString("videoId", "");
        showReportButton = requireArguments().getBoolean("show_report_button", true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(R.layout.fragment_share_layout, container, false);

        // Social buttons
        final FrameLayout whatsappButton = rootView.findViewById(R.id.share_whatsapp);
        final FrameLayout facebookButton = rootView.findViewById(R.id.share_facebook);
        final LinearLayout telegramContainer = rootView.findViewById(R.id.telegramContainer);
        final FrameLayout telegramButton = rootView.findViewById(R.id.share_telegram);
        final LinearLayout twitterContainer = rootView.findViewById(R.id.twitterContainer);
        final FrameLayout twitterButton = rootView.findViewById(R.id.share_twitter);
        final FrameLayout messangerButton = rootView.findViewById(R.id.share_message);

        // Action buttons
        final LinearLayout downloadContainer = rootView.findViewById(R.id.downloadContainer);
        final FrameLayout downloadButton = rootView.findViewById(R.id.download_btn);

        final FrameLayout copyButton = rootView.findViewById(R.id.copy_link);
        final LinearLayout reportContainer = rootView.findViewById(R.id.reportContainer);
        final FrameLayout reportButton = rootView.findViewById(R.id.report);
        final FrameLayout moreButton = rootView.findViewById(R.id.social_more);

        // Check download is support or not
        String downloaderUrl = FirebaseRemoteConfig.getInstance().getString("api_youtube_pakua_url");
        // Download appears only when the remote config URL is non-empty, contains a %s placeholder
        // and a videoId exists. For example, a URL with %s and videoId abc shows it, while the
        // same URL without %s hides it whatever the videoId.
        boolean supportedDownloader = !TextUtils.isEmpty(downloaderUrl) && downloaderUrl.contains("%s") && !TextUtils.isEmpty(videoId);
        downloadContainer.setVisibility(supportedDownloader ? View.VISIBLE : View.GONE);

        // Report button is shown only when allowed and a contact is configured
        String contactEmail = RemoteConfigs.getAppContactEmail();
        // An empty contact email hides the report button even when the argument allows it.
        boolean reportContainerSupported = showReportButton && !TextUtils.isEmpty(contactEmail);
        reportContainer.setVisibility(reportContainerSupported ? View.VISIBLE : View.GONE);

        // Several listener classes serve two buttons each, told apart only by the integer passed
        // with the fragment; FacebookCopyClickListener gets 0 here and 1 for the copy button.
        whatsappButton.setOnClickListener(new DispatchingClickListener(this, 1));
        facebookButton.setOnClickListener(new FacebookCopyClickListener(this, 0));
        telegramButton.setOnClickListener(new TelegramReportClickListener(this, 0));
        twitterButton.setOnClickListener(new TwitterAndroidClickListener(this, 0));

        // Check if Twitter is installed or not, if false show Telegram icon
        if (twitterContainer.getVisibility() == View.VISIBLE)
        {
            String twitterPackage = ShareTarget.TWITTER.packageName;
            if (!AppUtils.isAppInstalled(requireActivity(), twitterPackage))
            {
                String telegramPackage = ShareTarget.TELEGRAM.packageName;
                if (AppUtils.isAppInstalled(requireActivity(), telegramPackage))
                {
                    twitterContainer.setVisibility(View.GONE);
                    telegramContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        messangerButton.setOnClickListener(new ActionClickListener(this, 0));
        // The download listener receives the flag and URL computed above rather than reading
        // remote config again.
        downloadButton.setOnClickListener(new DownloadClickListener(this, supportedDownloader, downloaderUrl));
        copyButton.setOnClickListener(new FacebookCopyClickListener(this, 1));
        reportButton.setOnClickListener(new TelegramReportClickListener(this, 1));
        moreButton.setOnClickListener(new TwitterAndroidClickListener(this, 1));
        return rootView;
    }

    /**
     * Storing the bundle as arguments keeps it across fragment recreation, which onCreate relies
     * on.
     */
    public static ShareDialogFragment newInstance(Bundle bundle)
    {
        final ShareDialogFragment dialogFragment = new ShareDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Start dispatch click of share
     */
    public void startShare(Activity context, Bundle args, ShareTarget shareTarget)
    {
        // Updates the fields, but createDynamicLink reads these keys from args again rather than
        // from the fields.
        shareSubject = args.getString("shareSubject", "");
        shareBody = args.getString("shareBody", "");

        createDynamicLink(context, args, shareTarget);
    }

    /**
     * Everything comes from args into locals; postId and shareSubject here shadow the fields. The
     * result arrives asynchronously in ShareCompleteCallback.
     */
    public final void createDynamicLink(Activity context, Bundle args, ShareTarget shareTarget) {
        String postId = args.getString("post_id", null);
        String shareSubject = args.getString("shareSubject", "");
        String shareBody = args.getString("shareBody", "");
        String shareImage = args.getString("shareImage", "");
        String customUri = args.getString("shareCustomUri", "");
        String customScheme = args.getString("shareCustomScheme", "");

        String xpId = "";
        if (!TextUtils.isEmpty(postId)) {
            xpId = "&xpId=" + postId;
        }

        Uri.Builder uriBuilder = new Uri.Builder();
        // The base is https on the remote config dynamic link domain. The share body becomes the
        // link parameter, and Uri.Builder percent-encodes it.
        uriBuilder.scheme("https")
                .authority(RemoteConfigs.getAppDynamicLinkDomain())
                .path("/")
                .appendQueryParameter("link", shareBody);

        // Subject and image are added together or not at all, so a subject without an image is
        // dropped.
        if (!TextUtils.isEmpty(shareSubject) && !TextUtils.isEmpty(shareImage)) {
            // If HTML parsing throws, the raw subject is used unchanged.
            try {
                // Strip HTML from the subject
                shareSubject = Jsoup.parse(shareSubject).text();
            } catch (Exception ignored) {
            }
            uriBuilder.appendQueryParameter("st", shareSubject)
                    .appendQueryParameter("si", shareImage);
        }

        if (!TextUtils.isEmpty(customUri) && !TextUtils.isEmpty(customScheme)) {
            String urlScheme = customUri.startsWith("https://") ? "https" : "http";
            String jumpUrl = customScheme + ":" + "//" + urlScheme + ":";

            Uri smScheme = Uri.parse(customUri);
            jumpUrl = jumpUrl + smScheme.getEncodedSchemeSpecificPart() + xpId;

            // The parameter name comes from the remote config key app_dynamic_link_afl, so
            // changing that value changes which parameter carries the jump URL.
            uriBuilder.appendQueryParameter(FirebaseRemoteConfig.getInstance().getString("app_dynamic_link_afl"), jumpUrl);
        }
        uriBuilder.appendQueryParameter("apn", "com.landetec")
                .appendQueryParameter("amv", Integer.toString(10));

        Uri dynamicLink = uriBuilder.build();

        DynamicLink.Builder linkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink();
        linkBuilder.setLongLink(dynamicLink);
        // Both listeners are bound to the activity, so they are dropped if it stops first.
        // Failures are ignored here, and completion, successful or not, goes to
        // ShareCompleteCallback with the long link.
        linkBuilder.buildShortDynamicLink(2)
                .addOnFailureListener(context, e -> { })
                .addOnCompleteListener(context, new ShareCompleteCallback(this, dynamicLink, shareTarget, context));
    }

}
