/*
 * Shows a screen with one button and a long toast reading VPN/AdBlocker; back closes every
 * activity in the task and then calls AppUtils.exitApp.
 */
package com.landetec.app.ui.activities;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.landetec.R;

import app.ads.AppUtils;
import app.listeners.DispatchingClickListener;
import app.listeners.DispatchingLongClickListener;

public class NoneActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public final void showVpnWarning() {
        String message = "🚫 VPN/AdBlocker 🚫";
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // If finishAffinity throws, the normal back handling runs instead, and exitApp is called
        // in both cases.
        try {
            finishAffinity();
        } catch (Exception e) {
            super.onBackPressed();
        }
        AppUtils.exitApp(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_none);
        RelativeLayout btnNone = findViewById(R.id.btnNone);
        btnNone.setOnClickListener(new DispatchingClickListener(this, DEFAULT_VALUE));
        btnNone.setOnLongClickListener(new DispatchingLongClickListener(this, DEFAULT_VALUE));
        showVpnWarning();
    }
}
