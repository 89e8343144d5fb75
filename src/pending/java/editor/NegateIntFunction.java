/*
 * Casts its argument to Integer and returns the negation; Integer.MIN_VALUE comes back unchanged
 * through overflow.
 */
package editor;

public final class NegateIntFunction implements Tc.l_2 {
    public NegateIntFunction() {
    }

    @Override
    public final Object invoke(Object object) {
        return -((Integer) object).intValue();
    }
}
