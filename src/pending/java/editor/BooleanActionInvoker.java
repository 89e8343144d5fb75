/*
 * A two-argument callback that re-invokes one of two methods, handing the first argument on as the
 * composer. When $arity is 0, the empty case falls out of the switch to MainContainer on an
 * ExportMetaDataSettingsView. Any other value calls ShareButtons on an ExportView.
 */
package editor;

import Fc.z_2;

import app.editor2.ExportView;

import f0.O0_2;

public final class BooleanActionInvoker implements Tc.p_2 {
    public final int $arity;
    public final Object receiver;

    public BooleanActionInvoker(int n, int n2, Object object) {
        this.$arity = n2;
        this.receiver = object;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.$arity) {
            default: {
                f0.k composer = (f0.k) object;
                ((Number) object2).intValue();
                ((ExportView) this.receiver).ShareButtons(composer, O0_2.a((int) 1));
                return z_2.a;
            }
            case 0: 
        }
        f0.k composer = (f0.k) object;
        ((Number) object2).intValue();
        ((ExportMetaDataSettingsView) this.receiver).MainContainer(composer, O0_2.a((int) 1));
        return z_2.a;
    }
}
