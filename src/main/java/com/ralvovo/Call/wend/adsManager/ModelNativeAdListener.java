/*
 * Base for Google Mobile Ads listeners that receive both ad events and loaded native ads, and keep
 * a reference to the AdLoader they serve.
 */
package com.ralvovo.Call.wend.adsManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

public abstract class ModelNativeAdListener extends AdListener implements NativeAd.OnNativeAdLoadedListener {
    AdLoader adLoader;

    public AdLoader getAdLoader() {
        return adLoader;
    }

    public void setAdLoader(AdLoader adLoader) {
        this.adLoader = adLoader;
    }
}
