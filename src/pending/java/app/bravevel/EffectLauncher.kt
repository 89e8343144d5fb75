/*
 * Starts five subscriber coroutines for an AudioView in the given scope when a DisposableEffect
 * begins. It hands their jobs to a CancelJobsCallback, which is the value the effect returns.
 */
package app.bravevel

import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

	class EffectLauncher(val scope: CoroutineScope, val viewModel: AudioView) :
	Function1<DisposableEffectScope, CancelJobsCallback> {

	override operator fun invoke(it: DisposableEffectScope): CancelJobsCallback = CancelJobsCallback(
		listOf(
			scope.launch(
				block = SelectedItemSubscriber(null, viewModel)
			),
			scope.launch(
				block = ItemModifiedSubscriber(null, viewModel)
			),
			scope.launch(
				block = CursorMovedSubscriber(null, viewModel)
			),
			scope.launch(
				block = CursorFingerUpSubscriber(null, viewModel)
			),
			scope.launch(
				block = UndoRedoSubscriber(null, viewModel)
			)
		)
	)
}
