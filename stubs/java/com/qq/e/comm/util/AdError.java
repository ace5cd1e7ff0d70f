// Stand-in for the GDT ad SDK's error (an ad service, not rebuilt).
package com.qq.e.comm.util;

public class AdError {
    public static final int NO_POS_ID = 4001;
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
