/*
 * Launches the app as the home screen would, follows each activity it starts, and saves the screen
 * it settles on as a PNG. Native graphics mode makes drawing produce real pixels.
 */
package br.com.zalridex.meuniver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app from its launcher intent, follows the activities it opens (the intro on a first
 * start) and writes the screen it shows to a PNG: mvn -q test -Dtest=StartApp -Dscreenshot=shot.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent it = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity a = null;
        // Each activity is built from the intent the previous one started. The loop stops at the
        // first activity that stays open, or when no further intent with a component was started.
        while (it != null && it.getComponent() != null && (a == null || a.isFinishing())) {
            a = Robolectric.buildActivity(Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            it = shadowOf(a).getNextStartedActivity();
        }
        // The decor view is drawn into an ARGB bitmap at its laid-out size. Without the screenshot
        // property the file is shot.png.
        View tela = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
        tela.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screenshot", "shot.png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
