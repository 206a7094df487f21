package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.landetec.R;

import app.ads.RemoteConfigs;

/**
 * Shows the app's legal documents (the page at remote config "legal_docs_url") in a dialog. The
 * settings screen opens it for the privacy policy, the YouTube search screen for the terms.
 */
public class LegalDocsDialog extends DialogFragment {

    /**
     * Builds the dialog; isPrivacy picks the privacy-policy title, otherwise the terms title.
     */
    public static LegalDocsDialog newInstance(boolean isPrivacy) {
        LegalDocsDialog dialog = new LegalDocsDialog();
        Bundle args = new Bundle();
        args.putBoolean("is_privacy", isPrivacy);
        dialog.setArguments(args);
        return dialog;
    }

    /** A WebView with the legal page under the chosen title and a close button. */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean isPrivacy = getArguments() != null && getArguments().getBoolean("is_privacy", false);
        WebView webView = new WebView(requireContext());
        webView.loadUrl(RemoteConfigs.getLegalDocsUrl());
        return new AlertDialog.Builder(requireContext())
                .setTitle(isPrivacy ? R.string.title_privacy_policy : R.string.title_terms)
                .setView(webView)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
