// Stand-in for Google Mobile Ads (not served by Maven Central): the status handed to the listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
