/*
 * Firebase component factory that passes the component container to AbtRegistrar.a and returns
 * what that call returns.
 */
package app.abt;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class AbtRegistrarFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer container) {
        return AbtRegistrar.a(container);
    }
}
