/*
 * Wraps a NativeAdViewModel action as a Runnable so it can be queued and run later; the type
 * chosen at construction picks the action.
 */
package app.nativeads;

import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel;

public final class NativeAdViewModelTask implements Runnable {
    public final NativeAdViewModel viewModel;
    public final int type;

    public NativeAdViewModelTask(NativeAdViewModel viewModel, int type) {
        this.type = type;
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {

        switch (this.type) {
            case 0:
                viewModel.launchPrivacyUrl();
                break;
            // Every type other than 0 runs the other view model action.
            default:
                NativeAdViewModel.b(viewModel);
        }
    }
}
