/*
 * Supplies a kotlinx.serialization enum serializer for BackgroundType, built from its serial name
 * and value array on every invoke call.
 */
package app.timeline.process;

import kotlinx.serialization.internal.EnumsKt;

import com.draranor.editor.data.enums.BackgroundType;

import kotlin.jvm.functions.Function0;

public final class BackgroundTypeValues implements Function0 {
    @Override
    public final Object invoke() {
        return EnumsKt.createSimpleEnumSerializer("com.draranor.editor.data.enums.BackgroundType", BackgroundType.values());
    }
}
