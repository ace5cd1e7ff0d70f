package app.ads.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.yb.polylibrary.polybridge.SDKBridge;
import com.yb.polylibrary.polyutils.Util.AdType;
import com.yb.polylibrary.polyutils.Util.NetWork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import poly.ad.core.PolyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static support.AppState.idle;
import static support.AppState.unit;

@RunWith(RobolectricTestRunner.class)
public class BannerAdapterTest {
    private Activity game;
    private BannerAdapter banner;

    @Before
    public void setUp() {
        support.AppState.reset();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKBridge.initPolySDK(RuntimeEnvironment.getApplication(), "Birthday", "store");
        SDKBridge.initTTAd("TT1", "INTER", "REWARD", "BANNER");
        SDKBridge.setUnitPlayerActivity(game);
        SDKBridge.initWaterFall(Collections.singletonList(unit(1, NetWork.bytedance, "BANNER", AdType.Banner)), game);
        // The single Banner unit set up above is the first entry of the Banner list.
        banner = (BannerAdapter) PolyManager.getInstance().managerMap.get(AdType.Banner).get(0);
    }

    @Test
    public void aRenderedBannerFillsTheBottomContainer() {
        SDKBridge.loadBanner();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.container.getLayoutParams();
        assertSame(game.findViewById(android.R.id.content), banner.container.getParent());
        // The container is 400 by 60 dp, converted with the adapter's own helper.
        assertEquals(banner.dpToPx(400), params.width);
        assertEquals(banner.dpToPx(60), params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);
        idle(0);
        assertEquals(1, banner.container.getChildCount());

        // A second load replaces the banner shown instead of stacking a second view.
        SDKBridge.loadBanner();
        idle(0);
        assertEquals(1, banner.container.getChildCount());
    }

    @Test
    public void aLoadBeforeTheGameActivityExistsRequestsNothing() {
        // With no game activity there is nowhere to attach the banner, so no container is made.
        SDKBridge.setUnitPlayerActivity(null);
        SDKBridge.loadBanner();
        assertNull(banner.container);
    }

    @Test
    public void aLoadErrorOrADislikeEmptiesTheBanner() {
        SDKBridge.loadBanner();
        idle(0);
        new DislikeListener(banner).onSelected(0, "not interested");
        assertEquals(0, banner.container.getChildCount());

        // An extra child shows that a load error empties whatever the container holds.
        banner.container.addView(new android.view.View(game));
        new NativeExpressLoadListener(banner).onError(40006, "no ad");
        assertEquals(0, banner.container.getChildCount());
    }
}
