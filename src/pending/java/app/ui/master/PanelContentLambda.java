/*
 * Draws a panel as a surface that is 280 scaled units wide, with corners rounded by 16 scaled
 * units and the surface color from AppSettings. Its content is a PanelContentInner built from the
 * same six captured values. Unlike the other lambdas here, it reads changedArg and may skip its
 * group.
 */
package app.ui.master;

import app.AppSettings;
import app.editor.model.TextAttributeModel;
import runtime.Composer;
import base.Unit;
import shape.CornerRadius;
import composition.ComposableLambdas;
import composition.LayoutHolder;
import editor.EditorState;
import functions.Function2;
import functions.NoArgFunction;
import material.SurfaceContainer;
import androidx.compose.foundation.layout.f_2;
import androidx.compose.ui.d_2;

public final class PanelContentLambda implements Function2 {
    public final EditorScreen owner;
    public final EditorState state;
    public final LayoutHolder config;
    public final TextAttributeModel textStyle;
    public final NoArgFunction onClick;
    public final NoArgFunction onDismiss;

    public PanelContentLambda(EditorScreen owner, EditorState state, LayoutHolder config, TextAttributeModel textStyle, NoArgFunction onClick, NoArgFunction onDismiss) {
        this.owner = owner;
        this.state = state;
        this.config = config;
        this.textStyle = textStyle;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Bit 0 is the first shouldExecute argument. The second is false only when the low two
        // bits equal 2: changed 2 or 6 gives false, and changed 0, 1 or 3 gives true.
        int changed = (Integer) changedArg;
        // Compose the panel only when the composer asks for it, otherwise skip the group
        if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            // Both sizes go through AppSettings.scaleDimension, so 280 and 16 are raw values
            // before scaling.
            float width = AppSettings.scaleDimension(280.0F);
            // The inner content is wrapped by ComposableLambdas.composable with a fixed key.
            // PanelContentInner receives the same captured state and callbacks as this lambda.
            SurfaceContainer.surface(f_2.m(d_2.a_2.l, width), CornerRadius.of(AppSettings.scaleDimension(16.0F)), AppSettings.strings.surface, 0L, 0.0F, ComposableLambdas.composable(-1577935629, new PanelContentInner(owner, state, config, this.textStyle, onClick, onDismiss), composer), composer, 1572864);
        } else {
            // When execution is not needed, skipToGroupEnd moves past the panel's group without
            // drawing it.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
