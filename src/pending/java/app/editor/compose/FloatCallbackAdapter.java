/*
 * Adapts a one-argument callback by mode. Mode 0 forwards a Float to the Tc.l_2 held in target,
 * and any other mode stores the argument, cast to P0.o_2, into the o0_2 held in target.
 */
package app.editor.compose;

import f0.o0_2;

public final class FloatCallbackAdapter implements Tc.l_2 {
    public final int mode;
    public final Object target;

    public FloatCallbackAdapter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                {
                    Tc.l_2 callback = (Tc.l_2) this.target;
                    Float value = (Float) obj;
                    // Unboxing here makes a null argument throw NullPointerException before the
                    // callback is reached.
                    value.floatValue();
                    callback.invoke(value);
                    return Fc.z_2.a;
                }
            default:
                ((o0_2) this.target).setValue((P0.o_2) obj);
                return Fc.z_2.a;
        }
    }
}
