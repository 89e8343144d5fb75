/*
 * Holds optional icons and callbacks for four selection-overlay corners. Every field defaults to
 * null. The bottom-trailing corner takes a two-float pan transform rather than a click action.
 */
package app.editor.model

data class SelectionOverlayIconActionModel(
    val topLeadingIcon: IconAttributeModel? = null,
    val topLeadingAction: (() -> Unit)? = null,
    val topTrailingIcon: IconAttributeModel? = null,
    val topTrailingAction: (() -> Unit)? = null,
    val bottomLeadingIcon: IconAttributeModel? = null,
    val bottomLeadingAction: (() -> Unit)? = null,
    val bottomTrailingPanIcon: IconAttributeModel? = null,
    val bottomTrailingPanTransform: ((Float, Float) -> Unit)? = null,
)
