/*
 * Declares one callback turning a typed source value into an o_2.
 */
package C6;

import java.lang.reflect.Type;

public interface t_2<T> {
    o_2 serialize(T src, Type typeOfSrc, s_2 context);
}
