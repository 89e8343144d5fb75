// Stand-in for an unidentified library type under an obfuscated name (resolution.Resolver), which
// app.dialog2.ResolverHolder casts its resolver to; only the member it calls.
package resolution

import request.ResolveRequest
import response.ResolveResponse

interface Resolver {
    fun resolve(request: ResolveRequest): ResolveResponse
}
