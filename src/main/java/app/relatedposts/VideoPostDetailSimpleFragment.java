/*
 * Reuses the parent sheet's view setup and then hides the favourite button, with super called
 * first so the hide follows that setup.
 */
package app.relatedposts;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public class VideoPostDetailSimpleFragment extends VideoContextSheet {
    // Call super first
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hide favourite button
        favoriteButton.setVisibility(View.GONE);
    }
}
