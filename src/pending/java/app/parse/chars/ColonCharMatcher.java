/*
 * Predicate on a boxed Character that returns true only for a colon.
 */
package app.parse.chars;

import Tc.l_2;

public final class ColonCharMatcher implements l_2 {
    @Override
    public final Object invoke(final Object o) {
        return ((Character) o).charValue() == ':';
    }
}
