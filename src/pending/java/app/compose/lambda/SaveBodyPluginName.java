package app.compose.lambda;

import Tc.a_2;

/**
 * Zero-argument supplier that returns io.ktor.utils.io.d_2.b applied to the fully qualified
 * SaveBody plugin name.
 */
public final class SaveBodyPluginName implements a_2 {
    @Override
    public final Object invoke() {
        return io.ktor.utils.io.d_2.b("io.ktor.client.plugins.SaveBody");
    }
}
