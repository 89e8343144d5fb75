package C6;

import com.google.gson.reflect.TypeToken;

/**
 * Factory yielding a v_2 adapter for the given gson and type token.
 */
public interface w_2 {
    <T> v_2<T> a(i_2 gson, TypeToken<T> type);
}
