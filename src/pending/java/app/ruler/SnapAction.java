/*
 * Snaps a ruler slider to the nearest multiple of its step after a scroll. It scrolls by the
 * remaining difference and reports the new index to onValueChanged. It then records a speed from
 * the two packed touch offsets, derives an average from it, and picks stepCount according to the
 * touch direction.
 */
package app.ruler;

import util.func.NoArgFunction;

import app.state.FileConfigFlow;
import app.state.MutableState;

public final class SnapAction implements NoArgFunction {

    public final RulerSliderContainer rotation;
    public final MutableState offsetState;
    public final FileConfigFlow speedState;
    public final FileConfigFlow averageSpeed;

    public SnapAction(
            RulerSliderContainer rotation,
            MutableState offsetState,
            FileConfigFlow floatState,
            FileConfigFlow floatState2) {
        this.rotation = rotation;
        this.offsetState = offsetState;
        this.speedState = floatState;
        this.averageSpeed = floatState2;
    }

    @Override
    public Object invoke() {
        RulerSliderViewModel rulerSliderViewModel = this.rotation.viewModel;
        float offset = ((Number) offsetState.getValue()).floatValue();
        float step = rulerSliderViewModel.stepSize;
        // Java's % keeps the sign of the offset, so mod lies strictly between -step and step, and
        // each sign needs its own branch.
        float mod = offset % step;
        float diff = (float) 0;
        // With step 10: offset 23 gives mod 3 and diff -3, landing on 20. Offset 27 gives mod 7
        // and diff 3, landing on 30. Offset -23 gives mod -3 and diff 3, landing on -20. Offset
        // -27 gives mod -7, l is 7, which exceeds 5, so diff is -3 and the slider lands on -30.
        if (mod < diff) {
            float l = -mod;
            float threshold = step / 2;
            if (l > (float) threshold) {
                l = -(step + mod);
            }
            diff = l;
        } else if (mod > (float) (step / 2)) {
            diff = step - mod;
        } else {
            diff = -mod;
        }
        rulerSliderViewModel.scrollBy(Float.valueOf(diff).floatValue());
        // The index is reported after the scroll, so listeners see the snapped position.
        this.rotation.onValueChanged.invoke(rulerSliderViewModel.currentIndex());
        rulerSliderViewModel.flingActive = false;
        rulerSliderViewModel.animationStart = System.currentTimeMillis();
        // Each long packs two floats; the upper 32 bits hold the component compared here.
        float prev = Float.intBitsToFloat((int) (rulerSliderViewModel.lastTouchOffset >> 32));
        float current = Float.intBitsToFloat((int) (rulerSliderViewModel.touchOffset >> 32));
        diff = Math.abs(prev - current);
        this.speedState.setValue(Float.valueOf(diff));
        rulerSliderViewModel.lastFrameTime = rulerSliderViewModel.animationStart - rulerSliderViewModel.frameDelta;
        // The average is the stored speed divided by the lastFrameTime value set on the previous
        // line.
        this.averageSpeed.setValue(Float.valueOf(((Number) this.speedState.getValue()).floatValue() / rulerSliderViewModel.lastFrameTime));

        prev = Float.intBitsToFloat((int) (rulerSliderViewModel.lastTouchOffset >> 32));
        current = Float.intBitsToFloat((int) (rulerSliderViewModel.touchOffset >> 32));
        // This re-reads the same packed components. When the last offset exceeds the current one,
        // stepCount takes selectedIndex; otherwise it takes step.
        if (prev > current) {
            rulerSliderViewModel.stepCount = rulerSliderViewModel.selectedIndex;
        } else {
            rulerSliderViewModel.stepCount = rulerSliderViewModel.step;
        }
        return Fc.z_2.a;
    }
}
