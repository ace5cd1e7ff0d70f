// Stand-in for the Mintegral SDK's constants (an ad service, not rebuilt).
package com.mintegral.msdk;

public class MIntegralConstans {
    public static final int IVREWARDALERT_STATUS_NOTSHOWN = 0;
    public static final int IVREWARDALERT_STATUS_CLICKCONTINUE = 1;
    public static final int IVREWARDALERT_STATUS_CLICKCANCEL = 2;
}
