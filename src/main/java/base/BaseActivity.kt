/*
 * Gives screens their dependencies in three ways. ActivityComponents is created once and cached
 * per activity, while the composition root and the screen components object are built anew on each
 * call. getComponents needs the application to be CustomApplication, since it casts to it to read
 * the ad helper.
 */
package base

import android.app.Activity
import android.os.Handler
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import components.ActivityComponents as ScreenActivityComponents

/** The screens' base activity: it hands each screen its per-activity components. */
open class BaseActivity : AppCompatActivity() {
    private var components: ActivityComponents? = null

    fun activityComponents(): ActivityComponents {
        // It is created on first use and then reused, so every caller in one activity shares the
        // same handler and fragmentScope.
        if (components == null) components = ActivityComponents(this)
        return components!!
    }

    fun getCompositionRoot(): di.ControllerCompositionRoot = di.ControllerCompositionRoot(this)

    fun getComponents(): ScreenActivityComponents =
        ScreenActivityComponents((application as com.selvivan.video_merger.common.CustomApplication).adHelper, this)
}

/** Per-activity composition root. */
class ActivityComponents(@JvmField val host: Activity) {
    @JvmField
    var handler: Handler? = null

    @JvmField
    var fragmentScope: scope.FragmentScope? = null

    /**
     * Returns a new ScreenComponents on every call.
     */
    fun screenComponents(): ScreenComponents = ScreenComponents(host.layoutInflater)

    fun appNavigator(): AppNavigator = AppNavigator
}

class ScreenComponents(@JvmField val layoutInflater: LayoutInflater)

/** Holds the batch queue that the home screen's FAB counts. */
object AppNavigator {
    @JvmField
    val queue: MutableList<Any> = ArrayList()

    fun queueSize(): Int = queue.size
}
