/*
 * Provides two unrelated no-argument callbacks, selected by kind. Kind 0 takes an EditorScreen:
 * when the view model allows interaction, it schedules a PlayStateEmitter for that screen;
 * otherwise it passes the toggle-play-pause tool item to the view model's click handler, and
 * returns Unit. Any other kind reads a boolean MutableState and returns a MotionValue of a scaled
 * size.
 */
package app.editor.viewmodel;

import androidx.compose.runtime.MutableState;
import app.AppSettings;
import app.editor.toolmenu.ToolMenuItems;
import app.motion.MotionValue;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredStateLambda implements Function0 {
    public final int kind;
    public final Object state;

    public DeferredStateLambda(Object state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        Object state = this.state;
        switch (i) {
            case 0:
                EditorScreen screen = (EditorScreen) state;
                EditorViewModel editor = screen.viewModel;

                if (editor.isInteractionEnabled) {
                    re.b_2 mainDispatcher = ke.T_2.a;
                    le.g_2 scopeContext = pe.p_2.a.u1();
                    ke.E0_2 dispatcher = J0.g_2.i();
                    scopeContext.getClass();

                    d3.e_2.d(ke.F_2.a(Jc.h_2.a_2.a_3.c(scopeContext, dispatcher)), null, null, new PlayStateEmitter(null, screen), 3);
                } else {
                    editor.onButtonClicked(ToolMenuItems.togglePlayPause());
                }
                return Unit.INSTANCE;
            default:
                // False selects 328 and true selects 271 before AppSettings.scaleDimension, so a
                // true state gives MotionValue(scaleDimension(271f)). A null state value throws
                // NullPointerException on unboxing.
                float scaled = AppSettings.scaleDimension(!((Boolean) ((MutableState) state).getValue()).booleanValue() ? 328.0f : 271.0f);

                return new MotionValue(scaled);
        }
    }
}
