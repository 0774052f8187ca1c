/*
 * Loads images from the app's assets, as a Bitmap through a given context or as a Drawable through
 * the application instance, and closes the stream afterwards. Open failures are printed and sent
 * to the debug log rather than thrown. It also keeps store link prefixes and the shared log
 * helper.
 */
package com.ralvovo.Call.wend.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.ralvovo.Call.wend.MainApp;

import java.io.IOException;
import java.io.InputStream;

public class Common {


    /**
     * When the asset can't be opened, istr stays null and that null is still passed on to decoding
     * and to close.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        AssetManager assetManager = context.getAssets();

        InputStream istr = null;
        try {
            istr = assetManager.open(path);
        } catch (IOException e) {
            e.printStackTrace();
            log(e.getMessage());
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        close(istr);
        return bitmap;
    }

    /**
     * Same as getBitmapFromAsset, but reads through the application's context instead of a
     * passed-in one.
     */
    public static Drawable getDrawableFromAsset(String path) {
        AssetManager assetManager = MainApp.getInstance().getAssets();

        InputStream istr = null;
        try {
            istr = assetManager.open(path);
        } catch (IOException e) {
            e.printStackTrace();
            log(e.getMessage());
        }
        // The second argument is the source name, left null here.
        Drawable drawable = Drawable.createFromStream(istr, null);
        close(istr);
        return drawable;
    }

    /**
     * Closes a decoded asset stream; istr is null when the open failed.
     */
    private static void close(InputStream istr) {
        try {
            // The null check covers a failed open in either loader.
            if (istr != null) {
                istr.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static class Tags {
        /**
         * Each prefix ends in id=, so a link is formed by appending a package or developer id.
         */
        public static String GGPlay = "http://play.google.com/store/apps/details?id=";
        public static String GGMarket = "market://details?id=";
        public static String GGPlayDev = "https://play.google.com/store/apps/developer?id=";
    }


    /**
     * Writes the text to the debug log under the "MyApp" tag.
     */
    public static void log(String text) {
        Log.d("MyApp", "getMessage:  " + text);
    }
}
