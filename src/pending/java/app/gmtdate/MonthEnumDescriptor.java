/*
 * Each call returns ColorUtils.enumDescriptor, built from the Month enum's qualified name and all
 * its constants.
 */
package app.gmtdate;

import app.filter.ColorUtils;

import io.ktor.util.date.Month;

import functions.NoArgFunction;

public final class MonthEnumDescriptor implements NoArgFunction {
    @Override
    // functions.NoArgFunction
    public final Object invoke() {
        return ColorUtils.enumDescriptor("io.ktor.util.date.Month", Month.values());
    }
}
