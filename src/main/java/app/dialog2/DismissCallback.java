/*
 * Adapts a Kotlin no-argument function to a dialog dismiss listener, invoking it on every dismiss
 * event and ignoring which dialog fired it.
 */
package app.dialog2;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DismissCallback implements DialogInterface.OnDismissListener {
    public final Function0<?> action;

    public DismissCallback(Function0<?> action) {
        this.action = action;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        action.invoke();
    }
}
