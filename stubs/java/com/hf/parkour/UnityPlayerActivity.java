// Stand-in for the game's activity (the Unity game is not rebuilt): a plain game view, and in onCreate
// the SDKBridge start-up calls that the game's scripts make, in the order SDKBridge's comments ask.
package com.hf.parkour;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.yb.polylibrary.polybridge.SDKBridge;
import com.yb.polylibrary.service.ChannelSDKListener;

public class UnityPlayerActivity extends Activity {
    public static final String TAG = "Game";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView gameView = new TextView(this);
        gameView.setText("Game");
        gameView.setTextColor(Color.WHITE);
        gameView.setGravity(Gravity.CENTER);
        gameView.setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
        setContentView(gameView);

        SDKBridge.initPolySDK(this, "YOUR_APP_NAME", "YOUR_CHANNEL");
        SDKBridge.initAnalysis(getApplicationContext(), "YOUR_CHANNEL", "YOUR_TT_APP_ID", "YOUR_APP_NAME");
        SDKBridge.initTTAnalysis("YOUR_TT_APP_ID");
        SDKBridge.initUMAnalysis("YOUR_CHANNEL");
        SDKBridge.initGBAnalysis();
        SDKBridge.initTTAd("YOUR_TT_APP_ID", "YOUR_TT_INTER_VIDEO_ID", "YOUR_TT_REWARD_VIDEO_ID", "YOUR_TT_BANNER_ID");
        SDKBridge.initMTGAd("YOUR_MTG_APP_ID", "YOUR_MTG_APP_KEY");
        SDKBridge.setUUID();
        SDKBridge.regesiter();
        SDKBridge.initABTest(this, 50);
        SDKBridge.setUnitPlayerActivity(this);
        SDKBridge.setRewardListener(new ChannelSDKListener() {
            @Override
            public void onChannelRewarded(boolean rewarded) {
                Log.d(TAG, "rewarded: " + rewarded);
            }
        });
        SDKBridge.downloadWaterFallFile(this, "YOUR_WATERFALL_PATH");
    }
}
