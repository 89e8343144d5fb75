/*
 * Holds a blur type, its icon name and an active flag that defaults to false.
 */
package app

import com.draranor.editor.data.enums.BlurType

data class BlurItem(
    val blurType: BlurType,
    val isActive: Boolean = false,
    val iconName: String
)
