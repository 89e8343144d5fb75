/*
 * Keeps the blur being edited as Compose state, next to the blur the screen started with. Each
 * setter builds a changed copy of the current model and stores it through setCurrentBlur, so
 * observers get a new value rather than an in-place change. setBlurType handles switching effects.
 * Going back to the starting type restores the starting settings, and any other listed type keeps
 * the current fields but zeroes the ones that type uses.
 */
package app.calrolia

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.background.BlurModel
import com.draranor.editor.data.enums.BlurType

class BlurViewModel(selectedBlur: BlurModel) : ViewModel() {

    /**
     * Starts as the same instance as originalBlur, so it must not be changed in place; the setters
     * here store copies instead.
     */
    private val currentBlur = mutableStateOf(selectedBlur)
    /**
     * Snapshot of the starting blur, which setBlurType reads to bring back earlier settings.
     */
    val originalBlur = mutableStateOf(selectedBlur)

    fun getCurrentBlur(): BlurModel {
        return currentBlur.value
    }

    fun setCurrentBlur(blur: BlurModel) {
        currentBlur.value = blur
    }

    fun setAmount(amount:Float) {
        setCurrentBlur(getCurrentBlur().copy(density = amount))
    }

    fun setThreshold(value: Float) = setCurrentBlur(getCurrentBlur().copy(threshold = value))

    fun setRedIntensity(value: Float) = setCurrentBlur(getCurrentBlur().copy(redChannelDensity = value))

    fun setGreenIntensity(value: Float) = setCurrentBlur(getCurrentBlur().copy(greenChannelDensity = value))

    fun setBlueIntensity(value: Float) = setCurrentBlur(getCurrentBlur().copy(blueChannelDensity = value))

    fun setAngle(value: Float) = setCurrentBlur(getCurrentBlur().copy(direction = value))

    /**
     * Picking the type that is already active does nothing, so the current edits are kept.
     */
    fun setBlurType(type: BlurType) {
        if(getCurrentBlur().type != type) {
            // Going back to the starting type restores its whole model and drops edits made since.
            // For example, start on SurfaceBlur, switch to MotionBlur, then back to SurfaceBlur,
            // and the original threshold returns.
            if(type == originalBlur.value.type) {
                setCurrentBlur(originalBlur.value)
            } else {
                // Types without a branch fall to else and leave the current blur unchanged.
                when(type) {
                    BlurType.GaussianBlur -> {
                        // copy() comes before apply so the zeroing changes a new object. Fields
                        // that are not reset, such as threshold here, carry over from the current
                        // blur.
                        setCurrentBlur(getCurrentBlur().copy().apply {
                            this.type = BlurType.GaussianBlur
                            density = 0f
                        })
                    }
                    BlurType.SurfaceBlur -> {
                        setCurrentBlur(getCurrentBlur().copy().apply {
                            this.type = BlurType.SurfaceBlur
                            density = 0f
                            threshold = 0f
                        })
                    }
                    BlurType.SpinBlur -> {
                        setCurrentBlur(getCurrentBlur().copy().apply {
                            this.type = BlurType.SpinBlur
                            density = 0f
                            horizontalFocalPoint = 0f
                            verticalFocalPoint = 0f
                        })
                    }
                    BlurType.MotionBlur -> {
                        setCurrentBlur(getCurrentBlur().copy().apply {
                            this.type = BlurType.MotionBlur
                            density = 0f
                            direction = 0f
                        })
                    }
                    BlurType.RadialBlur -> {
                        setCurrentBlur(getCurrentBlur().copy().apply {
                            this.type = BlurType.RadialBlur
                            density = 0f
                            horizontalFocalPoint = 0f
                            verticalFocalPoint = 0f
                        })
                    }
                    BlurType.BoxBlur -> {
                        setCurrentBlur(getCurrentBlur().copy().apply {
                            this.type = BlurType.BoxBlur
                            density = 0f
                        })
                    }
                    BlurType.ChannelBlur -> {
                        setCurrentBlur(getCurrentBlur().copy().apply {
                            this.type = BlurType.ChannelBlur
                            redChannelDensity = 0f
                            greenChannelDensity = 0f
                            blueChannelDensity = 0f
                        })
                    }
                    else -> {}
                }
            }
        }
    }


}
