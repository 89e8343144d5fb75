/*
 * Unboxes its argument as an Integer and returns the negation; Integer.MIN_VALUE overflows back to
 * itself.
 */
package editor;

public final class NegateIntFunctionAlt implements Tc.l_2 {
    @Override
    public final Object invoke(Object input) {
        int i = ((Integer) input).intValue();
        return -i;
    }
}
