// Stand-in for Google Mobile Ads (not served by Maven Central): the error a load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
