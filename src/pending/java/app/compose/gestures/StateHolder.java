/*
 * Picks the bring-into-view policy from the current Context: devices that report the
 * android.software.leanback feature get LeanbackBringIntoViewPolicy, and all others get the
 * standard default policy.
 */
package app.compose.gestures;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import functions.OneArgFunction;
import runtime.LocalReader;

public final class StateHolder implements OneArgFunction {
    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        // Leanback (TV) devices get their own policy.
        return !((Context) ((LocalReader) obj).read(AndroidCompositionLocals_androidKt.b_5)).getPackageManager().hasSystemFeature("android.software.leanback") ? BringIntoViewPolicy.Defaults.standard : LeanbackBringIntoViewPolicy.INSTANCE;
    }
}
