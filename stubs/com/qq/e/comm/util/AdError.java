/** Stand-in for the GDT ad SDK's AdError: the code and message a failed load reports. */
package com.qq.e.comm.util;

public class AdError {
    /** The code the stand-ins report for "no ad". */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static AdError noAd() {
        return new AdError(NO_AD, "没有匹配的广告");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
