/*
 * Kind 0 maps a boxed Integer to a new GradientSelectAction. Every other kind tests whether a
 * boxed Character is a hyphen, so '-' gives true and '+' gives false.
 */
package app.compose.host;

import kotlin.jvm.functions.Function1;

public final class CharPredicate implements Function1 {
    public final int kind;

    public CharPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                return new GradientSelectAction(((Integer) obj).intValue());
            }
            default: return Boolean.valueOf(((Character) obj).charValue() == '-');
        }
    }
}
