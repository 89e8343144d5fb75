/*
 * Packs three no-argument callbacks into one class, chosen by variant. Variant 0 invokes a wrapped
 * a_2. Variant 1 hands an OnTapCancelExportFailContinuation for an ExportComponent to d3.e_2.d.
 * Any other value selects the back tool on an EditorToolbar. The target's type must match the
 * variant, because invoke casts it without checking.
 */
package actions;

import Fc.z_2;

import Tc.a_2;

import app.editor2.ExportComponent;
import app.editor2.OnTapCancelExportFailContinuation;

import ke.F_2;

import editor.toolbar.EditorToolbar;

import app.editor.toolmenu.ToolMenuItems;

public final class DispatchAction implements a_2 {
    // Selects which of the grouped callbacks this instance performs.
    public final int variant;
    public final Object target;

    public DispatchAction(Object target, int variant) {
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
            case 1:
                {
                    ExportComponent component = (ExportComponent) this.target;
                    // The continuation gets the component and null and is passed with F_2.b(), two
                    // nulls and 3.
                    d3.e_2.d(F_2.b(), null, null, new OnTapCancelExportFailContinuation(component, null), 3);
                    return z_2.a;
                }
            // Any variant other than 0 or 1, such as 2, ends up here.
            default:
                ((EditorToolbar) this.target).toolList.selectTool(ToolMenuItems.backTool());
                return z_2.a;
        }
    }
}
