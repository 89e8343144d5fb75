package app.wrapper

import mediaquery.MediaDataSource

/**
 * Wraps a [MediaDataSource] instance.
 *
 * Serves as a simple container or accessor for
 * a media data source.
 */
class ProviderWrapper(val source: MediaDataSource)
