/*
 * Runs the theme app's main screen: a two-page preview pager, banner and interstitial ads unless
 * ads are disabled, and a button that applies the theme to companion apps or asks the user to
 * download them. The theme type string held in themeInfo lists the target apps by letter, as the
 * dispatch in the cancel handler shows: K keyboard, M message, C caller id, T textfun. Both the
 * activate button and the back key walk those letters in order and stop at the first app that is
 * not installed. For that app they call showConfirmDialog, whose one reused dialog keeps a result
 * code; its cancel handler uses that code to choose applyTheme, a keyboard apply or exitWithAd.
 * Installed apps are themed by applyTheme, which starts an explicit activity inside the target
 * package, and onPause cancels every pending request of the request client.
 */
package com.sydarex.emoji.keyboard.theme.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydarex.emoji.keyboard.theme.R;
import com.sydarex.emoji.keyboard.theme.analytics.EventTracker;
import com.sydarex.emoji.keyboard.theme.common.Constants.ThemeType;
import com.sydarex.emoji.keyboard.theme.promotion.entry.ThemeTypeInformation;
import com.sydarex.emoji.keyboard.theme.utils.MarketUtils;
import com.sydarex.emoji.keyboard.theme.utils.ThemeUtils;
import com.sydarex.emoji.keyboard.theme.views.CirclePageIndicator;
import com.sydarex.emoji.keyboard.theme.views.ConfirmDialog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.network.http.client.HttpRequestTask;
import com.network.http.client.RequestClient;
import com.network.http.client.RequestReference;

import java.io.File;
import java.util.List;

public class MainActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Log tag used when applyTheme fails to start the target activity.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * A single listener instance serves both the activate button and the promotion view, and it
     * tells them apart by view id in onClick.
     */
    private ButtonClickListener clickListener = new ButtonClickListener();
    private RelativeLayout previewContainer;
    private PreviewPagerAdapter previewAdapter;
    private ViewPager previewPager;
    private CirclePageIndicator pageIndicator;
    /**
     * The pager and the page indicator share this instance, and all of its callbacks are empty, so
     * registering it changes no state.
     */
    private PageChangeListener pageListener = new PageChangeListener();
    /**
     * Drawable ids of the preview pages. The adapter's page count is this array's length, so
     * adding an id adds a page with no other change.
     */
    private int[] previewImages = new int[]{R.drawable.preview_1, R.drawable.preview_2};
    /**
     * Assigned only in onCreate when ads are enabled and null otherwise. onDestroy checks for null
     * before destroying it.
     */
    private MoPubView bannerView;
    /**
     * Loaded in onCreate when ads are enabled. exitWithAd shows it only when it is non-null and
     * reports itself ready.
     */
    private MoPubInterstitial interstitialAd;
    /**
     * Holds this activity so anonymous listeners and the inner classes can pass it as a Context
     * without qualifying the outer class.
     */
    MainActivity activity;
    FrameLayout bannerContainer;
    /**
     * Created in onCreate. onPause reaches into its requestMap directly to cancel every request
     * and then empty the map.
     */
    private RequestClient imageLoader;
    /**
     * Null until the first showConfirmDialog call, then built once and reused; onResume checks for
     * null before showing it.
     */
    ConfirmDialog confirmDialog;
    /**
     * Filled from default shared preferences in onCreate, and every install check, apply and
     * download link reads its package names and type letters.
     */
    ThemeTypeInformation themeInfo;
    /**
     * Shares the slot with the banner: the banner listener hides this view when an ad loads and
     * shows it again when loading fails.
     */
    private View promotionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the pager adapter, listeners or dialogs use it, since they all take
        // activity as their Context.
        activity = this;
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);

        // The menu item listener consumes every click and does nothing else.
        toolbar.setOnMenuItemClickListener(menuItemListener);
        bannerContainer = (FrameLayout) findViewById(R.id.mopub_banner_view);

        Intent intent = getIntent();
        // A launch from a message notification skips the splash screen and instead opens the
        // message confirm dialog at the end of onCreate.
        final boolean fromMessageNotification = intent.getBooleanExtra("from_message_notification", false);
        if (!fromMessageNotification) {
            Intent splashScreen = new Intent(this, SplashActivity.class);
            // The splash screen is started for a result with request code 0 on every launch that
            // did not come from the notification.
            startActivityForResult(splashScreen, 0);
        }
        imageLoader = new RequestClient();

        // Each key falls back to a built-in default when the preference is absent.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        themeInfo = new ThemeTypeInformation();
        // The default type is the build's theme_type resource upper-cased, so it matches ThemeType
        // constant names; a stored value that is no constant name makes each later
        // ThemeType.valueOf call throw IllegalArgumentException.
        themeInfo.type = prefs.getString("pref_theme_type", getString(R.string.theme_type).toUpperCase());
        themeInfo.keyboard = prefs.getString("pref_keyboard_pkg_name", "emoji.keyboard.emoticonkeyboard");
        themeInfo.message = prefs.getString("pref_message_pkg_name", "com.link.messages.sms");
        themeInfo.callerId = prefs.getString("pref_caller_id_pkg_name", "caller.id.phone.number.block");
        themeInfo.textFun = prefs.getString("pref_textfun_id_pkg_name", "com.textfun.text.free.call");

        findViewById(R.id.active).setOnClickListener(clickListener);

        promotionView = findViewById(R.id.promotion);
        promotionView.setOnClickListener(clickListener);

        if (!ThemeUtils.isAdDisabled(this)) {
            // The interstitial is loaded up front so that exitWithAd can show it immediately when
            // the user leaves. All of its listener callbacks are empty.
            interstitialAd = new MoPubInterstitial(this, getString(R.string.mopub_out_interstital_ad_id));
            interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                }
            });
            interstitialAd.load();

            // The banner is found under the same view id as bannerContainer, so both fields refer
            // to one view.
            bannerView = (MoPubView) findViewById(R.id.mopub_banner_view);
            bannerView.setAdUnitId(getString(R.string.mopub_banner_ad_id));
            bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView banner) {
                    // A loaded banner takes the slot: the promotion view is hidden and the banner
                    // shown.
                    promotionView.setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                    // On failure the promotion view comes back and the banner is hidden, so
                    // exactly one of the two is visible after each load attempt.
                    promotionView.setVisibility(View.VISIBLE);
                    banner.setVisibility(View.GONE);
                }

                @Override
                public void onBannerClicked(MoPubView banner) {
                }

                @Override
                public void onBannerExpanded(MoPubView banner) {
                }

                @Override
                public void onBannerCollapsed(MoPubView banner) {
                }
            });
            // Starts the banner request; the listener above decides which view ends up visible.
            bannerView.loadAd();
        }

        previewPager = (ViewPager) findViewById(R.id.preview_pager);
        // With a limit of 2 and only two preview pages, both pages stay attached once created, so
        // swiping never rebuilds them.
        previewPager.setOffscreenPageLimit(2);
        // The dimension comes back in pixels as a float and the cast truncates it, so 12.6 px
        // becomes a 12 px page margin.
        int pageMargin = (int) getResources().getDimension(R.dimen.layout_item_margin);
        previewPager.setPageMargin(pageMargin);
        previewAdapter = new PreviewPagerAdapter();
        previewPager.setAdapter(previewAdapter);
        // setOnPageChangeListener replaces any listener set earlier rather than adding a second
        // one.
        previewPager.setOnPageChangeListener(pageListener);

        previewContainer = (RelativeLayout) findViewById(R.id.preview_pager_container);
        // Touches on the surrounding container, including the margins beside the pager, are
        // forwarded to the pager so swipes there still turn pages; the return value reports
        // whether the pager consumed the event.
        previewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return previewPager.dispatchTouchEvent(event);
            }
        });
        pageIndicator = (CirclePageIndicator) findViewById(R.id.circle_page_indicator);

        // The indicator is bound to the pager first and then given the same page listener used by
        // the pager.
        pageIndicator.setViewPager(previewPager);
        pageIndicator.setOnPageChangeListener(pageListener);

        // The test reads the build's theme_type resource, not the stored preference. When that
        // resource names any type other than K and ads are disabled, this session's type becomes
        // "K". The change is not written back. Example: resource "km" gives KM, which is not K, so
        // with ads disabled only the keyboard checks and keyboard apply run.
        if (ThemeType.valueOf(getString(R.string.theme_type).toUpperCase()) != ThemeType.K
                && ThemeUtils.isAdDisabled(this)) {
            themeInfo.type = "K";
        }

        if (fromMessageNotification) {
            // The notification launch opens the message dialog with target 0 and source 2.
            // Cancelling it applies the keyboard theme if one of the keyboard packages is
            // installed, and events use the notification names.
            showConfirmDialog(1, 0, 2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        // A launch with the boot-completed extra re-shows the shared confirm dialog, once built,
        // with whatever content showConfirmDialog last gave it.
        final boolean bootCompleted = intent.getBooleanExtra("intent_extras_boot_completed", false);
        if (bootCompleted && confirmDialog != null) {
            confirmDialog.show();
        }

        // On every resume, a marker file with this name in the root of external storage is
        // deleted; delete simply returns false when the file is absent.
        File notificationShown = new File(Environment.getExternalStorageDirectory().getPath(), "kk_theme_notification_shown");
        notificationShown.delete();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancel every pending request and forget them
        for (List<RequestReference> references : imageLoader.requestMap.values()) {
            // Values in the map may be null and are skipped.
            if (references != null) {
                for (RequestReference reference : references) {
                    // The reference may no longer hold a task, in which case get returns null and
                    // the entry is skipped.
                    HttpRequestTask task = reference.request.get();
                    if (task != null) {
                        // Each live task is flagged as cancelled, then has its HTTP request
                        // aborted, and then sends its cancel notification.
                        task.cancelled = true;
                        task.httpRequest.abort();
                        task.sendCancelNotification();
                    }
                }
            }
        }
        // Clearing after the loop, not during it, avoids changing the map while its values are
        // being iterated. It also drops every reference, so nothing from before the pause is
        // cancelled twice.
        imageLoader.requestMap.clear();
    }

    @Override
    protected void onStop() {
        // Only delegates to the superclass.
        super.onStop();
    }

    /**
     * Chooses the target package, activity class and extra key for one companion app, logs an
     * event and starts that activity. Type codes are those listed for showConfirmDialog. Any other
     * value is handled like the keyboard but without the fallback search.
     */
    final void applyTheme(int themeType) {
        String pkgName;
        String className;
        String extra;

        if (themeType == 0) {
            // The keyboard path tries the saved keyboard package, then two other keyboard packages
            // in order. If none is installed it still targets the saved package, so the launch
            // below fails and is only logged.
            if (ThemeUtils.isAppInstalled(this, themeInfo.keyboard)) {
                pkgName = themeInfo.keyboard;
                className = "emoji.keyboard.emoticonkeyboard.kbd.ThemeManagerNew";
                extra = "emoji.keyboard.emoticonkeyboard.ApplyTheme";
            } else if (ThemeUtils.isAppInstalled(this, "com.kitkatandroid.keyboard")) {
                pkgName = "com.kitkatandroid.keyboard";
                className = "com.kitkatandroid.keyboard.kbd.ThemeManagerNew";
                extra = "com.kitkatandroid.keyboard.ApplyTheme";
            } else if (ThemeUtils.isAppInstalled(this, "com.emojifamily.emoji.keyboard")) {
                pkgName = "com.emojifamily.emoji.keyboard";
                className = "com.emojifamily.emoji.keyboard.kbd.ThemeManagerNew";
                extra = "com.emojifamily.emoji.keyboard.ApplyTheme";
            } else {
                pkgName = themeInfo.keyboard;
                className = "emoji.keyboard.emoticonkeyboard.kbd.ThemeManagerNew";
                extra = "emoji.keyboard.emoticonkeyboard.ApplyTheme";
            }
            EventTracker.logEvent(this, "apply_to_keyboard");
        } else if (themeType == 1) {
            pkgName = themeInfo.message;
            className = "com.link.messages.sms.ui.settings.theme.ThemeManagerNew";
            extra = "com.link.messages.sms.ApplyTheme";
            EventTracker.logEvent(this, "apply_to_message");
        } else if (themeType == 2) {
            pkgName = themeInfo.callerId;
            className = "com.mavl.theme.ThemeManagerNew";
            extra = "caller.id.phone.number.block.ApplyTheme";
            EventTracker.logEvent(this, "apply_to_callerid");
        } else if (themeType == 3) {
            // Type 3 reuses the message app's theme manager class name inside the textfun package
            // and, unlike the other branches, logs no event.
            pkgName = themeInfo.textFun;
            className = "com.link.messages.sms.ui.settings.theme.ThemeManagerNew";
            extra = "com.textfun.text.free.call.ApplyTheme";
        } else {
            // Any value outside 0 to 3 targets the saved keyboard package directly and logs a
            // keyboard apply event.
            pkgName = themeInfo.keyboard;
            className = "emoji.keyboard.emoticonkeyboard.kbd.ThemeManagerNew";
            extra = "emoji.keyboard.emoticonkeyboard.ApplyTheme";
            EventTracker.logEvent(this, "apply_to_keyboard");
        }

        try {
            Intent intent = new Intent();
            // The intent names an explicit component in another app's package.
            // FLAG_ACTIVITY_NEW_TASK starts that activity in a task of its own.
            intent.setClassName(pkgName, className);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The extra carries this app's package name under the per-app key chosen above.
            intent.putExtra(extra, getPackageName());
            startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    // themeType: 0 keyboard, 1 message, 2 caller id, 3 textfun; target 2 uses the "back" texts and images
    private void showConfirmDialog(int themeType, int target, int activityFrom) {
        int imageRes;
        String pkgName;
        String title;
        String message;

        // dialogShape copies themeType, with unknown values mapped to 0. The target 2 branch below
        // uses it to choose the back texts.
        int dialogShape = 0;

        if (themeType == 1) {
            dialogShape = 1;
            title = getString(R.string.message_confirm_dialog_title);
            message = getString(R.string.message_confirm_dialog_description);
            pkgName = themeInfo.message;
            imageRes = R.drawable.dialog_image;
        } else if (themeType == 0) {
            dialogShape = 0;
            title = getString(R.string.keyboard_confirm_dialog_title);
            message = getString(R.string.keyboard_confirm_dialog_description);
            pkgName = themeInfo.keyboard;
            imageRes = R.drawable.publicity_picture;
        } else if (themeType == 2) {
            dialogShape = 2;
            title = getString(R.string.caller_id_confirm_dialog_title);
            message = getString(R.string.caller_id_confirm_dialog_description);
            pkgName = themeInfo.callerId;
            imageRes = R.drawable.dialog_caller_id_img;
        } else if (themeType == 3) {
            dialogShape = 3;
            title = getString(R.string.textfun_confirm_dialog_title);
            message = getString(R.string.textfun_confirm_dialog_description);
            pkgName = themeInfo.textFun;
            imageRes = R.drawable.dialog_textfun_img;
        } else {
            dialogShape = 0;
            title = getString(R.string.keyboard_confirm_dialog_title);
            message = getString(R.string.keyboard_confirm_dialog_description);
            pkgName = themeInfo.keyboard;
            imageRes = R.drawable.publicity_picture;
        }

        // Only onBackPressed passes target 2. It swaps in the back description and the exit image,
        // except for shape 3, which changes only the message and keeps the textfun image.
        if (target == 2) {
            if (dialogShape == 1) {
                message = getString(R.string.message_confirm_dialog_back_description);
                imageRes = R.drawable.dialog_image_exit;
            } else if (dialogShape == 0) {
                message = getString(R.string.keyboard_confirm_dialog_back_description);
                imageRes = R.drawable.publicity_picture_exit;
            } else if (dialogShape == 2) {
                message = getString(R.string.caller_id_confirm_dialog_back_description);
                imageRes = R.drawable.dialog_caller_id_img_exit;
            } else if (dialogShape == 3) {
                message = getString(R.string.textfun_confirm_dialog_back_description);
            } else {
                message = getString(R.string.keyboard_confirm_dialog_back_description);
                imageRes = R.drawable.publicity_picture_exit;
            }
        }

        // The dialog is constructed once. Later calls rewrite each field and push it into its
        // view, so the same dialog shows the new title, message, cancel label and image.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this,
                    title,
                    message,
                    getString(R.string.confirm_dialog_cancel),
                    imageRes);
        } else {
            confirmDialog.title = title;
            confirmDialog.titleView.setText(confirmDialog.title);
            confirmDialog.message = message;
            confirmDialog.contentView.setText(confirmDialog.message);
            confirmDialog.cancelLabel = getString(R.string.confirm_dialog_cancel);
            confirmDialog.cancelButton.setText(confirmDialog.cancelLabel);
            confirmDialog.imageRes = imageRes;
            confirmDialog.contentImage.setImageResource(confirmDialog.imageRes);
        }
        // The target is stored as the dialog's result code. The cancel handler below branches on
        // the code it receives: 1, 0 or anything else.
        confirmDialog.resultCode = target;
        confirmDialog.downloadUrl = "market://details?id="
                + pkgName
                + "&referrer=utm_source%3D"
                + confirmDialog.context.getPackageName()
                + "%26utm_medium%3Dcpc";
        // The listener is replaced on every call, so it captures this call's themeType and
        // activityFrom. Source 0 is the activate button, 1 is the back key and 2 is the
        // notification launch.
        confirmDialog.listener = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onDownload() {
                // Download opens the store link and closes the dialog. Only types 0 to 2 with
                // sources 0 to 2 log an event; textfun downloads log nothing.
                MarketUtils.openUrl(activity, confirmDialog.downloadUrl);
                confirmDialog.dismiss();
                if (themeType == 0) {
                    if (activityFrom == 0) {
                        EventTracker.logEvent(activity, "dialog_keyboard_activate_download");
                    } else if (activityFrom == 1) {
                        EventTracker.logEvent(activity, "dialog_keyboard_back_download");
                    } else if (activityFrom == 2) {
                        EventTracker.logEvent(activity, "dialog_keyboard_notification_download");
                    }
                } else if (themeType == 1) {
                    if (activityFrom == 0) {
                        EventTracker.logEvent(activity, "dialog_message_activate_download");
                    } else if (activityFrom == 1) {
                        EventTracker.logEvent(activity, "dialog_message_back_download");
                    } else if (activityFrom == 2) {
                        EventTracker.logEvent(activity, "dialog_message_notification_download");
                    }
                } else if (themeType == 2) {
                    if (activityFrom == 0) {
                        EventTracker.logEvent(activity, "dialog_callerid_activate_download");
                    } else if (activityFrom == 1) {
                        EventTracker.logEvent(activity, "dialog_callerid_back_download");
                    } else if (activityFrom == 2) {
                        EventTracker.logEvent(activity, "dialog_callerid_notification_download");
                    }
                }
            }

            @Override
            public void onCancelled(int resultCode) {
                // Result code 1 applies the theme to the first app in the type's letter order.
                // Types with no case here apply nothing, but the dialog still closes.
                if (resultCode == 1) {
                    switch (ThemeType.valueOf(themeInfo.type)) {
                        case K:
                        case KM:
                        case KC:
                        case KCM:
                        case KMC:
                        case KMCT:
                        case KT:
                        case KMT:
                            applyTheme(0);
                            break;
                        case M:
                        case MK:
                        case MC:
                        case MKC:
                        case MCK:
                        case MT:
                            applyTheme(1);
                            break;
                        case C:
                        case CM:
                        case CK:
                        case CMK:
                        case CKM:
                        case CT:
                            applyTheme(2);
                            break;
                        case T:
                            applyTheme(3);
                            break;
                    }
                    confirmDialog.dismiss();
                } else if (resultCode == 0) {
                    confirmDialog.dismiss();
                    if (ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)
                            || ThemeUtils.isAppInstalled(activity, "com.kitkatandroid.keyboard")
                            || ThemeUtils.isAppInstalled(activity, "com.emojifamily.emoji.keyboard")) {
                        applyTheme(0);
                    }
                } else {
                    confirmDialog.dismiss();
                    exitWithAd();
                }
                // Cancel events follow the same type and source naming as the download events and
                // are logged after the chosen action has run.
                if (themeType == 0) {
                    if (activityFrom == 0) {
                        EventTracker.logEvent(activity, "dialog_keyboard_activate_cancel");
                    } else if (activityFrom == 1) {
                        EventTracker.logEvent(activity, "dialog_keyboard_back_cancel");
                    } else if (activityFrom == 2) {
                        EventTracker.logEvent(activity, "dialog_keyboard_notification_cancel");
                    }
                } else if (themeType == 1) {
                    if (activityFrom == 0) {
                        EventTracker.logEvent(activity, "dialog_message_activate_cancel");
                    } else if (activityFrom == 1) {
                        EventTracker.logEvent(activity, "dialog_message_back_cancel");
                    } else if (activityFrom == 2) {
                        EventTracker.logEvent(activity, "dialog_message_notification_cancel");
                    }
                } else if (themeType == 2) {
                    if (activityFrom == 0) {
                        EventTracker.logEvent(activity, "dialog_callerid_activate_cancel");
                    } else if (activityFrom == 1) {
                        EventTracker.logEvent(activity, "dialog_callerid_back_cancel");
                    } else if (activityFrom == 2) {
                        EventTracker.logEvent(activity, "dialog_callerid_notification_cancel");
                    }
                }
            }
        };
        // The show listener is also replaced on each call and logs one impression event per
        // showing, named by type and source; type 3 logs none.
        confirmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (themeType == 0) {
                    if (activityFrom == 0) {
                        EventTracker.logEvent(activity, "dialog_keyboard_activate");
                    } else if (activityFrom == 1) {
                        EventTracker.logEvent(activity, "dialog_keyboard_back");
                    } else if (activityFrom == 2) {
                        EventTracker.logEvent(activity, "dialog_keyboard_notification");
                    }
                } else if (themeType == 1) {
                    if (activityFrom == 0) {
                        EventTracker.logEvent(activity, "dialog_message_activate");
                    } else if (activityFrom == 1) {
                        EventTracker.logEvent(activity, "dialog_message_back");
                    } else if (activityFrom == 2) {
                        EventTracker.logEvent(activity, "dialog_message_notification");
                    }
                } else if (themeType == 2) {
                    if (activityFrom == 0) {
                        EventTracker.logEvent(activity, "dialog_callerid_activate");
                    } else if (activityFrom == 1) {
                        EventTracker.logEvent(activity, "dialog_callerid_back");
                    } else if (activityFrom == 2) {
                        EventTracker.logEvent(activity, "dialog_callerid_notification");
                    }
                }
            }
        });
        // The dialog is shown on every call, including when an earlier showing of the same
        // instance is being reused.
        confirmDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; every selection goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Returns true whatever the superclass returned, so the menu is always shown.
        return true;
    }

    /**
     * Shows the interstitial only when ads are enabled and it has finished loading, then calls the
     * superclass back handling directly. Calling super instead of this class's onBackPressed keeps
     * the install checks and dialogs from running again.
     */
    final void exitWithAd() {
        if (!ThemeUtils.isAdDisabled(MainActivity.this)) {
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.show();
            }
        }
        super.onBackPressed();
    }

    /**
     * Offline, back goes straight to the superclass. Online, the first missing companion app in
     * the type's letter order gets a back dialog, and only when every app is installed does the
     * screen leave through exitWithAd.
     */
    @Override
    public void onBackPressed() {
        boolean isNetworkAvailable = false;
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            isNetworkAvailable = false;
        } else {
            // This loop only logs the index of each connected network and does not affect the
            // result.
            NetworkInfo[] networkInfo = manager.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int ni = 0; ni < networkInfo.length; ++ni) {
                    if (networkInfo[ni].getState() == NetworkInfo.State.CONNECTED) {
                        Log.d("Util", "isNetworkAvailable -  I " + ni);
                    }
                }
            }
            // The result depends only on the active network: it counts as available when that
            // network is mobile or wifi. Example: an active ethernet connection gives false, so
            // back skips every check.
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null) {
                Log.d("Util", "isNetworkAvailable ");
                isNetworkAvailable = false;
            } else {
                Log.d("Util", "isNetworkAvailable" + info.isAvailable());
                if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    Log.d("Util", "isNetworkAvailable - 3G network");
                    isNetworkAvailable = true;
                } else {
                    Log.d("Util", "isNetworkAvailable - no 3G network");
                    if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                        Log.d("Util", "isNetworkAvailable - wifi available");
                        isNetworkAvailable = true;
                    } else {
                        Log.d("Util", "isNetworkAvailable - wifi unavailable");
                        isNetworkAvailable = false;
                    }
                }
            }
        }
        if (isNetworkAvailable) {
            // Each case tests its letters in order and shows the back dialog (target 2, source 1)
            // for the first app not installed. The return keeps the activity open and skips the
            // superclass call at the end.
            switch (ThemeType.valueOf(themeInfo.type)) {
                case K:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.keyboard)) {
                        showConfirmDialog(0, 2, 1);
                        return;
                    }
                    break;
                case M:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.message)) {
                        showConfirmDialog(1, 2, 1);
                        return;
                    }
                    break;
                case C:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.callerId)) {
                        showConfirmDialog(2, 2, 1);
                        return;
                    }
                    break;
                case KM:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.keyboard)) {
                        showConfirmDialog(0, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.message)) {
                        showConfirmDialog(1, 2, 1);
                        return;
                    }
                    break;
                case KC:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.keyboard)) {
                        showConfirmDialog(0, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.callerId)) {
                        showConfirmDialog(2, 2, 1);
                        return;
                    }
                    break;
                case MK:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.message)) {
                        showConfirmDialog(1, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.keyboard)) {
                        showConfirmDialog(0, 2, 1);
                        return;
                    }
                    break;
                case MC:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.message)) {
                        showConfirmDialog(1, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.callerId)) {
                        showConfirmDialog(2, 2, 1);
                        return;
                    }
                    break;
                case CK:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.callerId)) {
                        showConfirmDialog(2, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.keyboard)) {
                        showConfirmDialog(0, 2, 1);
                        return;
                    }
                    break;
                case CM:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.callerId)) {
                        showConfirmDialog(2, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.message)) {
                        showConfirmDialog(1, 2, 1);
                        return;
                    }
                    break;
                case KCM:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.keyboard)) {
                        showConfirmDialog(0, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.callerId)) {
                        showConfirmDialog(2, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.message)) {
                        showConfirmDialog(1, 2, 1);
                        return;
                    }
                    break;
                case KMC:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.keyboard)) {
                        showConfirmDialog(0, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.message)) {
                        showConfirmDialog(1, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.callerId)) {
                        showConfirmDialog(2, 2, 1);
                        return;
                    }
                    break;
                case MKC:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.message)) {
                        showConfirmDialog(1, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.keyboard)) {
                        showConfirmDialog(0, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.callerId)) {
                        showConfirmDialog(2, 2, 1);
                        return;
                    }
                    break;
                case MCK:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.message)) {
                        showConfirmDialog(1, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.callerId)) {
                        showConfirmDialog(2, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.keyboard)) {
                        showConfirmDialog(0, 2, 1);
                        return;
                    }
                    break;
                case T:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.textFun)) {
                        showConfirmDialog(3, 2, 1);
                        return;
                    }
                    break;
                case KT:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.keyboard)) {
                        showConfirmDialog(0, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.textFun)) {
                        showConfirmDialog(3, 2, 1);
                        return;
                    }
                    break;
                case MT:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.message)) {
                        showConfirmDialog(1, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.textFun)) {
                        showConfirmDialog(3, 2, 1);
                        return;
                    }
                    break;
                case KMT:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.keyboard)) {
                        showConfirmDialog(0, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.message)) {
                        showConfirmDialog(1, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.textFun)) {
                        showConfirmDialog(3, 2, 1);
                        return;
                    }
                    break;
                case KMCT:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.keyboard)) {
                        showConfirmDialog(0, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.message)) {
                        showConfirmDialog(1, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.callerId)) {
                        showConfirmDialog(2, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.textFun)) {
                        showConfirmDialog(3, 2, 1);
                        return;
                    }
                    break;
                case CKM:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.callerId)) {
                        showConfirmDialog(2, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.keyboard)) {
                        showConfirmDialog(0, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.message)) {
                        showConfirmDialog(1, 2, 1);
                        return;
                    }
                    break;
                case CMK:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.callerId)) {
                        showConfirmDialog(2, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.message)) {
                        showConfirmDialog(1, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.keyboard)) {
                        showConfirmDialog(0, 2, 1);
                        return;
                    }
                    break;
                case CT:
                    if (!ThemeUtils.isAppInstalled(this, themeInfo.callerId)) {
                        showConfirmDialog(2, 2, 1);
                        return;
                    } else if (!ThemeUtils.isAppInstalled(this, themeInfo.textFun)) {
                        showConfirmDialog(3, 2, 1);
                        return;
                    }
                    break;

            }
            // Reached when every app of the type is installed. After exitWithAd returns, control
            // still continues to the superclass call below.
            exitWithAd();
        }
        // The offline path reaches this call directly, without any dialog or ad.
        super.onBackPressed();
    }

    /**
     * Consumes every toolbar menu click by returning true and performs no action.
     */
    private Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return true;
        }
    };

    @Override
    protected void onDestroy() {
        // Ad objects exist only when ads were enabled in onCreate, and each is null-checked before
        // being destroyed.
        if (!ThemeUtils.isAdDisabled(this)) {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            if (bannerView != null) {
                bannerView.destroy();
            }
        }
        super.onDestroy();
    }

    /**
     * Dispatches on view id: the activate button runs the install checks, and the promotion view
     * opens a store search.
     */
    private final class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Walks the type's letters in order. The first missing app gets a dialog with
                // target 0 when it is the first letter and target 1 otherwise; when all are
                // installed, the first letter's theme is applied. Example: for KM with keyboard
                // installed and message missing, showConfirmDialog(1, 1, 0) opens the message
                // dialog, and cancelling it applies the keyboard theme through code 1.
                case R.id.active:

                    // valueOf throws IllegalArgumentException if the stored type is not a
                    // ThemeType constant name.
                    ThemeType themeType = ThemeType.valueOf(themeInfo.type);
                    switch (themeType) {
                        case K:
                            if (ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                applyTheme(0);
                            } else {
                                showConfirmDialog(0, 0, 0);
                            }
                            break;
                        case M:
                            if (ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                applyTheme(1);
                            } else {
                                showConfirmDialog(1, 0, 0);
                            }
                            break;
                        case C:
                            if (ThemeUtils.isAppInstalled(activity, themeInfo.callerId)) {
                                applyTheme(2);
                            } else {
                                showConfirmDialog(2, 0, 0);
                            }
                            break;
                        case KM:
                            if (!ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                showConfirmDialog(0, 0, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                showConfirmDialog(1, 1, 0);
                            } else if (ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                applyTheme(0);
                            }
                            break;
                        case KC:
                            if (!ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                showConfirmDialog(0, 0, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.callerId)) {
                                showConfirmDialog(2, 1, 0);
                            } else if (ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                applyTheme(0);
                            }
                            break;
                        case MK:
                            if (!ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                showConfirmDialog(1, 0, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                showConfirmDialog(0, 1, 0);
                            } else if (ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                applyTheme(1);
                            }
                            break;
                        case MC:
                            if (!ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                showConfirmDialog(1, 0, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.callerId)) {
                                showConfirmDialog(2, 1, 0);
                            } else if (ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                applyTheme(1);
                            }
                            break;
                        case CK:
                            if (!ThemeUtils.isAppInstalled(activity, themeInfo.callerId)) {
                                showConfirmDialog(2, 0, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                showConfirmDialog(0, 1, 0);
                            } else if (ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                applyTheme(2);
                            }
                            break;
                        case CM:
                            if (!ThemeUtils.isAppInstalled(activity, themeInfo.callerId)) {
                                showConfirmDialog(2, 0, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                showConfirmDialog(1, 1, 0);
                            } else if (ThemeUtils.isAppInstalled(activity, themeInfo.callerId)) {
                                applyTheme(2);
                            }
                            break;
                        case KCM:
                            if (!ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                showConfirmDialog(0, 0, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.callerId)) {
                                showConfirmDialog(2, 1, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                showConfirmDialog(1, 1, 0);
                            } else if (ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                applyTheme(0);
                            }
                            break;
                        case KMC:
                            if (!ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                showConfirmDialog(0, 0, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                showConfirmDialog(1, 1, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.callerId)) {
                                showConfirmDialog(2, 1, 0);
                            } else if (ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                applyTheme(0);
                            }
                            break;
                        case MKC:
                            if (!ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                showConfirmDialog(1, 0, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                showConfirmDialog(0, 1, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.callerId)) {
                                showConfirmDialog(2, 1, 0);
                            } else if (ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                applyTheme(1);
                            }
                            break;
                        case MCK:
                            if (!ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                showConfirmDialog(1, 0, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.callerId)) {
                                showConfirmDialog(2, 1, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                showConfirmDialog(0, 1, 0);
                            } else if (ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                applyTheme(1);
                            }
                            break;
                        case T:
                            if (ThemeUtils.isAppInstalled(activity, themeInfo.textFun)) {
                                applyTheme(3);
                            } else {
                                showConfirmDialog(3, 0, 0);
                            }
                            break;
                        case KT:
                            if (!ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                showConfirmDialog(0, 0, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.textFun)) {
                                showConfirmDialog(3, 1, 0);
                            } else if (ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                applyTheme(0);
                            }
                            break;
                        case MT:
                            if (!ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                showConfirmDialog(1, 0, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.textFun)) {
                                showConfirmDialog(3, 1, 0);
                            } else if (ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                applyTheme(1);
                            }
                            break;
                        case KMT:
                            if (!ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                showConfirmDialog(0, 0, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                showConfirmDialog(1, 1, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.textFun)) {
                                showConfirmDialog(3, 1, 0);
                            } else if (ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                applyTheme(0);
                            }
                            break;
                        case KMCT:
                            if (!ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                showConfirmDialog(0, 0, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                showConfirmDialog(1, 1, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.callerId)) {
                                showConfirmDialog(2, 1, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.textFun)) {
                                showConfirmDialog(3, 1, 0);
                            } else if (ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                applyTheme(0);
                            }
                            break;
                        case CKM:
                            if (!ThemeUtils.isAppInstalled(activity, themeInfo.callerId)) {
                                showConfirmDialog(2, 0, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                showConfirmDialog(0, 1, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                showConfirmDialog(1, 1, 0);
                            } else if (ThemeUtils.isAppInstalled(activity, themeInfo.callerId)) {
                                applyTheme(2);
                            }
                            break;
                        case CMK:
                            if (!ThemeUtils.isAppInstalled(activity, themeInfo.callerId)) {
                                showConfirmDialog(2, 0, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.message)) {
                                showConfirmDialog(1, 1, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.keyboard)) {
                                showConfirmDialog(0, 1, 0);
                            } else if (ThemeUtils.isAppInstalled(activity, themeInfo.callerId)) {
                                applyTheme(2);
                            }
                            break;
                        case CT:
                            if (!ThemeUtils.isAppInstalled(activity, themeInfo.callerId)) {
                                showConfirmDialog(2, 0, 0);
                            } else if (!ThemeUtils.isAppInstalled(activity, themeInfo.textFun)) {
                                showConfirmDialog(3, 1, 0);
                            } else if (ThemeUtils.isAppInstalled(activity, themeInfo.callerId)) {
                                applyTheme(2);
                            }
                            break;
                    }
                    // The click is logged after whichever branch ran, whether a theme was applied
                    // or a dialog shown.
                    EventTracker.logEvent(MainActivity.this, "click_activate_btn");
                    break;
                case R.id.promotion:
                    // Opens a store search for one publisher's apps through the market URI scheme.
                    Uri uri = Uri.parse("market://search?q=pub:Colorful Design");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    EventTracker.logEvent(MainActivity.this, "click_more_themes_btn");
                    break;
            }
        }
    }

    /**
     * Supplies one full-size ImageView per entry of previewImages and hands that view back as the
     * page object.
     */
    final class PreviewPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A position past the end returns null and adds no view to the container.
            if (position >= getCount()) {
                return null;
            }

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(previewImages[position]);
            // CENTER_INSIDE scales an image down to fit the page but never scales it up.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            imageView.setLayoutParams(params);
            // The view must be added to the container here, because the pager only receives the
            // returned object.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instantiateItem returned, which works because the page object
            // is the view itself.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return previewImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, since each page object is its own view.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so it destroys and rebuilds them all.
            return POSITION_NONE;
        }
    }

    /**
     * All three callbacks are empty, so page changes update nothing in this activity.
     */
    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }
}
