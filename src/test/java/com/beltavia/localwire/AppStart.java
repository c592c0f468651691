/*
 * Launches the app under Robolectric and follows the chain of started activities to the screen
 * that stays, then reports on it. The loop alternates between letting the main looper run its
 * queued work and building the next activity from the intent the current one started, so a screen
 * that hands off after a posted task is still followed. The final decor view is printed text by
 * text and drawn into a bitmap saved as a PNG.
 */
package com.beltavia.localwire;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltavia.localwire.activity.SplashScreen;

import org.junit.Test;
import standin.StandInServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the stand-in server starts, Robolectric creates MyApplication from the manifest, then SplashScreen is launched as the
 * launcher would; every activity it starts is followed. Prints the activity showing and its visible texts, and writes
 * a PNG of that screen to target/screenshots/start.png. Run on its own: it is left out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(SplashScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // At most ten hand-offs are followed, which also ends a chain of activities that keep
        // starting one another.
        for (int hops = 0; hops < 10; hops++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity consumes the intent; no intent, or one that names no
            // component, ends the walk.
            if (next == null || next.getComponent() == null) break;
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("START: " + activity.getClass().getSimpleName() + " -> " + cls.getSimpleName());
            // setup() takes the new activity through create, start and resume until it is visible,
            // and the previous activity is left as it is.
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("START: showing " + activity.getClass().getName());
        printTexts(root);
        // The view tree is laid out at a fixed 1080 by 1920 pixels so the drawing has a size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screenshot.dir system property overrides the output directory.
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), "start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("START: screen written to " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE ends its whole subtree, so text inside a hidden parent is
        // never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("START:   \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
