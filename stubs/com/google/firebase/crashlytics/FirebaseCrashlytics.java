// Stand-in for Firebase Crashlytics (not served by Maven Central): reports go to the Android log.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        android.util.Log.i("Crashlytics", message);
    }

    public void recordException(Throwable throwable) {
        android.util.Log.w("Crashlytics", throwable);
    }
}
