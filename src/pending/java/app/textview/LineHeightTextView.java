/*
 * A TextView that, whenever a text appearance is applied, also takes a line height from that
 * appearance style. The height is read either as a literal dimension or by following a theme
 * attribute reference. A theme boolean, treated as true when absent, turns this extra step off.
 */
package app.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import styles.StyleableAttrs;
import theme.ThemeAttributes;
import widget.CompatTextView;

public final class LineHeightTextView extends CompatTextView {

    /**
     * resolve dimension pixel size
     * @param context context
     * @param a typed array
     * @param indexes indexes
     * @return dimension pixel size might be from theme
     */
    public static int resolveDimensionPixelSize(Context context, TypedArray a, int... indexes) {
        int value = -1;
        // Tries each index in order and stops at the first that yields a non-negative size; -1
        // means nothing matched. For example, if index 1 is absent, getValue fails, the direct
        // read returns -1, and index 2 is tried next.
        for (int index = 0; index < indexes.length && value < 0; index++) {
            int resId = indexes[index];

            TypedValue tv = new TypedValue();
            if (!a.getValue(resId, tv) || tv.type != TypedValue.TYPE_ATTRIBUTE) {
                //not a theme attribute, read the dimension directly
                value = a.getDimensionPixelSize(resId, -1);
            } else {
                // A theme attribute reference is looked up in the context's current theme, and the
                // temporary array is recycled right after.
                TypedArray cpyTa = context.getTheme().obtainStyledAttributes(new int[]{tv.data});
                value = cpyTa.getDimensionPixelSize(0, -1);
                cpyTa.recycle();
            }
        }
        return value;
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);

        boolean applyLineHeight = ThemeAttributes.resolveBoolean(context, 2130969811, true);

        if(applyLineHeight) {
            TypedArray a = context.getTheme().obtainStyledAttributes(resId, StyleableAttrs.TEXT_APPEARANCE);
            int lineHeight = resolveDimensionPixelSize(getContext(), a, 1, 2);
            a.recycle();

            // Zero counts as a valid height; only the -1 not-found result leaves the line height
            // unchanged.
            if (lineHeight >= 0) {
                this.setLineHeight(lineHeight);
            }
        }
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
