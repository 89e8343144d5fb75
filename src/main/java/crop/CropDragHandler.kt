/*
 * Turns each drag event on the crop overlay into a move or resize of the crop frame held in the
 * view's CropHandleState, then copies the frame's width, height, left and top into the observable
 * crop model the canvases draw from. CropGridView's press handler picks the handle beforehand by
 * setting offsetX (row: 1 top, 2 middle, 3 bottom) and offsetY (column: 1 left, 2 middle,
 * otherwise right), and invoke switches on those two values. With needsLayout false, corners
 * resize with height tied to width through scaleOffset.second and edges shift the frame; with it
 * true, handles resize freely. Accepted changes keep sizes at least 200 and the frame inside
 * 0..startX by 0..startY.
 */
package crop

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * Implementing the function type (PointerInputChange, Offset) -> Unit lets an instance be passed
 * straight as onDrag to detectDragGestures; it keeps no state of its own, and every read and write
 * goes to cropGridView.cropState.
 */
internal class CropDragHandler(val cropGridView: CropGridView) :
    (PointerInputChange, Offset) -> Unit {
    override fun invoke(
        change: PointerInputChange,
        offset: Offset
    ) {
        // While isCentered is true (the press handler refreshes it through updateCentered) the
        // drag is ignored entirely, including the persist step at the end, so the model keeps its
        // previous values.
        val cs = cropGridView.cropState
        if (cs.isCentered.value)
            return

        // offset is the pointer movement since the previous drag event, not since the drag began,
        // so each call nudges the frame a little; the x part is stored on the shared state as
        // dragDelta while the y part stays local.
        cs.dragDelta = offset.x
        val delta2 = offset.y

        // A row value outside 1..3, for example before any press has set it, matches no branch and
        // only the persist step runs.
        when (cs.offsetX) {
            1 -> { // Top handles
                when (cs.offsetY) {
                    1 -> { // Top-left handle
                        // Locked corner: height moves by the x delta times scaleOffset.second
                        // (height over width), so dragging right by 40 with a ratio of 0.5625
                        // gives width -40, left +40, height -22.5, top +22.5, keeping the
                        // bottom-right corner fixed.
                        if (!cs.needsLayout) {
                            val scaledDelta = cs.dragDelta * cs.scaleOffset.second
                            val newHeight = cs.height - scaledDelta
                            val newTop = cs.top + scaledDelta
                            val newWidth = cs.width - cs.dragDelta
                            val newLeft = cs.left + cs.dragDelta

                            // All four values are applied together or not at all, so a corner that
                            // would break any one limit does not move.
                            if (newHeight >= 200f && newTop >= 0.0f && newWidth >= 200f && newLeft >= 0.0f) {
                                cs.height = newHeight
                                cs.width = newWidth
                                cs.top = newTop
                                cs.left = newLeft
                            }
                        } else {
                            // Free mode uses the y delta for height and checks each axis
                            // separately, so the corner can still slide along one axis after the
                            // other has reached its 200 minimum or the 0 edge.
                            val newHeight = cs.height - delta2
                            val newTop = cs.top + delta2
                            val newWidth = cs.width - cs.dragDelta
                            val newLeft = cs.left + cs.dragDelta

                            if (newHeight >= 200f && newTop >= 0.0f) {
                                cs.height = newHeight
                                cs.top = newTop
                            }
                            if (newWidth >= 200f && newLeft >= 0.0f) {
                                cs.width = newWidth
                                cs.left = newLeft
                            }
                        }
                    }

                    2 -> { // Top edge
                        // In locked mode the top edge only shifts the whole frame up or down; the
                        // size stays the same and the frame must stay between 0 and startY.
                        if (!cs.needsLayout) {
                            val newTop = cs.top + delta2
                            val newBottom = cs.top + cs.height + delta2
                            if (newTop >= 0f && newBottom <= cs.startY) {
                                cs.top = newTop
                            }
                        } else {
                            // Free mode moves the top edge while the bottom stays put, e.g. delta2
                            // = -30 grows height by 30 and moves top up by 30.
                            val newHeight = cs.height - delta2
                            val newTop = cs.top + delta2
                            if (newHeight >= 200f && newTop >= 0.0f) {
                                cs.height = newHeight
                                cs.top = newTop
                            }
                        }

                    }

                    else -> { // Top-right handle
                        // Mirrors the top-left corner: dragging right by dx grows width by dx and
                        // height by dx times scaleOffset.second, and top rises by that same height
                        // amount; left is untouched, so the bottom-left corner stays fixed.
                        if (!cs.needsLayout) {
                            val scaledDelta = cs.dragDelta * cs.scaleOffset.second
                            val newHeight = cs.height + scaledDelta
                            val newTop = cs.top - scaledDelta
                            val newWidth = cs.width + cs.dragDelta
                            // Right edge after the change, checked against startX as the right
                            // limit.
                            val newRight = cs.width + cs.left + cs.dragDelta

                            if (newHeight >= 200f && newTop >= 0.0f && newWidth >= 200f && newRight <= cs.startX) {
                                cs.height = newHeight
                                cs.width = newWidth
                                cs.top = newTop
                            }
                        } else {
                            val newHeight = cs.height - delta2
                            val newTop = cs.top + delta2
                            if (newHeight >= 200f && newTop >= 0.0f) {
                                cs.height = newHeight
                                cs.top = newTop
                            }
                            // Width is applied independently of the height step above; left is not
                            // changed, so only the right edge moves.
                            val newWidth = cs.width + cs.dragDelta
                            val newRight = cs.width + cs.left + cs.dragDelta
                            if (newWidth >= 200f && newRight <= cs.startX) {
                                cs.width = newWidth
                            }
                        }
                    }
                }
            }

            2 -> { // Middle handles
                when (cs.offsetY) {
                    1 -> { // Left edge
                        // In locked mode the left edge shifts the frame horizontally without
                        // resizing it.
                        if (!cs.needsLayout) {
                            val newLeft = cs.left + cs.dragDelta
                            val newRight = cs.left + cs.width + cs.dragDelta
                            if (newLeft >= 0.0f && newRight <= cs.startX) {
                                cs.left = newLeft
                            }
                        } else {
                            // Free mode: the left edge moves and width shrinks by the same amount,
                            // so the right edge stays where it was.
                            val newWidth = cs.width - cs.dragDelta
                            val newLeft = cs.left + cs.dragDelta
                            if (newWidth >= 200f && newLeft >= 0.0f) {
                                cs.width = newWidth
                                cs.left = newLeft
                            }
                        }

                    }

                    // The centre handle moves the frame in both modes; each axis is clamped on its
                    // own, so the frame can keep sliding horizontally while it already touches the
                    // top or bottom.
                    2 -> { // Center - moves the whole frame
                        val newTop = cs.top + delta2
                        val newBottom = cs.top + cs.height + delta2
                        if (newTop >= 0.0f && newBottom <= cs.startY) {
                            cs.top = newTop
                        }
                        val newLeft = cs.left + cs.dragDelta
                        val newRight = cs.left + cs.width + cs.dragDelta
                        if (newLeft >= 0.0f && newRight <= cs.startX) {
                            cs.left = newLeft
                        }
                    }

                    else -> { // Right edge
                        // In locked mode the right edge behaves exactly like the left edge and
                        // shifts the frame horizontally.
                        if (!cs.needsLayout) {
                            val newLeft = cs.left + cs.dragDelta
                            val newRight = cs.left + cs.width + cs.dragDelta

                            if (newLeft >= 0.0f && newRight <= cs.startX) {
                                cs.left = newLeft
                            }
                        } else {
                            // Free mode: only width grows or shrinks, with left kept fixed.
                            val newWidth = cs.width + cs.dragDelta
                            val newRight = cs.left + cs.width + cs.dragDelta
                            if (newWidth >= 200f && newRight <= cs.startX) {
                                cs.width = newWidth
                            }
                        }
                    }

                }
            }

            3 -> { // Bottom handles
                when (cs.offsetY) {
                    1 -> { // Bottom-left handle
                        // Locked mode: dragging left (negative dx) grows width by the drag
                        // distance and height by that distance times scaleOffset.second; top
                        // stays, so the top-right corner is the fixed point.
                        if (!cs.needsLayout) {
                            val scaledDelta = cs.dragDelta * cs.scaleOffset.second
                            val newHeight = cs.height - scaledDelta
                            // newTop here holds the new bottom edge (top plus the new height),
                            // which is why it is compared with startY.
                            val newTop = cs.top + cs.height - scaledDelta
                            val newWidth = cs.width - cs.dragDelta
                            val newLeft = cs.left + cs.dragDelta

                            if (newHeight >= 200f && newTop <= cs.startY && newWidth >= 200f && newLeft >= 0.0f) {
                                cs.height = newHeight
                                cs.width = newWidth
                                cs.left = newLeft
                            }
                        } else {
                            // Free mode: height follows the y delta and is checked against the
                            // bottom limit, while the width step below is checked separately.
                            val newHeight = cs.height + delta2
                            val newTop = cs.top + cs.height + delta2
                            if (newHeight >= 200f && newTop <= cs.startY) {
                                cs.height = newHeight
                            }
                            val newWidth = cs.width - cs.dragDelta
                            val newLeft = cs.left + cs.dragDelta
                            if (newWidth >= 200f && newLeft >= 0.0f) {
                                cs.width = newWidth
                                cs.left = newLeft
                            }
                        }
                    }

                    2 -> { // Bottom edge
                        // In locked mode the bottom edge shifts the whole frame vertically, the
                        // same as the top edge.
                        if (!cs.needsLayout) {
                            val newTop = cs.top + delta2
                            val newBottom = cs.top + cs.height + delta2
                            if (newTop >= 0f && newBottom <= cs.startY) {
                                cs.top = newTop
                            }
                        } else {
                            // Free mode: the bottom edge moves with delta2 while top stays put.
                            val newHeight = cs.height + delta2
                            val newBottom = cs.top + cs.height + delta2
                            if (newHeight >= 200f && newBottom <= cs.startY) {
                                cs.height = newHeight
                            }
                        }
                    }

                    else -> { // Bottom-right handle
                        // Locked mode grows or shrinks width by dx and height by dx times
                        // scaleOffset.second, with left and top unchanged so the top-left corner
                        // stays fixed; newTop again holds the new bottom edge.
                        if (!cs.needsLayout) {
                            val scaledDelta = cs.dragDelta * cs.scaleOffset.second
                            val newHeight = cs.height + scaledDelta
                            val newTop = cs.top + cs.height + scaledDelta
                            val newWidth = cs.width + cs.dragDelta
                            val newRight = cs.left + cs.width + cs.dragDelta

                            if (newHeight >= 200f && newTop <= cs.startY && newWidth >= 200f && newRight <= cs.startX) {
                                cs.height = newHeight
                                cs.width = newWidth
                            }
                        } else {
                            // Free mode: height and width are checked and applied independently,
                            // each against its 200 minimum and the startY or startX limit.
                            val newHeight = cs.height + delta2
                            val newTop = cs.top + cs.height + delta2
                            if (newHeight >= 200f && newTop <= cs.startY) {
                                cs.height = newHeight
                            }
                            val newWidth = cs.width + cs.dragDelta
                            val newRight = cs.width + cs.left + cs.dragDelta
                            if (newWidth >= 200f && newRight <= cs.startX) {
                                cs.width = newWidth
                            }
                        }
                    }
                }
            }
        }

        // Persist updated values once
        val updatedFrameWidth = cs.width
        val updatedFrameHeight = cs.height
        val updatedLeft = cs.left
        val updatedTop = cs.top
        // The four values are written on every call, even when no branch accepted a change; the
        // canvases in CropGridView read these same model fields to draw the border, grid and
        // dimming.
        cs.cropModelState.let { stateFrame ->
            stateFrame.value.cropFrameWidth.value = updatedFrameWidth
            stateFrame.value.cropFrameHeight.value = updatedFrameHeight
            stateFrame.value.cropFrameCoordinateLeft.value = updatedLeft
            stateFrame.value.cropFrameCoordinateTop.value = updatedTop
        }
    }
}
