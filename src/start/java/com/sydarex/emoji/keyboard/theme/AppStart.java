/*
 * Launches the app as the launcher would, inside a Robolectric sandbox. It resolves the launcher
 * intent through the manifest, builds that activity to resumed and runs the main looper's due
 * tasks. It reports any activity that was started, walks the visible view tree printing each
 * view's id, class and text, and renders the decor view into a PNG. NATIVE graphics mode makes the
 * drawing produce real pixels rather than empty bitmaps.
 */
package com.sydarex.emoji.keyboard.theme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, run alone by README's start command (mvn -q test -Dtest=AppStart), not part
 * of the test run. Android's part is played by Robolectric: the launcher intent is resolved
 * through the manifest, that activity is taken to resumed, each visible view of its screen is
 * printed (id, class, text) and the screen is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity gives null when the manifest declares no launcher activity, and this
        // line then throws a NullPointerException.
        ActivityInfo info = context.getPackageManager().resolveActivity(launch, 0).activityInfo;
        // The explicit component makes the built activity receive the same intent that the
        // launcher would send.
        launch.setClassName(info.packageName, info.name);
        System.out.println("launcher intent resolves to " + info.name);
        // setup() runs create, start, postCreate, resume and makes the window visible, so views
        // are laid out afterwards.
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
        // idle() runs only tasks that are already due. Delayed work, such as SplashActivity's 2000
        // ms finish, stays pending.
        shadowOf(Looper.getMainLooper()).idle();
        // This reports only the first activity started; any later ones stay queued, unread.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("it started " + started.getComponent().getClassName());
        }

        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The decor view was laid out by setup(), so its size is non-zero; a zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist or
        // FileOutputStream throws.
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png);
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getResourceEntryName throws for an id that is not a resource, such as one from
        // View.generateViewId.
        String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + id + " " + view.getClass().getName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
