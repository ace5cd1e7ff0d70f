package poly.ad.sdk.network;

import android.app.Activity;
import android.util.Log;

import poly.ad.core.BaseAd;

/**
 * The loader for a network/type pair that has no adapter: it is never ready and loads nothing.
 * PolyManager also makes one its currentManager for a type with no ads.
 */
public class FallbackAd extends BaseAd {
    @Override
    public void attach(Activity activity) {
    }

    @Override
    public void load() {
        // Only logs, so a unit with no adapter shows up in the log instead of failing the load.
        Log.w(tag, "no adapter for " + adUnitProp.netWork + " " + adUnitProp.adType + ", unit " + adUnitProp.adKey);
    }

    @Override
    public void show() {
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
