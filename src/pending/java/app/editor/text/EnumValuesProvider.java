/*
 * Zero-argument provider that returns, through ColorUtils.enumSerializer, an enum serializer for
 * BlendModes when the variant is 0, and for MediaPickerType for any other variant.
 */
package app.editor.text;

import functions.NoArgFunction;

import app.filter.ColorUtils;

import com.draranor.editor.data.enums.BlendModes;
import com.draranor.editor.data.enums.MediaPickerType;

public final /* synthetic */ class EnumValuesProvider implements NoArgFunction {
    public final /* synthetic */ int variant;

    public /* synthetic */ EnumValuesProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return ColorUtils.enumSerializer("com.draranor.editor.data.enums.BlendModes", BlendModes.values());
            default:
                // Each string must stay equal to its enum's fully qualified name, which the values
                // array beside it does not check; for example, variant 5 returns the
                // MediaPickerType serializer.
                return ColorUtils.enumSerializer("com.draranor.editor.data.enums.MediaPickerType", MediaPickerType.values());
        }
    }
}
