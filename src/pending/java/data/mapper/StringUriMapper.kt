/*
 * Parses a string into an Android Uri without validating it.
 */
package data.mapper

import D3.k
import android.net.Uri

class StringUriMapper : Mapper<String, Uri> {

    override fun map(data: String, options: k): Uri {
        return Uri.parse(data)
    }
}
