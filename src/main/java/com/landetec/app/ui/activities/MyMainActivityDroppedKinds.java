package com.landetec.app.ui.activities;

// Code of MyMainActivity that reaches only library internals: the build's inline copies of
// DrawerLayout.addDrawerListener and ActionBarDrawerToggle.syncState, which the class now calls
// instead (GUIDE item 1); kept verbatim, out of the build.

import android.util.Log;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import drawable.ToggleArrowDrawable;
import java.util.ArrayList;

final class MyMainActivityDroppedKinds {
    private void syncToggle(DrawerLayout drawer, ActionBarDrawerToggle toggle) {
        if (drawer.t == null) {
            drawer.t = new ArrayList<>();
        }
        drawer.t.add(toggle);
        // Sync the toggle indicator with the current drawer state
        toggle.e(toggle.b.n(GravityCompat.START) ? 1.0F : 0.0F);
        ToggleArrowDrawable slider = toggle.c;
        int contentDescription = toggle.b.n(GravityCompat.START) ? toggle.e : toggle.d;
        if (!toggle.f && !toggle.a.a()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            toggle.f = true;
        }
        toggle.a.c(slider, contentDescription);
    }
}
