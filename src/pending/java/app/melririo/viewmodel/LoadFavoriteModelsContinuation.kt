/*
 * Holds the suspended state of loadAppServerFavoriteModels between resumptions. The file-level
 * suppression lets it extend ContinuationImpl and read Result.value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.melririo.viewmodel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of SoundAudioSheetViewModel.loadAppServerFavoriteModels
class LoadFavoriteModelsContinuation(viewModel: SoundAudioSheetViewModel, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    @JvmField
    var label: Int = 0

    @JvmField
    val `this$0`: SoundAudioSheetViewModel = viewModel

    @JvmField
    var `L$0`: Collection<*>? = null

    @JvmField
    var `L$1`: Iterator<*>? = null

    @JvmField
    var `L$2`: Any? = null

    @JvmField
    var `I$0`: Int = 0

    @JvmField
    var `I$1`: Int = 0

    @JvmField
    var result: Any? = null

    /**
     * On resume it stores the incoming value in result, sets the sign bit of label, and calls
     * loadAppServerFavoriteModels again with itself as the continuation.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return this.`this$0`.loadAppServerFavoriteModels(this)
    }
}
