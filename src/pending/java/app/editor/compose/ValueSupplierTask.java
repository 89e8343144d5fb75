/*
 * Performs one of three actions by mode. Mode 0 sends notifySeek with 3 to the view model's
 * listener, mode 1 returns the highest float from the entries of a b1.o_2, and any other mode
 * toggles a VolumeControlPanel between silence and its previous level. Mode 1 returns a Float, and
 * the others return Fc.z_2.a.
 */
package app.editor.compose;

import app.animation.VolumeControlPanel;
import app.animation.VolumeState;
import app.timeline.process.VolumeProcessModel;
import state.MutableStateHolder;
import state.StateHolder;
import app.editor.viewmodel.EditorController;

import java.util.ArrayList;

public final class ValueSupplierTask implements Tc.a_2 {
    public final int mode;
    public final Object target;

    public ValueSupplierTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                EditorController.notifySeek(((EditorViewModel) this.target).listener, 3);
                return Fc.z_2.a;
            case 1:
                {
                    // Largest value among the entries, or 0 when there are none.
                    ArrayList items = ((b1.o_2) this.target).e;
                    Object best;
                    if (items.isEmpty()) {
                        best = null;
                    } else {
                        // The first entry seeds the search. The loop then covers indices 1 through
                        // the value from Gc.r_2.f and stops when index reaches it, so a single
                        // entry skips the loop.
                        best = items.get(0);
                        float bestValue = ((b1.r_2) best).a.c();
                        int lastIndex = Gc.r_2.f(items);
                        int index = 1;
                        if (1 <= lastIndex) {
                            while (true) {
                                Object candidate = items.get(index);
                                float value = ((b1.r_2) candidate).a.c();
                                // Only a strictly greater value replaces best, so ties keep the
                                // earliest entry: values 2, 5, 5, 1 select index 1 and return 5.
                                // Float.compare ranks NaN above every other value.
                                if (Float.compare(bestValue, value) < 0) {
                                    best = candidate;
                                    bestValue = value;
                                }
                                if (index == lastIndex) {
                                    break;
                                }
                                index++;
                            }
                        }
                    }
                    b1.r_2 result = (b1.r_2) best;
                    // best stays null only for an empty list, which is the one case where 0.0F
                    // comes back.
                    return result != null ? result.a.c() : 0.0F;
                }
            default:
                {
                    VolumeControlPanel volumeControlPanel = (VolumeControlPanel) this.target;
                    VolumeState volumeState = volumeControlPanel.volumeState;
                    MutableStateHolder volumeLevel = volumeState.volumeLevel;
                    VolumeProcessModel volumeProcessModel = volumeState.volumeConfig;
                    // When muted, the level is restored from previousVolume, and a stored 0 is
                    // first replaced by 100, so unmuting from 0 restores 100. When not muted, the
                    // level goes to 0 and previousVolume is left as it was.
                    if ((Boolean) volumeState.muted.get()) {
                        StateHolder<Float> previousVolume = volumeProcessModel.previousVolume;
                        if (((Number) previousVolume.get()).floatValue() == 0.0F) {
                            previousVolume.set(100.0F);
                        }
                        volumeLevel.set(previousVolume.get());
                    } else {
                        volumeLevel.set(0.0F);
                    }
                    // The level is set before updateMuted and before it is copied into
                    // volumeConfig.volume, so both see the new value, and the listener gets
                    // volumeList last. For example, not muted at 60 sets the level and volume to
                    // 0.
                    volumeState.updateMuted();
                    volumeState.volumeConfig.volume = ((Number) volumeState.volumeLevel.get()).floatValue();
                    volumeControlPanel.listener.onVolumesChanged(volumeState.volumeList);
                    return Fc.z_2.a;
                }
        }
    }
}
