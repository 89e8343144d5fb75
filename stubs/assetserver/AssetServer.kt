// Stand-in for the editor's asset servers (login token, asset versions, asset lists and the CDN
// files), which can't be had. Plain JDK HTTP server on loopback, on a port chosen at start.
// Every answer is computed from a folder of placeholder assets:
//   <root>/<type path>/<group>/<file>   a grouped list (AssetsList entries)
//   <root>/<type path>/<file>           a flat list (Asset; fonts as FontAPIModel)
// Transitions, effects and sounds are catalogues (a TransitionListModel, EffectsListModel or
// SoundAudioListModel per group, an entry per file, named by the file).
// where <type path> is the list's URL path (AssetType.urlExtenstion). An asset's id comes from its path, its version from its
// bytes, and a type's version from all of its assets, so changing a file changes its versions.
// start() sets the system property "asset.server", which points the code's hosts here
// (app.repository.AssetHosts): https://<host>/<path> arrives as /<host>/<path>.
package assetserver

import app.LoginBody
import app.LoginKey
import app.factories.FontAPIModel
import com.draranor.editor.data.apiModels.asset.Asset
import com.draranor.editor.data.apiModels.asset.AssetVersionInfo
import com.draranor.editor.data.apiModels.asset.AssetsList
import com.draranor.editor.data.apiModels.sound.SoundAudioListModel
import sound.SoundAudioModel
import com.draranor.editor.data.enums.AssetType
import app.transition.model.TransitionListModel
import app.transition.model.TransitionModel
import app.loader.EffectModel
import app.loader.EffectsListModel
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.zip.CRC32
import javax.sound.sampled.AudioSystem

class AssetServer(private val root: File) {
    private val json = Json { ignoreUnknownKeys = true }
    private val tokens = mutableSetOf<String>()
    private lateinit var server: HttpServer

    /** Logins answered so far. */
    @Volatile
    var logins = 0
        private set

    fun start(): String {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        System.setProperty("asset.server", base)
        return base
    }

    fun stop() {
        server.stop(0)
        System.clearProperty("asset.server")
    }

    /** The server's side of a token expiry: every token handed out so far is refused from now on. */
    fun expireTokens() = synchronized(tokens) { tokens.clear() }

    private fun handle(exchange: HttpExchange) {
        val segments = exchange.requestURI.path.trim('/').split('/')
        val rest = segments.drop(1)
        val path = rest.joinToString("/")
        when (segments[0]) {
            "api.assets.example" ->
                if (exchange.requestMethod == "POST" && path == AssetType.Login.urlExtenstion.trim('/')) login(exchange)
                else send(exchange, 404, "")
            "api.media-host.example" -> when {
                !authorized(exchange) -> send(exchange, 401, "")
                path == AssetType.AssetVersion.urlExtenstion.trim('/') -> send(exchange, 200, json.encodeToString(versions()))
                path.isNotEmpty() && File(root, path).isDirectory -> send(exchange, 200, list(path))
                else -> send(exchange, 404, "")
            }
            "assets.cdn.example" -> file(exchange, rest)
            else -> send(exchange, 404, "")
        }
    }

    private fun login(exchange: HttpExchange) {
        val body = runCatching {
            json.decodeFromString<LoginBody>(exchange.requestBody.readBytes().decodeToString())
        }.getOrNull()
        if (body == null || body.username.isEmpty() || body.password.isEmpty()) {
            send(exchange, 400, "")
            return
        }
        val token = UUID.randomUUID().toString()
        synchronized(tokens) { tokens.add(token) }
        logins++
        send(exchange, 200, json.encodeToString(LoginKey(token)))
    }

    private fun authorized(exchange: HttpExchange): Boolean {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Token ")
        return synchronized(tokens) { token in tokens }
    }

    private fun versions(): List<AssetVersionInfo> = AssetType.entries
        .filter { File(root, it.urlExtenstion).isDirectory }
        .map { type ->
            val crc = CRC32()
            filesOf(File(root, type.urlExtenstion)).forEach { crc.update(it.readBytes()) }
            AssetVersionInfo(type.key, positive(crc.value))
        }

    private fun list(typePath: String): String {
        val folder = File(root, typePath)
        val groups = folder.listFiles { f -> f.isDirectory }.orEmpty().sortedBy { it.name }
        return if (groups.isEmpty() && typePath == AssetType.Font.urlExtenstion.trim('/')) {
            // Fonts are listed as FontAPIModel: the file is the regular face, the name the file's.
            json.encodeToString(assetsIn(folder).map { asset ->
                FontAPIModel(id = asset.id, asset = asset.path, modified_date_timestamp = asset.version,
                    name = asset.path.substringAfterLast('/').substringBeforeLast('.'), regularFontFile = asset.path)
            })
        } else if (typePath == AssetType.TRANSITION.urlExtenstion.trim('/')) {
            // The transition catalogue: a category per group, a transition per file, its native
            // name the file's name.
            catalogue(groups) { group, items ->
                json.encodeToJsonElement(TransitionListModel(positive(crc(group.name.toByteArray())), group.name, items.first().path,
                    items.map { TransitionModel(it.id, it.path.substringAfterLast('/').substringBeforeLast('.'), it.path, false) }, 0L))
            }
        } else if (typePath == AssetType.EFFECTS.urlExtenstion.trim('/')) {
            // The effects catalogue: likewise, each effect named by its file.
            catalogue(groups) { group, items ->
                json.encodeToJsonElement(EffectsListModel(positive(crc(group.name.toByteArray())), group.name, items.first().path,
                    items.map { EffectModel(it.id, it.path.substringAfterLast('/').substringBeforeLast('.'), it.path, false) }, 0L))
            }
        } else if (typePath == AssetType.SOUND_AUDIO.urlExtenstion.trim('/')) {
            // The sound catalogue: a category per group, named by it; a sound per file, named by
            // the file, its url the file's and its size its length in microseconds.
            catalogue(groups) { group, items ->
                json.encodeToJsonElement(SoundAudioListModel(positive(crc(group.name.toByteArray())), group.name, items.map {
                    val format = AudioSystem.getAudioFileFormat(File(group, it.path.substringAfterLast('/')))
                    SoundAudioModel(it.id, it.path, (format.frameLength / format.format.frameRate * 1e6).toLong(),
                        it.path.substringAfterLast('/').substringBeforeLast('.'))
                }))
            }
        } else if (groups.isEmpty()) {
            json.encodeToString(assetsIn(folder))
        } else {
            json.encodeToString(groups.map { AssetsList(assetsIn(it)) })
        }
    }

    // A catalogue group is also an AssetsList (its entries), as the editor's version sync reads
    // every list.
    private fun catalogue(groups: List<File>, model: (File, ArrayList<Asset>) -> JsonElement): String =
        json.encodeToString(groups.map { group ->
            val items = assetsIn(group)
            JsonObject(json.encodeToJsonElement(AssetsList(items)).jsonObject + model(group, items).jsonObject)
        })

    private fun assetsIn(folder: File): ArrayList<Asset> = ArrayList(
        filesOf(folder).map { file ->
            val path = file.relativeTo(root).invariantSeparatorsPath
            Asset(positive(crc(path.toByteArray())), positive(crc(file.readBytes())), "https://assets.cdn.example/files/$path")
        }
    )

    private fun file(exchange: HttpExchange, rest: List<String>) {
        val file = File(root, rest.drop(1).joinToString("/"))
        if (rest.firstOrNull() == "files" && file.isFile &&
            file.canonicalPath.startsWith(root.canonicalPath + File.separator)
        ) {
            send(exchange, 200, file.readBytes())
        } else {
            send(exchange, 404, "")
        }
    }

    private fun filesOf(folder: File) = folder.walkTopDown().filter { it.isFile }.sortedBy { it.path }.toList()

    private fun crc(bytes: ByteArray) = CRC32().apply { update(bytes) }.value

    private fun positive(value: Long) = (value and 0x7fffffff).toInt()

    private fun send(exchange: HttpExchange, status: Int, text: String) {
        exchange.responseHeaders.add("Content-Type", "application/json")
        send(exchange, status, text.toByteArray())
    }

    private fun send(exchange: HttpExchange, status: Int, bytes: ByteArray) {
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }
}
