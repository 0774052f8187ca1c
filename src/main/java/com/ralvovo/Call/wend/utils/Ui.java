/*
 * Converts dp to pixels by system density; 10 dp at 2.0 is 20.
 */
package com.ralvovo.Call.wend.utils;

import android.content.res.Resources;

public class Ui {

    public static float dp2px(final int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
