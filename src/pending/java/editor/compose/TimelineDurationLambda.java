/*
 * Function2 that adds one icon-and-label item to the host's transitionTabRow. The label shows
 * durationState's current value with one decimal place and an 's' suffix, and it is rebuilt on
 * each invocation.
 */
package editor.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import f0.k;
import f0.o0_2;

import app.AppSettings;
import app.editor.toolmenu.ButtonConstants;
import app.ui.master.ComponentFactory2;
import app.ui.master.EditorScreen;

public final class TimelineDurationLambda implements Function2 {
    public final TransitionView host;
    public final o0_2 durationState;

    public TimelineDurationLambda(TransitionView host, o0_2 durationState) {
        this.host = host;
        this.durationState = durationState;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        k composer = (k) composerObj;
        int changed = (Integer) changedObj;
        // The item is built only when composer.p returns true for bit 0 of changed and for whether
        // its low two bits differ from 2. Otherwise composer.E() is called instead.
        if ((composer.p(changed & 1, (changed & 3) != 2))) {
            EditorScreen tabRow = this.host.transitionTabRow;
            String icon = ButtonConstants.durationIcon;
            TransitionViewModel viewModel = this.host.viewModel;
            long durationMs = ((Number) this.durationState.getValue()).longValue();
            long divisor = viewModel.maxDurationMs * 10L;
            // The whole part is durationMs / (maxDurationMs * 10) and the decimal is the remainder
            // divided by maxDurationMs. With maxDurationMs 100 and durationMs 2350, divisor is
            // 1000, giving 2 and then 350 / 100 = 3, so the label is 2.3s. A maxDurationMs of 0
            // makes the division throw ArithmeticException.
            StringBuilder labelBuilder = (new StringBuilder()).append(durationMs / divisor).append('.');
            long unit = viewModel.maxDurationMs;
            String label = labelBuilder.append(durationMs % divisor / unit).append('s').toString();
            long defaultDuration = AppSettings.strings.defaultDuration;
            tabRow.ItemWithAction(ComponentFactory2.createIconWithText(icon, label, defaultDuration), null, composer, 0, 2);
        } else {
            composer.E();
        }

        return Unit.INSTANCE;
    }
}
