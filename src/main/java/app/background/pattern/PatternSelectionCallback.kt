/*
 * Maps the Boolean passed to it onto the view model: true copies selectedModel into
 * selectedPattern, false sets loading.
 */
package app.background.pattern

class PatternSelectionCallback(
    private val viewModel: BackgroundPatternViewModel
) : Function1<Boolean, Unit> {
    override fun invoke(isDownloading: Boolean) {
        val vm = viewModel
        if (isDownloading) {
            vm.selectedPattern.value = vm.selectedModel.value
        } else {
            vm.loading.value = true
        }
    }
}
