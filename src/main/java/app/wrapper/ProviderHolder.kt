package app.wrapper

import mediaquery.MediaDataSource

/**
 * Holds a reference to a [MediaDataSource] instance.
 */
class ProviderHolder(val source: MediaDataSource)
