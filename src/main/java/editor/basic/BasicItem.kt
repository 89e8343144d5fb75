/*
 * Pairs a display name with the BasicFeature it selects.
 */
package editor.basic

import com.draranor.editor.ui.views.screens.editor.edit.basic.BasicFeature

data class BasicItem(val name: String, val basicFeature: BasicFeature)
