/*
 * Gives a NavigationView a rounded-rectangle outline built from the inherited maskBounds and
 * shapeAppearance. The outline provider installed at construction reads cornerRadius and
 * maskBounds, and clip recomputes both. clip takes the radius from the top edge, then checks
 * whether the shape is a round rect. Failing that, if every corner is a ContentController and the
 * per-edge corner sizes fit one of four patterns, it pushes maskBounds out past one side. clip has
 * to run after those inherited fields change, because the provider only reads its results.
 */
package nav.outline;

import android.graphics.Outline;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.navigation.NavigationView;

public final class RoundRectOutlineClipper extends OutlineClipper {
    /**
     * Radius the outline provider passes to setRoundRect. clip takes it from the top edge, or from
     * the matched pattern when maskBounds is extended.
     */
    public float cornerRadius = 0;
    /**
     * True after clip when the shape is a round rect or matched an extension pattern; canClip then
     * hinges on clipEnabled.
     */
    public boolean needsClip = false;

    public RoundRectOutlineClipper(NavigationView navigationView) {
        installOutlineProvider(navigationView);
    }

    private void installOutlineProvider(View view) {
        ViewOutlineProvider provider =
                new ViewOutlineProvider() {
                    @Override
                    public final void getOutline(View view, Outline outline) {
                        // Nothing is set on the outline when there is no shape or the bounds are
                        // empty. The float bounds are cast to int, which truncates, so a left of
                        // 75.6 becomes 75.
                        if (shapeAppearance != null && !maskBounds.isEmpty()) {
                            outline.setRoundRect(
                                    (int) maskBounds.left,
                                    (int) maskBounds.top,
                                    (int) maskBounds.right,
                                    (int) maskBounds.bottom,
                                    cornerRadius);
                        }
                    }
                };
        view.setOutlineProvider(provider);
    }

    @Override
    public final void clip(NavigationView navigationView) {

        // Without a shape the radius stays 0.
        float newCornerRadius = 0;
        if (shapeAppearance != null && maskBounds != null) {
            newCornerRadius =
                    shapeAppearance.getTopEdge().getCornerSize(maskBounds);
        }

        cornerRadius = newCornerRadius;

        // A shape that is already a round rect over maskBounds needs clipping as it is, and the
        // extension search below is skipped.
        boolean newNeedsClip = false;
        if (!maskBounds.isEmpty() && shapeAppearance != null) {
            newNeedsClip = shapeAppearance.isRoundRect(maskBounds);
        }

        // Starts true so the round-rect case keeps it true; each failed check below sets it false.
        boolean shouldUseExteriorShadow = true;

        if (!newNeedsClip) {
            // Basic checks first
            if (maskBounds.isEmpty() || shapeAppearance == null || !roundCornersEnabled) {
                shouldUseExteriorShadow = false;
            } else {
                // 1. Check if it's just a simple round rect
                if (!shapeAppearance.isRoundRect(maskBounds)) {
                    // 2. Check if all corners are instances of ContentController
                    boolean allCornersArePathCornerTreatment =
                            shapeAppearance.getTopLeftCornerTreatment()
                                    instanceof ContentController
                                    && shapeAppearance.getTopRightCornerTreatment()
                                    instanceof ContentController
                                    && shapeAppearance.getBottomLeftCornerTreatment()
                                    instanceof ContentController
                                    && shapeAppearance.getBottomRightCornerTreatment()
                                    instanceof ContentController;

                    if (allCornersArePathCornerTreatment) {
                        // 3. Check the one-edge-extended conditions
                        float leftLegacyCornerSize =
                                shapeAppearance.getLeftEdge().getCornerSize(maskBounds);
                        float topLegacyCornerSize =
                                shapeAppearance.getTopEdge().getCornerSize(maskBounds);
                        float bottomLegacyCornerSize =
                                shapeAppearance.getBottomEdge().getCornerSize(maskBounds);
                        float rightLegacyCornerSize =
                                shapeAppearance.getRightEdge().getCornerSize(maskBounds);

                        // Branches are tried in order and the first match wins. If all four sizes
                        // are 0, this branch matches, leaving the bounds unchanged with a radius
                        // of 0. Example: bounds 100,0,300,400 with left and bottom 0 and top and
                        // right 24 become 76,0,300,400 with radius 24.
                        if (leftLegacyCornerSize == 0 && bottomLegacyCornerSize == 0 && topLegacyCornerSize == rightLegacyCornerSize
                        ) { // left edge is extended
                            // This changes the inherited maskBounds in place, and the outline
                            // provider reads it when the outline is refreshed.
                            maskBounds.set(
                                    maskBounds.left - topLegacyCornerSize,
                                    maskBounds.top,
                                    maskBounds.right,
                                    maskBounds.bottom);
                            cornerRadius = topLegacyCornerSize;
                        } else if (leftLegacyCornerSize == 0 && topLegacyCornerSize == 0 && bottomLegacyCornerSize == rightLegacyCornerSize
                        ) { // top edge is extended
                            maskBounds.set(
                                    maskBounds.left,
                                    maskBounds.top - bottomLegacyCornerSize,
                                    maskBounds.right,
                                    maskBounds.bottom);
                            cornerRadius = bottomLegacyCornerSize;
                        } else if (topLegacyCornerSize == 0 && rightLegacyCornerSize == 0 && leftLegacyCornerSize == bottomLegacyCornerSize
                        ) { // right edge is extended
                            maskBounds.set(
                                    maskBounds.left,
                                    maskBounds.top,
                                    maskBounds.right + leftLegacyCornerSize,
                                    maskBounds.bottom);
                            cornerRadius = leftLegacyCornerSize;
                        } else if (bottomLegacyCornerSize == 0 && rightLegacyCornerSize == 0 && leftLegacyCornerSize == topLegacyCornerSize
                        ) { // bottom edge is extended
                            maskBounds.set(
                                    maskBounds.left,
                                    maskBounds.top,
                                    maskBounds.right,
                                    maskBounds.bottom + leftLegacyCornerSize);
                            cornerRadius = leftLegacyCornerSize;
                        } else {
                            shouldUseExteriorShadow = false;
                        }

                    } else {
                        // At least one corner is not a ContentController, so it's too complex for one edge extended
                        shouldUseExteriorShadow = false;
                    }
                }
            }
        }
        // True exactly when the shape is a round rect or a pattern matched, since the round-rect
        // case leaves shouldUseExteriorShadow true.
        needsClip = newNeedsClip || shouldUseExteriorShadow;

        // Outline clipping is on only when needsClip is true and clipEnabled is false. Then the
        // outline is invalidated so the provider reads the new bounds and radius; otherwise the
        // view is only redrawn.
        navigationView.setClipToOutline(!canClip());
        if (canClip()) {
            navigationView.invalidate();
        } else {
            navigationView.invalidateOutline();
        }
    }

    /**
     * True whenever no round-rect clip is needed, or when clipEnabled is set.
     */
    @Override
    public final boolean canClip() {
        return !needsClip || clipEnabled;
    }
}
