/*
 * Static int helpers. They convert with a range check, clamp, saturate, and turn a collection into
 * an int array.
 */
package app.util;

import runtime.Checks;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.RandomAccess;

import text.Strings;

public final class IntUtils extends base.NumberUtils {
    public static int toIntChecked(long value) {
        int result = (int) value;
        // For example, 2147483648L casts to -2147483648. That differs from the input, so
        // checkArgument gets false along with the value.
        Checks.checkArgument(result == value, "Out of range: %s", value);
        return result;
    }

    // Clamps value into [min, 1073741823].
    public static int clamp(int value, int min) {
        int max = 1073741823;
        // Any min above 1073741823 throws, because the range would be empty.
        if (!(min <= 1073741823)) {
            throw new IllegalArgumentException(Strings.format(
                    "min (%s) must be less than or equal to max (%s)", min, max));
        }
        // clamp(5, 10) returns 10, and clamp(2000000000, 0) returns 1073741823.
        return Math.min(Math.max(value, min), max);
    }

    public static int saturatedToInt(long value) {
        // 3000000000L gives Integer.MAX_VALUE instead of wrapping to a negative number.
        if (value > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        if (value < -2147483648L) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }

    public static int[] toIntArray(AbstractCollection collection) {
        // An EmptyIntList returns a new empty array without calling toArray.
        if (collection instanceof EmptyIntList) {
            return new int[0];
        }
        Object[] objArr = collection.toArray();
        int length = objArr.length;
        int[] result = new int[length];
        for (int i = 0; i < length; i++) {
            Object obj = objArr[i];
            // A null element throws here. A non-Number element throws on the cast, and a Double
            // such as 3.9 becomes 3.
            obj.getClass();
            result[i] = ((Number) obj).intValue();
        }
        return result;
    }

    /**
     * An immutable empty list: size is always 0, and get throws for every index.
     */
    public static final class EmptyIntList extends AbstractList<Integer> implements RandomAccess, Serializable {
        @Override
        // java.util.List
        public Integer get(int index) {
            throw new IndexOutOfBoundsException();
        }

        @Override
        // java.util.Collection, java.util.List
        public int size() {
            return 0;
        }
    }
}
