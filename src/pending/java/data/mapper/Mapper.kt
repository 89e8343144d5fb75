/*
 * Contract for converting a value of type T into V, given options.
 */
package data.mapper

import D3.k

interface Mapper<T : Any, out V> {

    fun map(data: T, options: k): V
}
