/*
 * Wraps one private SharedPreferences file, opened through the application context, behind calls
 * that choose the typed getter or setter from a Class token. Boolean, Integer, Long and Float map
 * to their own methods, and every other type is stored as a String. read, write, getValue and
 * putValue only forward to getWithDefault, get and put.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

/**
 * Typed get/put over the app's shared preferences. A missing entry reads as false, 0, 0L, 0f or ""
 * unless the caller passes its own default.
 */
public final class PreferenceStore {

    public static final String FILE_NAME = "app_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    private static <T> T zero(Class<T> type) {
        if (type == Boolean.class) return (T) Boolean.FALSE;
        if (type == Integer.class) return (T) Integer.valueOf(0);
        if (type == Long.class) return (T) Long.valueOf(0L);
        if (type == Float.class) return (T) Float.valueOf(0f);
        // Every type not listed above falls through to the empty string, which matches put storing
        // such types as a String.
        return (T) "";
    }

    @SuppressWarnings("unchecked")
    public static <T> T getWithDefault(Context context, Class<T> type, String key, T defaultValue) {
        SharedPreferences p = prefs(context);
        // An absent key returns the caller's default unchanged, so the fallback values passed to
        // the typed getters below only matter for keys that exist.
        if (!p.contains(key)) return defaultValue;
        if (type == Boolean.class) return (T) Boolean.valueOf(p.getBoolean(key, false));
        if (type == Integer.class) return (T) Integer.valueOf(p.getInt(key, 0));
        if (type == Long.class) return (T) Long.valueOf(p.getLong(key, 0L));
        if (type == Float.class) return (T) Float.valueOf(p.getFloat(key, 0f));
        return (T) p.getString(key, (String) defaultValue);
    }

    public static <T> T get(Context context, Class<T> type, String key) {
        return getWithDefault(context, type, key, zero(type));
    }

    public static void put(Context context, Class<?> type, String key, Object value) {
        SharedPreferences.Editor e = prefs(context).edit();
        // value must be of the boxed type named by type, or the cast throws ClassCastException;
        // apply writes asynchronously and reports no failure.
        if (type == Boolean.class) e.putBoolean(key, (Boolean) value);
        else if (type == Integer.class) e.putInt(key, (Integer) value);
        else if (type == Long.class) e.putLong(key, (Long) value);
        else if (type == Float.class) e.putFloat(key, (Float) value);
        else e.putString(key, (String) value);
        e.apply();
    }

    public static <T> T read(Context context, Class<T> type, String key, T defaultValue) {
        return getWithDefault(context, type, key, defaultValue);
    }

    public static void write(Context context, Class<?> type, String key, Object value) {
        put(context, type, key, value);
    }

    public static <T> T getValue(Context context, Class<T> type, String key, T defaultValue) {
        return getWithDefault(context, type, key, defaultValue);
    }

    public static <T> T getValue(Context context, Class<T> type, String key) {
        return get(context, type, key);
    }

    public static void putValue(Context context, Class<?> type, String key, Object value) {
        put(context, type, key, value);
    }

    /** Keeps the last product list that billing reported, as JSON under "saved_offers". */
    public static void saveOffers(List<?> offers, Context context) {
        // A new Gson turns the list into JSON, and the string replaces any earlier list stored
        // under the same key.
        put(context, String.class, "saved_offers", new Gson().toJson(offers));
    }
}
