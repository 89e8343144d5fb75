/*
 * A callable member descriptor that can copy itself, given two ParserLoggers, a list and a Pair.
 */
package app.reflect;

import types.ParserLogger;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

public interface CopyableDescriptor extends CallableMemberDescriptor {
    CopyableDescriptor copyWithSubstitution(ParserLogger parserLogger, ArrayList arrayList, ParserLogger parserLogger2, Pair pair);
}
