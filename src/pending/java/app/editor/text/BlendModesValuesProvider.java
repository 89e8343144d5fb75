/*
 * Returns what ColorUtils.enumSerializer builds from the BlendModes qualified name and all its
 * constants, rebuilt on every call.
 */
package app.editor.text;

import functions.NoArgFunction;

import app.filter.ColorUtils;

import com.draranor.editor.data.enums.BlendModes;

public final /* synthetic */ class BlendModesValuesProvider implements NoArgFunction {
    @Override
    public final Object invoke() {
        return ColorUtils.enumSerializer("com.draranor.editor.data.enums.BlendModes", BlendModes.values());
    }
}
