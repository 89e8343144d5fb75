/*
 * Maps one node to an Iterable: the input is cast to CallableMemberDescriptor, which throws for
 * any other type, and the result of it.a().i() is returned.
 */
package app.reflect.descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

public final class CallableChildrenProvider implements fe.b_2.b_3 {

    public static final CallableChildrenProvider INSTANCE = new CallableChildrenProvider();

    @Override
    public final Iterable a(Object current) {

        CallableMemberDescriptor it = (CallableMemberDescriptor) current;
        ad.k<Object>[] properties = kotlin.reflect.jvm.internal.impl.builtins.jvm.e_2.g;
        return (Iterable) it.a().i();

    }
}
