/*
 * Wraps a MediaDataSource in a holder that exposes it as a read-only context property.
 */
package app.holder

import mediaquery.MediaDataSource

class ActivityContextHolder constructor(val context: MediaDataSource)
