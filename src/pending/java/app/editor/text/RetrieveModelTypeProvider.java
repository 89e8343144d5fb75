/*
 * Zero-argument provider that returns a new ValueHolder built from the MediaPickerRetrieveModel
 * serializer for variant 0, or a MediaPickerRetrieveModelType enum serializer from ColorUtils for
 * any other variant.
 */
package app.editor.text;

import functions.NoArgFunction;
import serializers.ValueHolder;

import app.filter.ColorUtils;

import com.draranor.editor.modules.mediaPicker.data.MediaPickerRetrieveModelType;

public final /* synthetic */ class RetrieveModelTypeProvider implements NoArgFunction {
    public final /* synthetic */ int variant;

    public /* synthetic */ RetrieveModelTypeProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new ValueHolder(MediaPickerRetrieveModel.Serializer.instance);
            default:
                // The qualified name passed here must match the enum whose values are supplied
                // alongside it.
                return ColorUtils.enumSerializer("com.draranor.editor.modules.mediaPicker.data.MediaPickerRetrieveModelType", MediaPickerRetrieveModelType.values());
        }
    }
}
