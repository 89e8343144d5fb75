package dalrodor

import L0.w_2
import app.melririo.viewmodel.SoundAudioSheetView
import com.draranor.editor.data.enums.SoundViewLocalAudioType
import f0.O0_2
import f0.k
import f0.o0_2
import x0.c_2

class SliderInteractionHandler(
    private val sliderState: DalroDor,
    private val isDraggedState: o0_2<Boolean>
) : (w_2, c_2) -> Unit {
    /**
     * Adds the drag's x delta to the offset and clamps it to [0, trackWidth]; the y part is
     * ignored.
     */
    override fun invoke(action: w_2, offset: c_2) {
        isDraggedState.value = true
        with(sliderState.viewModel) {
            // The drag's x lies in the high 32 bits of the packed value
            this.offsetState.value =
                (offsetState.value + Float.fromBits((offset.a shr 32).toInt())).coerceIn(0f, trackWidth.toFloat())
        }
        action.a()
    }
}

class SoundAudioSheetRecomposer(
    private val sheetView: SoundAudioSheetView,
    private val audioType: SoundViewLocalAudioType
) : (k, Int) -> Unit {
    override fun invoke(composer: k, changed: Int) {
        // The changed flags are ignored; O0_2.a(1) is always passed.
        sheetView.LocalAudioContent(audioType, composer, O0_2.a(1))
    }
}
