/*
 * No-argument provider that builds an enum type from the fully qualified BlurType name and every
 * BlurType constant through ColorUtils.createEnumType.
 */
package app.background;

import app.filter.ColorUtils;

import com.draranor.editor.data.enums.BlurType;

import functions.NoArgFunction;

public final class BlurTypeValuesProvider implements NoArgFunction {
    @Override
    public final Object invoke() {
        // values() returns a new array on each invoke.
        BlurType[] values = BlurType.values();
        return ColorUtils.createEnumType("com.draranor.editor.data.enums.BlurType", values);
    }
}
