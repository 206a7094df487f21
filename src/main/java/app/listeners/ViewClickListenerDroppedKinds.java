/*
 * Holds the click branches of ViewClickListener, picked by kind. Kind 9 clears every track
 * override and disablement for track type 1, labels that slot automatic and dismisses a dialog.
 * Kind 10 and every other kind pass the clicked view to a static method of the target's class.
 * Each branch first casts target to the class its kind expects, so a mismatched target throws
 * ClassCastException.
 */
package app.listeners;

// Kinds of ViewClickListener that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import com.google.android.exoplayer2.ui.f_2;
import com.google.common.collect.w_2;
import com.smaato.sdk.core.ui.WatermarkImageButton;
import com.smaato.sdk.rewarded.widget.RewardedInterstitialAdActivity;
import m9.j_2;
import m9.k_2;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import s7.c1_2;

final class ViewClickListenerDroppedKinds {
    void dropped() {
        switch (kind) {
            case 9: {
                f_2.b_2 This = ((f_2.b_2) this.target);

                c1_2 player = This.this$0$.O;

                // With no player the click changes nothing, and the dialog stays open as well.
                if (player != null) {
                    k_2 parameters = player.O();

                    w_2 overrideMap = parameters.x.a;

                    // The overrides are copied into a new HashMap so that entries can be removed
                    // through its iterator while the map held by the parameters is left as it was.
                    HashMap overrides = new HashMap<>(overrideMap);

                    // Drop every override whose track type is 1
                    for (Iterator it = overrides.values().iterator(); it.hasNext(); ) {
                        j_2.b_2 overrideEntry = (j_2.b_2) it.next();

                        if (
                                overrideEntry.a() ==
                                        1
                        ) {
                            it.remove();
                        }
                    }

                    j_2 override = new j_2(overrides, null);

                    // Type 1 is also taken out of a copy of the disabled set, so after the update
                    // that type is neither overridden nor disabled.
                    HashSet disabledTypes = new HashSet<>(parameters.y);
                    disabledTypes.remove(1);

                    // The new parameters start from parameters.a(), take the trimmed overrides and
                    // disabled set, are built with a() and are handed to the player through X.
                    This.this$0$.O.X(parameters.a()
                            .g(override)
                            .d(disabledTypes)
                            .a()
                    );

                    f_2 controlView = This.this$0$;
                    // Slot 1 of controlView.r0.e gets the auto track-selection string before t0 is
                    // dismissed.
                    controlView.r0.e[1] = controlView.getResources()
                            .getString(com.applovin.sdk.R.string.exo_track_selection_auto);

                    This.this$0$.t0.dismiss();
                }

                break;
            }

            case 10: {
                WatermarkImageButton This = ((WatermarkImageButton) this.target);

                WatermarkImageButton.a(This, v);
                break;
            }

            default: {
                RewardedInterstitialAdActivity This = ((RewardedInterstitialAdActivity) this.target);

                RewardedInterstitialAdActivity.a(This, v);
                break;
            }
        }
    }

}
