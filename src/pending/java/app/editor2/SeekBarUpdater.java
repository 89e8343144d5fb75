/*
 * Runs one of three actions, chosen by the kind given at construction. Kind 0 returns a Boolean
 * about the last entry of a list state. Kind 1 resets a BackgroundView. Any other kind copies a
 * VolumeControlPanel's level into its config, then passes the volume list to its listener.
 */
package app.editor2;

import app.animation.VolumeControlPanel;
import app.editor.background.BackgroundView;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class SeekBarUpdater implements Function0 {
    public final int kind;
    public final Object target;

    public SeekBarUpdater(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                final I.x_2 listState = (I.x_2) this.target;
                // An empty i() makes this null and the result false. With e() of 10, index 9 is
                // needed; an offset of 900 plus a() of 120 is 1020, which is above a d() of 1000,
                // so the result is false.
                final I.m_2 itemInfo = CollectionsKt.lastOrNull(listState.i());
                // True when the final item is visible and ends within the viewport.
                return itemInfo != null && itemInfo.getIndex() == listState.e() - 1 && itemInfo.getOffset() + itemInfo.a() <= listState.d();
            }
            case 1: {
                ((BackgroundView) this.target).onReset();
                return Unit.INSTANCE;
            }
            default: {
                final VolumeControlPanel volumeControlPanel = (VolumeControlPanel) this.target;
                // The config is set before updateTracks runs.
                volumeControlPanel.volumeState.volumeConfig.value = ((Number) volumeControlPanel.volumeState.volumeLevel.get()).floatValue();
                volumeControlPanel.listener.updateTracks(volumeControlPanel.volumeState.volumeList);
                return Unit.INSTANCE;
            }
        }
    }
}
