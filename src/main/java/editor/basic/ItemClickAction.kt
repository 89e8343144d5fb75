package editor.basic

/**
 * A tab of the basic panel was tapped: its feature becomes the shown ruler panel.
 */
internal class ItemClickAction(val view: BasicView, val item: BasicItem) : () -> Unit {
    override fun invoke() {
        view.state.featureFlow.value = item.basicFeature
    }
}
