/*
 * Stand-in for the MoPub ad SDK's interstitial (an ad service, not rebuilt here). There is no ad
 * network, so load reports NETWORK_NO_FILL to the listener on the main looper and the ad never
 * becomes ready. Only a test sets serveForTests, to have a load succeed; show then logs the ad.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPubInterstitial {
    public static boolean serveForTests;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    /**
     * The activity is ignored here, while MoPub's MoPubInterstitial keeps it to show the ad from.
     */
    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean served = serveForTests;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = served;
                Log.i("MoPub", "interstitial " + adUnitId + (served ? " loaded" : " failed"));
                if (listener == null) {
                    return;
                }
                if (served) {
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                } else {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NETWORK_NO_FILL);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Nothing is displayed and onInterstitialDismissed is never called, whereas MoPub shows a
     * full-screen ad and reports its dismissal.
     */
    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        Log.i("MoPub", "interstitial " + adUnitId + " shown");
        if (listener != null) {
            listener.onInterstitialShown(this);
        }
        return true;
    }

    public void destroy() {
        listener = null;
        ready = false;
        Log.i("MoPub", "interstitial " + adUnitId + " destroyed");
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
