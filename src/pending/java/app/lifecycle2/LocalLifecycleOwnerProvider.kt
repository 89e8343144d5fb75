package app.lifecycle2

import Fc.d_2
import androidx.lifecycle.q_2
import f0.A1_2
import f0.J0_2

object LocalLifecycleOwnerProvider {
    val LocalLifecycleOwner: J0_2<q_2> =
        runCatching {
            val cls = q_2::class.java.classLoader
                ?.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")

            val m = cls?.getMethod("getLocalLifecycleOwner")

            // The platform's local is reused only when its getter carries no d_2 annotation.
            val deprecated = m?.annotations?.any { it is d_2 } == true
            if (deprecated) null else (m?.invoke(null) as? J0_2<q_2>)
        }.getOrNull() ?: A1_2(LifecycleOwnerDefault())
}
