/*
 * Checks MainActivity's behaviour end to end in Robolectric. Every test starts from the real
 * launcher intent, with optional boolean extras, then idles the main looper. Helpers install
 * companion packages into the shadow PackageManager, write preferences, click views, pop started
 * intents and read back log messages. Ads are controlled through the static serveForTests flags,
 * which are read when a load is called, so they must be set before start(). Dialog checks go
 * through ShadowDialog's latest dialog.
 */
package com.sydarex.emoji.keyboard.theme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.network.http.client.HttpRequestTask;
import com.network.http.client.RequestClient;
import com.network.http.client.RequestReference;
import com.sydarex.emoji.keyboard.theme.R;
import com.sydarex.emoji.keyboard.theme.views.ConfirmDialog;

import org.apache.http.client.methods.HttpGet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The home screen's jobs, each from the app's start: MainActivity from the launcher intent, its
 * looper idled so the splash start and the ad loads have run. The built-in theme type is KM.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These are the built-in KM theme's keyboard and message packages, plus the caller id package
     * used for the CKM case.
     */
    private static final String KEYBOARD = "emoji.keyboard.emoticonkeyboard";
    private static final String MESSAGE = "com.link.messages.sms";
    private static final String CALLER_ID = "caller.id.phone.number.block";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    /**
     * Static flags can outlive a single test, so one test's served ads would otherwise leak into
     * the next.
     */
    @After
    public void serveNoAds() {
        MoPubView.serveForTests = false;
        MoPubInterstitial.serveForTests = false;
    }

    /**
     * Each extra name is put as boolean true. setup() takes the activity to resumed, then idle()
     * runs the posted ad callbacks and the splash start.
     */
    private MainActivity start(String... extras) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        launch.setClassName(app, app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        for (String extra : extras) {
            launch.putExtra(extra, true);
        }
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A bare PackageInfo is enough for getPackageInfo to succeed, so ThemeUtils.isAppInstalled
     * sees the app.
     */
    private void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    private void prefs(String key, String value) {
        // commit() writes synchronously, so the value is stored before start() reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
    }

    private static void click(View view) {
        // Idling afterwards lets work that the click handler posted, such as dialogs and started
        // intents, complete before the asserts.
        view.performClick();
        idle();
    }

    private Intent nextStarted() {
        // Each call pops the oldest recorded intent and returns null once none remain, so calls
        // must follow the order of the starts.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Drops the splash intent that every start records. */
    private MainActivity startPastSplash(String... extras) {
        MainActivity activity = start(extras);
        nextStarted();
        return activity;
    }

    private static ConfirmDialog dialog() {
        // The cast assumes the latest dialog is a ConfirmDialog; the result is null when no dialog
        // was shown since the last reset.
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Messages come back in logging order, covering everything logged under the tag during this
     * test.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The applied-theme intent must target the companion's component and carry this app's package
     * name under the companion's extra key.
     */
    private static void assertApplied(Intent intent, String pkg, String className, String extra) {
        assertEquals(pkg, intent.getComponent().getPackageName());
        assertEquals(className, intent.getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), intent.getStringExtra(extra));
    }

    private static void assertDialog(int title, int text, int image) {
        ConfirmDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        Context context = dialog.getContext();
        assertEquals(context.getString(title), ((TextView) dialog.findViewById(R.id.confirm_dialog_title)).getText().toString());
        assertEquals(context.getString(text), ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        // getCreatedFromResId gives the resource id the ImageView's drawable was loaded from.
        assertEquals(image, shadowOf(((ImageView) dialog.findViewById(R.id.content_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void launcherOpensHomeScreenAndStartsSplash() {
        MainActivity activity = start();
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        for (int id : new int[]{R.id.toolbar, R.id.preview_pager, R.id.circle_page_indicator, R.id.active, R.id.promotion}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the settings item is handled, and
        // handling it must not close the screen.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void swipeOnTheContainerTurnsThePageAndTheIndicatorFollows() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.preview_pager);
        // The built-in theme has two preview pages, so page 1 is the last one.
        assertEquals(2, pager.getAdapter().getCount());
        View container = activity.findViewById(R.id.preview_pager_container);
        // In the container's top margin, outside the pager, so the container forwards it.
        long time = SystemClock.uptimeMillis();
        float from = container.getWidth() * 0.9f;
        container.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, 2, 0));
        // Ten moves of 8% width each, 10 ms apart, give a drag far and fast enough to page. With
        // width 1000, x goes from 900 to 100.
        for (int step = 1; step <= 10; step++) {
            container.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE,
                    from - step * container.getWidth() * 0.08f, 2, 0));
        }
        container.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP,
                from - container.getWidth() * 0.8f, 2, 0));
        idle();
        assertEquals(1, pager.getCurrentItem());

        final List<Integer> colors = new ArrayList<Integer>();
        // This Canvas records each dot's paint colour in drawing order, so index 1 is page 1's
        // dot.
        activity.findViewById(R.id.circle_page_indicator).draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colors.add(paint.getColor());
            }
        });
        int selected = activity.getResources().getColor(R.color.indicator_selected);
        assertEquals(2, colors.size());
        assertEquals(selected, (int) colors.get(1));
        assertTrue(colors.get(0) != selected);
    }

    @Test
    public void activateWithEveryAppInstalledAppliesToTheFirstAndRecordsTheEvents() {
        // Both KM apps are installed, so the theme goes to the first app in priority order, the
        // keyboard, with no dialog.
        install(KEYBOARD, MESSAGE);
        MainActivity activity = startPastSplash();
        click(activity.findViewById(R.id.active));
        assertApplied(nextStarted(), KEYBOARD, KEYBOARD + ".kbd.ThemeManagerNew", KEYBOARD + ".ApplyTheme");
        // The apply event is logged before the click event.
        assertEquals(Arrays.asList("apply_to_keyboard", "click_activate_btn"), logs("EventTracker"));
    }

    @Test
    public void preferencesOverrideTheBuiltInTypeAndPackages() {
        // Type M makes a message-only theme, and the package preference redirects it. The
        // component class and extra key still use the built-in message app's names, and only the
        // package changes.
        prefs("pref_theme_type", "M");
        prefs("pref_message_pkg_name", "other.messages");
        install("other.messages");
        MainActivity activity = startPastSplash();
        click(activity.findViewById(R.id.active));
        assertApplied(nextStarted(), "other.messages", "com.link.messages.sms.ui.settings.theme.ThemeManagerNew",
                "com.link.messages.sms.ApplyTheme");
    }

    @Test
    public void activateWithTheKeyboardMissingOffersItsDownload() {
        MainActivity activity = startPastSplash();
        click(activity.findViewById(R.id.active));
        assertDialog(R.string.keyboard_confirm_dialog_title, R.string.keyboard_confirm_dialog_description,
                R.drawable.publicity_picture);
        click(dialog().findViewById(R.id.dialog_download));
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The referrer is URL-encoded: %3D is "=" and %26 is "&", so it reads utm_source=<this
        // package>&utm_medium=cpc.
        assertEquals("market://details?id=" + KEYBOARD + "&referrer=utm_source%3D" + app.getPackageName()
                + "%26utm_medium%3Dcpc", download.getDataString());
        assertFalse(dialog().isShowing());
        assertTrue(logs("EventTracker").containsAll(Arrays.asList("dialog_keyboard_activate",
                "dialog_keyboard_activate_download")));
    }

    @Test
    public void cancelOnTheFirstDialogClosesItAndAppliesToAFallbackKeyboard() {
        // Only an alternative keyboard is present, so cancelling falls back to it using the same
        // kbd.ThemeManagerNew and ApplyTheme naming.
        install("com.kitkatandroid.keyboard");
        MainActivity activity = startPastSplash();
        click(activity.findViewById(R.id.active));
        click(dialog().findViewById(R.id.dialog_cancel));
        assertFalse(dialog().isShowing());
        assertFalse(activity.isFinishing());
        assertApplied(nextStarted(), "com.kitkatandroid.keyboard", "com.kitkatandroid.keyboard.kbd.ThemeManagerNew",
                "com.kitkatandroid.keyboard.ApplyTheme");
    }

    @Test
    public void cancelOnALaterAppDialogOfACallerIdThemeAppliesToTheCallerId() {
        // With type CKM and only the caller id app installed, the dialog offers the first missing
        // app, the keyboard. Cancel then applies the theme to the caller id, whose manager class
        // lies outside its own package.
        prefs("pref_theme_type", "CKM");
        install(CALLER_ID);
        MainActivity activity = startPastSplash();
        click(activity.findViewById(R.id.active));
        assertDialog(R.string.keyboard_confirm_dialog_title, R.string.keyboard_confirm_dialog_description,
                R.drawable.publicity_picture);
        click(dialog().findViewById(R.id.dialog_cancel));
        assertFalse(dialog().isShowing());
        assertApplied(nextStarted(), CALLER_ID, "com.mavl.theme.ThemeManagerNew", CALLER_ID + ".ApplyTheme");
    }

    @Test
    public void backOnlineWithTheKeyboardMissingAsksThenCancelClosesTheScreen() {
        MainActivity activity = startPastSplash();
        // Robolectric reports a connected network by default, so this is the online case.
        activity.onBackPressed();
        idle();
        assertDialog(R.string.keyboard_confirm_dialog_title, R.string.keyboard_confirm_dialog_back_description,
                R.drawable.publicity_picture_exit);
        assertFalse(activity.isFinishing());
        click(dialog().findViewById(R.id.dialog_cancel));
        assertFalse(dialog().isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithEveryAppInstalledClosesAndShowsTheReadyInterstitial() {
        // The flag must be set before start so that the interstitial load in onCreate succeeds and
        // the ad is ready at back.
        MoPubInterstitial.serveForTests = true;
        install(KEYBOARD, MESSAGE);
        MainActivity activity = startPastSplash();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(logs("MoPub").contains("interstitial " + activity.getString(R.string.mopub_out_interstital_ad_id) + " shown"));
    }

    @Test
    public void backOfflineClosesWithNoDialog() {
        MainActivity activity = startPastSplash();
        // With no active network, back skips the download dialog and finishes at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerAndMoreThemesShareTheSlotAndAdsAreDestroyed() {
        // The first start gets no fill, so the more-themes promotion keeps the slot and the banner
        // stays gone.
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.promotion).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mopub_banner_view).getVisibility());
        // The second start loads a served banner, which takes the slot and hides the promotion.
        MoPubView.serveForTests = true;
        activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.promotion).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mopub_banner_view).getVisibility());
        controller.destroy();
        assertTrue(logs("MoPub").containsAll(Arrays.asList(
                "banner " + activity.getString(R.string.mopub_banner_ad_id) + " destroyed",
                "interstitial " + activity.getString(R.string.mopub_out_interstital_ad_id) + " destroyed")));
    }

    @Test
    public void withAdsDisabledNoAdIsMadeAndTheThemeIsKeyboardOnly() {
        // With ads disabled, the theme reduces to keyboard only. Having just the keyboard
        // installed applies at once, and no ad is ever loaded or destroyed.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_ad_disabled", true).commit();
        install(KEYBOARD);
        MainActivity activity = startPastSplash();
        click(activity.findViewById(R.id.active));
        assertApplied(nextStarted(), KEYBOARD, KEYBOARD + ".kbd.ThemeManagerNew", KEYBOARD + ".ApplyTheme");
        controller.destroy();
        assertTrue(logs("MoPub").isEmpty());
    }

    @Test
    public void moreThemesSearchesTheStoreAndIsRecordedWithoutOne() {
        MainActivity activity = startPastSplash();
        click(activity.findViewById(R.id.promotion));
        Intent search = nextStarted();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("market://search?q=pub:Colorful Design", search.getDataString());
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so the
        // second click starts nothing. The click event is still recorded both times.
        shadowOf(app).checkActivities(true);
        click(activity.findViewById(R.id.promotion));
        assertNull(nextStarted());
        assertEquals(2, Collections.frequency(logs("EventTracker"), "click_more_themes_btn"));
    }

    @Test
    public void messageNotificationSkipsTheSplashAndBootCompletedShowsTheDialogAgain() {
        // The message-notification extra skips the splash, and together with boot-completed it
        // opens the message dialog.
        start("from_message_notification", "intent_extras_boot_completed");
        assertNull(nextStarted());
        assertDialog(R.string.message_confirm_dialog_title, R.string.message_confirm_dialog_description,
                R.drawable.dialog_image);
        dialog().dismiss();
        // A pause and resume show the dismissed dialog again.
        controller.pause().resume();
        assertTrue(dialog().isShowing());

        // The reset clears the latest dialog, so the null check covers only the next start, where
        // boot-completed alone shows no dialog.
        ShadowDialog.reset();
        startPastSplash("intent_extras_boot_completed");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void resumeDeletesTheMarkerAndPauseCancelsPendingRequests() throws Exception {
        // MainActivity's onResume deletes this marker file from external storage.
        File marker = new File(Environment.getExternalStorageDirectory().getPath(), "kk_theme_notification_shown");
        marker.getParentFile().mkdirs();
        assertTrue(marker.createNewFile());
        MainActivity activity = start();
        assertFalse(marker.exists());

        // imageLoader is private, so reflection reaches the client whose pending requests onPause
        // must cancel.
        Field imageLoader = MainActivity.class.getDeclaredField("imageLoader");
        imageLoader.setAccessible(true);
        RequestClient client = (RequestClient) imageLoader.get(activity);
        HttpGet get = new HttpGet("http://localhost/preview.png");
        final List<HttpRequestTask> told = new ArrayList<HttpRequestTask>();
        HttpRequestTask task = new HttpRequestTask(get, new HttpRequestTask.Listener() {
            @Override
            public void onCancelled(HttpRequestTask cancelled) {
                told.add(cancelled);
            }
        });
        // RequestReference holds the task weakly. The local variable task keeps it reachable until
        // the asserts run.
        client.requestMap.put(get.getURI().toString(), Collections.singletonList(new RequestReference(task)));
        controller.pause();
        assertTrue(task.cancelled);
        assertTrue(get.isAborted());
        assertEquals(Collections.singletonList(task), told);
        assertTrue(client.requestMap.isEmpty());
    }
}
