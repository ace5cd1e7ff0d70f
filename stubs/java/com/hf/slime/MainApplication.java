// Stand-in for the game's Application (the Unity game is not rebuilt).
package com.hf.slime;

import android.app.Application;
import android.util.Log;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("Game", "MainApplication onCreate");
    }
}
