/*
 * Checks that the splash is still open halfway through SPLASH_TIME and finishing once the full
 * time has passed.
 */
package com.sydarex.emoji.keyboard.theme.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void closesItselfOnceItsTimeHasPassed() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor advances the paused looper's clock. After 1000 ms the 2000 ms finish is not yet
        // due, and after the second 1000 ms it is due and runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME / 2));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME / 2));
        assertTrue(splash.isFinishing());
    }
}
