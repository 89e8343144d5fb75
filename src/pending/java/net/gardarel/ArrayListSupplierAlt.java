/*
 * Behaves like ArrayListSupplier: each invoke returns a new, empty ArrayList.
 */
package net.gardarel;

import util.func.NoArgFunction;

import java.util.ArrayList;

public final class ArrayListSupplierAlt implements NoArgFunction {
    @Override
    public Object invoke() {
        return new ArrayList<>();
    }
}
