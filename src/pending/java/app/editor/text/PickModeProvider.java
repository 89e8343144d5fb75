/*
 * Zero-argument provider with three outcomes chosen by variant: 0 returns a ValueHolder built from
 * the TextColorModel serializer, 1 returns a PickMode enum serializer from ColorUtils, and every
 * other value returns null.
 */
package app.editor.text;

import functions.NoArgFunction;
import serializers.ValueHolder;

import app.filter.ColorUtils;

import com.draranor.mediaPicker.data.enums.PickMode;

public final /* synthetic */ class PickModeProvider implements NoArgFunction {
    public final /* synthetic */ int variant;

    public /* synthetic */ PickModeProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new ValueHolder(TextColorModel.Serializer.instance);
            case 1:
                return ColorUtils.enumSerializer("com.draranor.mediaPicker.data.enums.PickMode", PickMode.values());
            // Callers that pass any variant other than 0 or 1, for example 2, receive null and
            // must handle it.
            default:
                return null;
        }
    }
}
