/*
 * Callback that receives a chosen AdditionalFeature value.
 */
package editor.listeners

import com.draranor.mediaPicker.data.enums.AdditionalFeature

interface AdditionalFeatureListener {
    fun onAdditionalFeatureSelected (additionalFeature: AdditionalFeature)
}
