/*
 * Checks that the icon string of every timeline feature except None, and of every export share
 * type, resolves to a drawable in the app's resources.
 */
package app.timeline

import com.draranor.editor.data.enums.ExportShareType
import com.draranor.editor.data.enums.FeatureTimelineType
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeatureIconsTest {
    // The timeline and the export screen turn these icon strings back into drawable ids.
    @Test
    fun featureAndShareIconsAreDrawables() {
        val context = RuntimeEnvironment.getApplication()
        val icons = FeatureTimelineType.entries.filter { it != FeatureTimelineType.None }.map { it.icon } +
                ExportShareType.entries.map { it.iconValue }
        // Each string is parsed as an int resource id. A non-numeric string or an unknown id
        // throws, and the test fails.
        icons.forEach { assertNotNull(it, context.getDrawable(it.toInt())) }
    }
}
