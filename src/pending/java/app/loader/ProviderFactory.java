/*
 * Returns a new Ce.f_2 built on EffectModel.Serializer.INSTANCE each time it is called.
 */
package app.loader;

import Ce.f_2;
import kotlin.jvm.functions.Function0;

public final class ProviderFactory implements Function0 {
    @Override
    public final Object invoke() {
        return new f_2<>(EffectModel.Serializer.INSTANCE);
    }
}
