/*
 * Zero-argument provider that returns the BlendModes enum serializer from ColorUtils for variant
 * 0, or a new BlendModesAdapter for any other variant.
 */
package app.editor.text;

import functions.NoArgFunction;
import state.BlendModesAdapter;

import app.filter.ColorUtils;

import com.draranor.editor.data.enums.BlendModes;

public final /* synthetic */ class BlendModesOrAdapterProvider implements NoArgFunction {
    public final /* synthetic */ int variant;

    public /* synthetic */ BlendModesOrAdapterProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // BlendModes.values() returns a fresh array, so each call hands the serializer
                // builder a new copy of all constants.
                return ColorUtils.enumSerializer("com.draranor.editor.data.enums.BlendModes", BlendModes.values());
            default:
                return new BlendModesAdapter();
        }
    }
}
