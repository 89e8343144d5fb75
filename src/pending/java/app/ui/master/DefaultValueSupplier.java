package app.ui.master;

import Ce.f_2;
import Fc.z_2;
import Tc.a_2;
import app.timeline.TimelineItem;
import f0.A1_2;

/**
 * Returns a fixed result chosen by kind: z_2.a for 0, null for 1, and for any other kind a new f_2
 * wrapping TimelineItem's serializer, built afresh on every call.
 */
public final class DefaultValueSupplier implements a_2 {
    public final int kind;

    public DefaultValueSupplier(int handler) {
        this.kind = handler;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return z_2.a;
            case 1:
                {
                    A1_2 ignored = q0.g_2.a;
                    return null;
                }
        }
        return new f_2<>(TimelineItem.Companion.serializer());
    }
}
