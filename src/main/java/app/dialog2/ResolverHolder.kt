/*
 * Stores a resolver untyped and forwards resolve calls after casting it to Resolver; calling
 * resolve before assignment throws, because the property is lateinit.
 */
package app.dialog2

import request.ResolveRequest
import resolution.Resolver
import response.ResolveResponse

class ResolverHolder {
    lateinit var resolver: Any

    fun resolve(continuation: ResolveRequest): ResolveResponse =
        (resolver as Resolver).resolve(continuation)
}
