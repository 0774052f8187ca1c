// Stand-in for Meta Audience Network's AdView: an empty view, no ad server here.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(LoadConfig config) {
        // Always reports no fill here; the real view requests an ad.
        new Handler(Looper.getMainLooper()).post(() -> config.listener.onError(this, new AdError(1001, "no fill")));
    }

    public static class LoadConfig {
        private AdListener listener;

        public LoadConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }

    // A banner strip 50 dp high, as the real one, not all the room that its container offers.
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }
}
