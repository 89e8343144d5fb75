package app

import app.editor.OverlayController
import app.editor.model.ColorPalette
import app.editor.model.FileConfigModel
import app.state.StateUtils
import app.storage.FileManager
import app.storage.ScreenUtils
import app.strings.EnglishStrings
import app.strings.FrenchStrings
import app.strings.GermanStrings
import app.strings.IndonesianStrings
import app.strings.MexicanStrings
import app.strings.PortugueseStrings
import adjustment.DefaultDraft
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import adjustment.DefaultOverlayModel
import com.draranor.editor.data.enums.LanguagesType
import com.draranor.editor.data.enums.SpacerType
import com.draranor.editor.data.enums.ThemeType

/**
 * Singleton object that encapsulates application-level configuration and session state.
 *
 * Provides access to localization strings, screen scaling and the theme state.
 */
object AppSettings {
    val strings = ColorPalette.palette

    // Resolves the localized strings for the saved language preference
    val languageStrings = when (FileManager.getPrefString(LanguagesType.DEFAULT.value)) {
        LanguagesType.ENGLISH.value -> EnglishStrings.strings
        LanguagesType.GERMANY.value -> GermanStrings.strings
        LanguagesType.FRENCH.value -> FrenchStrings.strings
        LanguagesType.MEXICO.value -> MexicanStrings.strings
        LanguagesType.PORTUGUESE.value -> PortugueseStrings.strings
        LanguagesType.INDONESIAN.value -> IndonesianStrings.strings
        LanguagesType.DEFAULT.value, null -> EnglishStrings.strings
        else -> EnglishStrings.strings
    }

    /**
     * Captured once when AppSettings is first accessed.
     */
    val screenSize = ScreenUtils.screenSize

    // Uniform scaling factors used for responsive dimension mapping
    val widthScale: Double = (screenSize.height / 732.0)
    val heightScale: Double = (screenSize.width / 360.0)

    val themeColors = StateUtils.createState(ThemeType.Dark)

    val emptyState = DefaultDraft()
    val defaultState = DefaultOverlayModel()
    val emptyData = FileConfigModel()

    /**
     * Stays null until a session is assigned.
     */
    var sessionState: OverlayController? = null

    /**
     * With heightScale 1.5, a dimension of 16f becomes 24f.
     */
    fun scaleDimension(dimension: Float): Dp {
        return ((dimension) * heightScale).toFloat().dp
    }

    /** scaleDimension as an extension, as the watermark sheet (editor.WatermarkView) writes it: 16f.sdp. */
    val Float.sdp: Dp get() = scaleDimension(this)

    /**
     * A null spacerId gives 0. Otherwise each id step is 4 units before scaling.
     */
    fun getSpacerSize(spacerType: SpacerType): Dp = scaleDimension((spacerType.spacerId ?: 0) * 4f)
}
