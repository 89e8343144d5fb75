/*
 * Turns one integer of bit flags into view settings, of which only fullScreen and isExportScreen
 * depend on it; the other four are false in every instance. Equality looks at just those two
 * decoded flags.
 */
package app.editor.model

class VideoPlayerViewConfig(
    config: Int
) {
    // A set bit in config turns the matching flag off
    val fullScreen: Boolean = config and 1 != 1
    val orientationEnabled = false
    val minimizeEnabled = false
    val backButtonEnabled = false
    val proEnabled = false
    /**
     * Example: config 0x21 masks to 1 and 0x20, so fullScreen and isExportScreen are both false;
     * config 0 makes both true.
     */
    val isExportScreen: Boolean = config and 0x20 != 0x20

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoPlayerViewConfig) return false

        if (fullScreen != other.fullScreen) return false
        if (isExportScreen != other.isExportScreen) return false

        return true
    }

    /**
     * Also mixes in the four constant flags; because they never vary, the hash still agrees with
     * equals.
     */
    override fun hashCode(): Int {
        var result = fullScreen.hashCode()
        result = 31 * result + orientationEnabled.hashCode()
        result = 31 * result + minimizeEnabled.hashCode()
        result = 31 * result + backButtonEnabled.hashCode()
        result = 31 * result + proEnabled.hashCode()
        result = 31 * result + isExportScreen.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoPlayerViewConfig(fullScreen=$fullScreen, orientationEnabled=$orientationEnabled, minimizeEnabled=$minimizeEnabled, backButtonEnabled=$backButtonEnabled, proEnabled=$proEnabled, isExportScreen=$isExportScreen)"
    }
}
