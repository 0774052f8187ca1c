/*
 * Runs the app from its launcher intent and records each screen: start shows the splash, advances
 * 4000 ms and shows the activity the splash starts. show prints the visible non-empty texts that
 * collectTexts gathers from the decor view. It also draws that view into an ARGB_8888 bitmap
 * written as a PNG under target/screens, named after the activity's simple class name, so a later
 * run overwrites it.
 */
package com.ralvovo.Call.wend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: Robolectric creates MainApp, then the manifest's launcher activity; the
 * splash's 4 s pass into Home. Each screen shown is printed and drawn to target/screens/.
 * Run with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainApp app = AppRun.app();
        AppRun.system();
        Activity screen = AppRun.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        show(screen);
        AppRun.advance(4000);
        show(AppRun.start(AppRun.next(screen)));
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Resumed: " + activity.getClass().getSimpleName() + "\n  texts: " + texts);
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        // mkdirs creates target/screens on first use; its result is not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden texts
        // never print.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
