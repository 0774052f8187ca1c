// Stand-in for ironSource's IronSourceBannerLayout: an empty view, no ad server here.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.view.View;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends View {
    BannerListener listener;

    public IronSourceBannerLayout(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    // A banner strip 50 dp high, as the real one, not all the room that its container offers.
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }
}
