package lifecycle;

public final class t_2 {

    /**
     * Returns a builder holding the prefix, then the number, then the suffix.
     */
    public static StringBuilder a(final String prefix, final String suffix,
                                  final long count) {
        // Adds no separator. For example, prefix "in ", suffix "s" and count 5 give "in 5s".
        return new StringBuilder(prefix).append(count).append(suffix);
    }
}
