/*
 * StateHolder of Int pairs. The built-in PairSerializer is fully qualified because this object's
 * name shadows it.
 */
package app.serialization

import kotlinx.serialization.builtins.serializer

object PairSerializer :
        MutableStateSerializer<Pair<Int, Int>>(kotlinx.serialization.builtins.PairSerializer(Int.serializer(), Int.serializer()))
