package com.yb.polylibrary.polysdk;

import com.yb.polylibrary.polyutils.Util;

/**
 * One ad unit of the waterfall; Gson reads a list of these from the waterfall JSON.
 */
public class AdUnitProp {
    /**
     * Gson matches JSON keys to these field names, so renaming a field stops it from being read.
     */
    public int index;
    public double ECPM;
    public Util.NetWork netWork;
    public String appId;
    public String adKey;
    public Util.AdType adType;

    public AdUnitProp(int index, double ECPM, Util.NetWork netWork, String appId, String adKey, Util.AdType adType) {
        this.index = index;
        this.ECPM = ECPM;
        this.netWork = netWork;
        this.appId = appId;
        this.adKey = adKey;
        this.adType = adType;
    }
}
