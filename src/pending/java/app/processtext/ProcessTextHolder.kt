/*
 * Shared instances: a kind-0 ProcessTextQuery, which lists text-processing activities, and a
 * fallback resolver.
 */
package app.processtext

object ProcessTextHolder {
    val processTextQuery = ProcessTextQuery(0)

    val fallbackResolver: ProcessTextFallback = ProcessTextFallback()
}
