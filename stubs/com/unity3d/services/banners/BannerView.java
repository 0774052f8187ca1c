// Stand-in for Unity Ads' BannerView: an empty view, no ad server here.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BannerView extends View {
    private Listener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Always fails here; the real view requests a banner.
            if (listener != null) listener.onBannerFailedToLoad(this, new BannerErrorInfo("no fill"));
        });
    }

    public static class Listener {
        public void onBannerLoaded(BannerView view) {
        }

        public void onBannerFailedToLoad(BannerView view, BannerErrorInfo info) {
        }

        public void onBannerClick(BannerView view) {
        }

        public void onBannerLeftApplication(BannerView view) {
        }
    }

    // A banner strip 50 dp high, as the real one, not all the room that its container offers.
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }
}
