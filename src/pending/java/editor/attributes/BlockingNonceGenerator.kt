/*
 * Blocks the calling thread with runBlocking until the NonceStore call returns its string.
 */
package editor.attributes

import kotlinx.coroutines.runBlocking

object BlockingNonceGenerator {
  fun generateNonceBlocking(): String {
    return runBlocking{ NonceStore.nonces.e() }
  }
}
