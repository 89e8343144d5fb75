/*
 * Wraps a seek as a no-argument Kotlin callback: each invoke passes the captured position to the
 * owner's setPosition and then returns Unit.
 */
package app.editor.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import viewmodel.EditorViewModel;

public final class SeekToAction implements Function0<Unit> {
    public final EditorViewModel owner;
    public final long position;

    public SeekToAction(EditorViewModel editorViewModel, long j) {
        this.owner = editorViewModel;
        this.position = j;
    }

    @Override
    public final Unit invoke() {
        long j = this.position;
        this.owner.setPosition(j);
        return Unit.INSTANCE;
    }
}
