/*
 * Returns the serializer given by ColorSelectionType's companion object each time it is invoked.
 */
package app.editor.text;

import functions.NoArgFunction;

import com.draranor.editor.data.enums.ColorSelectionType;

public final /* synthetic */ class ColorSelectionTypeSerializerProvider implements NoArgFunction {
    @Override
    public final Object invoke() {
        return ColorSelectionType.Companion.serializer();
    }
}
