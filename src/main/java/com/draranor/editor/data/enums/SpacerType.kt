package com.draranor.editor.data.enums

/**
 * Spacing steps; spacerId is the step count (no id for SPACER_FILL_MAX).
 */
enum class SpacerType(val spacerId: Int?) {
    SPACER_LEV_0(0),
    SPACER_LEV_1(1),
    SPACER_LEV_2(2),
    SPACER_LEV_3(3),
    SPACER_LEV_4(4),
    SPACER_LEV_5(5),
    SPACER_LEV_6(6),
    SPACER_LEV_7(7),
    SPACER_LEV_8(8),
    SPACER_LEV_9(9),
    SPACER_LEV_12(12),
    SPACER_LEV_22(22),
    SPACER_LEV_46(46),
    SPACER_FILL_MAX(null)
}
