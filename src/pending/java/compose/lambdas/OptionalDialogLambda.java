/*
 * A Function0 with two bodies chosen by kind. The first dismisses the custom permission dialog
 * through an optional listener. The second reads element 0 of a captured list.
 */
package compose.lambdas;

import com.draranor.mediaPicker.data.enums.DialogType;

import editor.listeners.DialogListener;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * No-arg lambda for two call sites.
 *  kind=0 → listener?.dismissDialog(CUSTOM_PERMISSION_DIALOG)
 *  otherwise → first element of the captured list
 */
public final class OptionalDialogLambda implements Function0 {
    public final int kind;
    public final Object target;

    public OptionalDialogLambda(Object target, int kind) { this.kind = kind; this.target = target; }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                DialogListener l = (DialogListener) target;
                Unit result;
                // When the listener is null, invoke returns null instead of Unit, so the result
                // shows whether dismissDialog ran.
                if (l != null) {
                    l.dismissDialog(DialogType.CUSTOM_PERMISSION_DIALOG);
                    result = Unit.INSTANCE;
                } else {
                    result = null;
                }
                return result;
            }
            default:
                // Casts element 0 of the list and returns the result of its a method. An empty
                // list throws IndexOutOfBoundsException.
                return ((ad.o_2) ((List) target).get(0)).a();
        }
    }
}
