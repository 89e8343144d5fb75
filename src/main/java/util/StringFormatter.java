package util;

/** Text of a number picker's value, as the time picker keeps it: the number followed by suffix. */
public final class StringFormatter {
    public static String format(int value, String suffix) {
        return value + suffix;
    }
}
