/*
 * Serves a temporary copy of the stub asset tree from a local AssetServer around each test, then
 * goes from the launcher through home into the editor. It polls for up to 20 s until every served
 * asset type has a cached list in preferences. It then checks for a single login, a non-empty
 * token and a nonzero stored version per type. For each type, it decodes the first cached entry,
 * downloads it through AssetViewModel and compares the file byte for byte with the one the server
 * holds.
 */
package com.selvivan.video_merger.start

import android.content.Intent
import app.asset.AssetViewModel
import app.factories.FontAPIModel
import app.filter.adjustment.FilterModel
import app.repository.AssetUrlHolder
import app.storage.FileManager
import assetserver.AssetServer
import com.draranor.editor.data.apiModels.asset.Asset
import com.draranor.editor.data.apiModels.asset.AssetsList
import com.draranor.editor.data.enums.AssetType
import com.draranor.videoeditor_vidart.export.service.ExportService
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** From home into the editor: its start logs in, syncs every type's version and list, and each type's first asset downloads. */
@RunWith(RobolectricTestRunner::class)
class EditorStartAssetsTest {
    private lateinit var server: AssetServer
    private lateinit var assets: File

    @Before
    fun setUp() {
        // Each test gets its own copy of the stub files, and tearDown deletes it after stopping
        // the server.
        assets = Files.createTempDirectory("assets").toFile()
        File("stubs/assetserver/files").copyRecursively(assets)
        server = AssetServer(assets)
        server.start()
    }

    @After
    fun tearDown() {
        server.stop()
        assets.deleteRecursively()
    }

    @Test
    fun editorStartSyncsEveryServedTypeAndItsAssetsDownload() {
        val home = StartHomePrint.startToHome(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        EditorOpenTest.openEditorHost(home, EditorOpenTest.tapVideoEditor(home),
            Robolectric.buildService(ExportService::class.java).create().get())

        // Only types keyed 1 to 8 whose folder exists in the copy are expected to sync, and types
        // with no folder are left out.
        val served = AssetType.entries.filter { it.key in 1..8 && File(assets, it.urlExtenstion).isDirectory }
        val deadline = System.currentTimeMillis() + 20_000
        // The sync runs off the test thread, so the loop checks every 50 ms until each served type
        // has a cached list or the 20 s run out. The asserts below then name whatever is missing.
        while (served.any { FileManager.getPrefString(it.urlExtenstion) == null } && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals("one login at the editor's start", 1, server.logins)
        assertTrue(FileManager.getToken()!!.isNotEmpty())

        val json = Json { ignoreUnknownKeys = true }
        val holder = AssetUrlHolder()
        for (type in served) {
            assertTrue("$type version stored", FileManager.getPrefInt("Asset_Version_" + type.urlExtenstion) != 0)
            val cached = FileManager.getPrefString(type.urlExtenstion)!!
            // The cached list has a different shape per type. Fonts come as FontAPIModel items,
            // whose regular font file becomes an Asset with 0 as its second argument. Styled text
            // comes as a flat Asset list, and every other type as groups, whose first group's
            // first entry is used.
            val entry = when (type) {
                AssetType.Font -> json.decodeFromString(ListSerializer(FontAPIModel.serializer()), cached).first().let { Asset(it.id, 0, it.regularFontFile!!) }
                AssetType.STYLED_TEXT -> json.decodeFromString(ListSerializer(Asset.serializer()), cached).first()
                else -> json.decodeFromString(ListSerializer(AssetsList.serializer()), cached).first().entries.first()
            }
            // The download reports through a callback, so a latch with a 10 s wait hands its
            // result path back to the test thread.
            val done = CountDownLatch(1)
            var result: String? = null
            // The zip flag comes from the path's suffix, so only ".zip" entries are downloaded as
            // archives.
            AssetViewModel().downloadAsset(FilterModel(asset = entry.path), holder.cdnAssetPath(entry.path), holder.lastPathSegment(entry.path), entry.path.endsWith(".zip"), {}) {
                result = it; done.countDown()
            }
            assertTrue(done.await(10, TimeUnit.SECONDS))
            // Removing everything up to "/files/" maps the entry's path onto the copied tree. This
            // local hides the outer served list.
            val served = File(assets, entry.path.substringAfter("/files/"))
            assertEquals("$type file", served.readBytes().toList(), File(result!!).readBytes().toList())
        }
    }
}
