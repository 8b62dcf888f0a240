/*
 * Shows the splash layout and closes itself on the main thread SPLASH_TIME ms later, with no user
 * input needed. SPLASH_TIME is package-visible so a test can advance the clock by exactly that
 * much.
 */
package com.sydarex.emoji.keyboard.theme.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.sydarex.emoji.keyboard.theme.R;

/**
 * Shown over the home screen at start; it closes itself after SPLASH_TIME.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * How long the splash screen shows, in milliseconds.
     */
    static final long SPLASH_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The Handler is bound to the looper of the thread running onCreate, so finish() runs
        // there. postDelayed counts uptime, so the 2000 ms exclude time the device spends asleep.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, SPLASH_TIME);
    }
}
