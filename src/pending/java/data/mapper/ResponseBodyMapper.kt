/*
 * Maps a value of type i_2 to its h property, typed as Any.
 */
package data.mapper

import D3.k
import okhttp3.i_2

class ResponseBodyMapper : Mapper<i_2, Any> {

    override fun map(data: i_2, options: k): Any {
        return data.h
    }
}
