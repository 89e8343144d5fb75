/*
 * Composable callback that renders text through TextRenderer on the given composer. It passes the
 * stored value, label, modifier, alignment, padding, alpha and shape. The Integer argument is used
 * only for a getClass call, so a null second argument throws NullPointerException. flags is ORed
 * with 1 before ModeHelper.updateChangedFlags, while flags2 is passed on unchanged.
 */
package app.compose.host;

import alignment.Alignment;
import androidx.compose.ui.Modifier;
import graphics.Shape;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import layout.PaddingValues;
import paint.TextValue;
import runtime.Composer;
import runtime.ModeHelper;

public final class TextLambda implements Function2 {
    public final int flags;
    public final int flags2;
    public final Modifier modifier;
    public final String label;
    public final TextValue text;
    /**
     * Typed as Alignment and passed in the fourth render position.
     */
    public final Alignment colors;
    /**
     * Typed as PaddingValues and passed in the fifth render position.
     */
    public final PaddingValues style;
    public final float alpha;
    public final Shape shape;

    public TextLambda(TextValue text, String label, Modifier modifier, Alignment colors, PaddingValues style, float alpha, Shape shape, int flags, int flags2) {
        this.text = text;
        this.label = label;
        this.modifier = modifier;
        this.colors = colors;
        this.style = style;
        this.alpha = alpha;
        this.shape = shape;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        Composer composer = (Composer) a;
        ((Integer) b).getClass();
        // The OR with 1 means the low bit is always set in what updateChangedFlags receives,
        // whatever flags holds.
        int changedFlags = ModeHelper.updateChangedFlags(this.flags | 1);
        TextRenderer.render(this.text, this.label, this.modifier, this.colors, this.style, this.alpha, this.shape, composer, changedFlags, this.flags2);
        return Unit.INSTANCE;
    }
}
