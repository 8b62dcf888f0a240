/*
 * Stand-in for the MoPub ad SDK's banner view (an ad service, not rebuilt here). There is no ad
 * network, so loadAd reports NETWORK_NO_FILL to the listener on the main looper, as a real banner
 * does when nothing is served. Only a test sets serveForTests, to have a load succeed.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    public static boolean serveForTests;
    private String adUnitId;
    private BannerAdListener listener;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * No ad content is added to the layout and no refresh is scheduled, unlike MoPub's MoPubView,
     * which refreshes its banner periodically.
     */
    public void loadAd() {
        final boolean served = serveForTests;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i("MoPub", "banner " + adUnitId + (served ? " loaded" : " failed"));
                if (listener == null) {
                    return;
                }
                if (served) {
                    listener.onBannerLoaded(MoPubView.this);
                } else {
                    listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NETWORK_NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        Log.i("MoPub", "banner " + adUnitId + " destroyed");
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
