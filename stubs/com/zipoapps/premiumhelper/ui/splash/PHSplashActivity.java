package com.zipoapps.premiumhelper.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.o16i.languagereadingbooks.italian.R;

import premium.PremiumManager;

/**
 * Premium-helper stand-in for its splash: shows the logo view ph_splash_logo_image for a second,
 * then opens the app's main activity.
 */
public class PHSplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_activity_splash);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(this, PremiumManager.Companion.getInstance().mainActivityClass));
            finish();
        }, 1000);
    }
}
