/*
 * Holds a color, a background color and an alpha. It also keeps static keyword sets for emphasis
 * values: auto or none; dot, sesame or circle shapes; filled or open fills; and after, before or
 * outside positions. A pattern matches runs of whitespace.
 */
package text.emphasis;

import com.google.common.collect.z_2;

import java.util.regex.Pattern;

public final class TextEmphasisStyle {
    public static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s+");
    public static final z_2<String> AUTO_OR_NONE_VALUES;
    public static final z_2<String> MARK_SHAPES;
    public static final z_2<String> MARK_FILLS;
    public static final z_2<String> MARK_POSITIONS;

    public final int color;
    public final int backgroundColor;
    public final int alpha;

    static {
        // Each z_2.k call gets the count of the strings after it as its first argument.
        AUTO_OR_NONE_VALUES = z_2.k(2, "auto", "none");
        MARK_SHAPES = z_2.k(3, "dot", "sesame", "circle");
        MARK_FILLS = z_2.k(2, "filled", "open");
        MARK_POSITIONS = z_2.k(3, "after", "before", "outside");
    }

    public TextEmphasisStyle(int color, int backgroundColor, int alpha) {
        this.color = color;
        this.backgroundColor = backgroundColor;
        this.alpha = alpha;
    }

}
