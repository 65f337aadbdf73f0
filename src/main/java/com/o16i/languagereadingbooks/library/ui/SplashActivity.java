/*
 * Uses the base splash screen as it is, but sets its logo to the app's splash drawable at a square
 * logo_size.
 */
package com.o16i.languagereadingbooks.library.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.o16i.languagereadingbooks.italian.R;
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity;

public class SplashActivity extends PHSplashActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView splashImg = findViewById(R.id.ph_splash_logo_image);
        // getDimension returns pixels as a float, which the cast truncates.
        splashImg.getLayoutParams().width = (int) getResources().getDimension(R.dimen.logo_size);
        splashImg.getLayoutParams().height = (int) getResources().getDimension(R.dimen.logo_size);
        splashImg.setImageResource(R.drawable.splash);
    }
}
