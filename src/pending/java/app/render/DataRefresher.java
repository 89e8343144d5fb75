/*
 * Passes the view state's recording info, read at call time, to the controller's onClickedDone
 * callback; ActionDispatcher does the same for pause.
 */
package app.render;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DataRefresher implements Function0 {
    public final RecordAudioView controller;

    public DataRefresher(RecordAudioView controller) {
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        this.controller.onClickedDone.invoke(this.controller.viewState.getRecordingInfo());
        return Unit.INSTANCE;
    }
}
