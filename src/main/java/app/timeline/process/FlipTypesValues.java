/*
 * Supplies a kotlinx.serialization enum serializer for FlipTypes, built from its serial name and
 * values on each invoke.
 */
package app.timeline.process;

import kotlinx.serialization.internal.EnumsKt;

import com.draranor.editor.data.enums.FlipTypes;

import kotlin.jvm.functions.Function0;

public final class FlipTypesValues implements Function0 {
    @Override
    public final Object invoke() {
        return EnumsKt.createSimpleEnumSerializer("com.draranor.editor.data.enums.FlipTypes", FlipTypes.values());
    }
}
