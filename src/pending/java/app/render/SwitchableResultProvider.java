/*
 * Returns a result chosen by the kind given at construction. Kind 0 gives Unit, kind 1 a new
 * Ce.f_2 on SerializableModel's serializer, and any other value a new Ce.f_2 on
 * OffsetPathAPIModel's serializer, built fresh on each call.
 */
package app.render;

import app.factories.OffsetPathAPIModel;
import app.models.SerializableModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchableResultProvider implements Function0 {
    public final int kind;

    public SwitchableResultProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return new Ce.f_2<>(SerializableModel.Serializer.INSTANCE);
        }
        return new Ce.f_2<>(OffsetPathAPIModel.Serializer.INSTANCE);
    }
}
