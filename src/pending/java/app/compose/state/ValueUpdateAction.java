/*
 * Action that retargets a transition entry. When start or end differs from the entry's values, it
 * stores them with the spec, rebuilds the TimelineGesture, flags the owner as changed and marks
 * the entry dirty and unfinished.
 */
package app.compose.state;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ValueUpdateAction implements Function0 {
    public final Number start, end;
    public final TransitionStates.Entry state;
    public final AnimationSpec spec;

    public ValueUpdateAction(Number start, TransitionStates.Entry state, Number end, AnimationSpec spec) {
        this.start = start;
        this.state = state;
        this.end = end;
        this.spec = spec;
    }

    @Override
    public final Object invoke() {
        TransitionStates.Entry entry = state;
        // Number.equals compares type as well as value, so an Integer 1 against a Double 1.0
        // counts as a change. If both bounds match, a different spec is not applied.
        if (!start.equals(entry.start) || !end.equals(entry.end)) {
            entry.start = start;
            entry.end = end;
            entry.spec = spec;
            entry.animation = new TimelineGesture(spec, entry.data, start, end, null);
            TransitionStates owner = entry.owner;
            owner.changed.setValue(true);
            entry.finished = false;
            entry.dirty = true;
        }
        return Unit.INSTANCE;
    }
}
