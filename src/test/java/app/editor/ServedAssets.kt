package app.editor

import assetserver.AssetServer
import org.junit.rules.ExternalResource
import java.io.File
import java.nio.file.Files

/** The asset server stand-in on a copy of its placeholder files for one test; the test's projects are closed after it. */
class ServedAssets : ExternalResource() {
    private val assets = Files.createTempDirectory("assets").toFile()
    private val server = AssetServer(assets)

    override fun before() {
        File("stubs/assetserver/files").copyRecursively(assets)
        server.start()
    }

    override fun after() {
        EditorProject.closeAll()
        server.stop()
        assets.deleteRecursively()
    }
}
