// Stand-in for Firebase Crashlytics (not served by Maven Central): called members only; reports
// go to the Android log.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void log(String message) {
        android.util.Log.i("Crashlytics", message);
    }

    public void recordException(Throwable throwable) {
        android.util.Log.w("Crashlytics", throwable);
    }

    public void setCustomKey(String key, boolean value) {
    }

    public void setCustomKey(String key, String value) {
    }
}
