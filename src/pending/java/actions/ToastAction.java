/*
 * Packs two no-argument callbacks into one class, chosen by variant. Variant 0 invokes a wrapped
 * a_2. Any other value shows a short toast.
 */
package actions;

import Fc.z_2;

import Tc.a_2;

import android.app.Activity;
import android.widget.Toast;

public final class ToastAction implements a_2 {
    // Selects which of the grouped callbacks this instance performs.
    public final int variant;
    public final Object target;

    public ToastAction(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    ((a_2) this.target).invoke();
                    return z_2.a;
                }
            default:
                // target must be an Activity on this path. The text is a fixed literal rather than
                // a resource, so it is not localized.
                Toast.makeText((Activity) this.target, "Background Processing not allowed", Toast.LENGTH_SHORT).show();
                return z_2.a;
        }
    }
}
