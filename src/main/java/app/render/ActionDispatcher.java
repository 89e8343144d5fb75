/*
 * Passes the state's current recording info to the controller's onClickedPause callback. The info
 * is read each time this is invoked, not at construction; DataRefresher does the same for done.
 */
package app.render;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionDispatcher implements Function0<Unit> {
    public final RecordAudioViewModel state;
    public final RecordAudioView controller;

    public ActionDispatcher(RecordAudioView controller, RecordAudioViewModel state) {
        this.controller = controller;
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        this.controller.onClickedPause.invoke(this.state.getCurrentRecordingInfo());
        return Unit.INSTANCE;
    }
}
