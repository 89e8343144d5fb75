package app.editor.viewmodel

// Body of EditorViewModel.playerDestroyManagement: waits for the running applyChangesJob,
// then calls the editor notifier.
suspend fun playerDestroyContinuation(viewModel: viewmodel.EditorViewModel) {
    // A null job means there is nothing to wait for, so the notifier runs at once.
    viewModel.applyChangesJob?.join()
    viewModel.editorNotifier.runOnNativeThread()
}
