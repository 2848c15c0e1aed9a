package com.lorbenex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android would: the manifest's launcher activity, then each activity the app
 * starts, in turn. Prints every screen's visible texts (open dialogs too) and writes a PNG of it to
 * target/screens/. Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    private final File dir = new File("target/screens");

    @Test
    public void start() throws IOException {
        dir.mkdirs();
        Intent intent = TestSupport.app().getPackageManager()
                .getLaunchIntentForPackage(TestSupport.app().getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        for (int screen = 1; intent != null && screen <= 8; screen++) {
            Activity activity = build(intent);
            String name = screen + "-" + activity.getClass().getSimpleName();
            show(name, activity);
            intent = next();
            if (intent == null) {
                // The screen waits for the user: a dialog's default choice is accepted, as a tap on its OK would.
                Button ok = openDialogButton();
                if (ok != null) {
                    System.out.println("  -> tap \"" + ok.getText() + "\"");
                    ok.performClick();
                    TestSupport.idle();
                    intent = next();
                    if (intent == null) {
                        show(name + "-after", activity);
                        intent = next();
                    }
                }
            }
        }
    }

    private Activity build(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            TestSupport.waitForTasks();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started, allowing for timed starts (the splash waits 1 s). */
    private Intent next() {
        Intent intent = shadowOf(TestSupport.app()).getNextStartedActivity();
        if (intent == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            TestSupport.waitForTasks();
            intent = shadowOf(TestSupport.app()).getNextStartedActivity();
        }
        return intent;
    }

    private static List<Dialog> openDialogs() {
        List<Dialog> open = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                open.add(dialog);
            }
        }
        return open;
    }

    private static Button openDialogButton() {
        List<Dialog> open = openDialogs();
        if (open.isEmpty()) {
            return null;
        }
        Dialog top = open.get(open.size() - 1);
        View button = top.getWindow().getDecorView().findViewById(android.R.id.button1);
        return button instanceof Button && button.isShown() ? (Button) button : null;
    }

    private void show(String name, Activity activity) throws IOException {
        TestSupport.idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + name + " ==");
        System.out.println("  screen: " + TestSupport.visibleTexts(decor));
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog dialog : openDialogs()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("  dialog: " + TestSupport.visibleTexts(window));
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File png = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  png: " + png.getPath());
    }
}
