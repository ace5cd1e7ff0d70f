package com.yb.polylibrary.polyutils;

public class Util {
    public enum AdType {
        InterVideo,
        RewardVideo,
        Banner
    }

    /**
     * Gson matches JSON values to these constants by exact spelling.
     */
    public enum NetWork {
        bytedance,
        mintegral,
        gdt
    }
}
