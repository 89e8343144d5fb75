package com.selvivan.video_merger.constants;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * The user's purchase state for the whole process. CustomApplication sets it from the pref
 * "premium_user" at start; screens observe it.
 */
public final class User {

    public enum Type {
        FREE,
        SUBSCRIBED
    }

    /** A LiveData that can be set from any thread. */
    public static final class State extends MutableLiveData<Type> {
        State(Type initial) {
            super(initial);
        }

        public void set(Type type) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(type);
            } else {
                postValue(type);
            }
        }
    }

    public static final State state = new State(Type.FREE);
    /** The same state under the name the home screen observes. */
    public static final State userType = state;

    public static boolean isPremium() {
        return state.getValue() == Type.SUBSCRIBED;
    }
}
