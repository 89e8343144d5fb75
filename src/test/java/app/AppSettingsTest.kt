package app

import android.content.Context
import androidx.compose.ui.unit.dp
import app.storage.FileManager
import app.strings.GermanStrings
import com.draranor.editor.data.enums.LanguagesType
import com.draranor.editor.data.enums.SpacerType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

// A sandbox of its own (the others run in native graphics): AppSettings reads the saved language once per class loader.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {
    @Test
    @Config(qualifiers = "w720dp-h1464dp")
    fun savedLanguageAndScreenScale() {
        // As the editor's activity opens FileManager's preferences, with German saved.
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(FileManager.sharedPrefsName, Context.MODE_PRIVATE)
        FileManager.sharedPreferences = prefs
        prefs.edit().putString(LanguagesType.DEFAULT.value, LanguagesType.GERMANY.value).commit()

        assertSame(GermanStrings.strings, AppSettings.languageStrings)
        // A screen 720 dp wide is twice the 360 dp design width.
        assertEquals(32.dp, AppSettings.scaleDimension(16f))
        assertEquals(16.dp, AppSettings.getSpacerSize(SpacerType.SPACER_LEV_2))
        assertEquals(0.dp, AppSettings.getSpacerSize(SpacerType.SPACER_FILL_MAX))
    }
}
