package app.repository

import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.http.URLProtocol
import io.ktor.http.Url
import io.ktor.http.encodedPath

/**
 * The setting that points the asset hosts the code names at another server: with the system
 * property "asset.server" set (e.g. http://127.0.0.1:8080), a request to
 * https://<asset host>/<path> goes to <asset.server>/<asset host>/<path>. Unset, requests go where
 * the code sends them.
 */
val AssetHosts = createClientPlugin("AssetHosts") {
    val hosts = setOf("api.assets.example", "api.media-host.example", "assets.cdn.example")
    onRequest { request, _ ->
        val server = System.getProperty("asset.server")
        val host = request.url.host
        if (server != null && host in hosts) {
            val target = Url(server)
            request.url.protocol = URLProtocol.createOrDefault(target.protocol.name)
            request.url.host = target.host
            request.url.port = target.port
            request.url.encodedPath = "/" + host + request.url.encodedPath
        }
    }
}
