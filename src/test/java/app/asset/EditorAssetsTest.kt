/*
 * Tests the editor's asset fetching, version syncing and downloading against a local AssetServer
 * that serves a temporary copy of the stub files. Each test starts from fresh files, because setUp
 * copies them and starts the server over the copy. It also points FileManager's preferences and
 * base directory at the Robolectric application, so tokens, cached lists and versions carry across
 * calls within one test. Tests change the served files to simulate updates or cut-off archives,
 * and tearDown stops the server and deletes the copy. The download helper turns the callback-based
 * downloadAsset into a blocking result.
 */
package app.asset

import android.content.Context
import app.download.DownloadInformation
import app.download.DownloadManager
import app.download.downloadFileCoroutine
import app.filter.adjustment.FilterModel
import app.repository.AssetUrlBuilder
import app.repository.AssetUrlHolder
import app.storage.FileManager
import assetserver.AssetServer
import com.draranor.editor.data.enums.AssetType
import com.draranor.editor.data.enums.LoadingState
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The editor's asset machinery against the local asset server (stubs/assetserver). */
@RunWith(RobolectricTestRunner::class)
class EditorAssetsTest {
    private lateinit var server: AssetServer
    private lateinit var assets: File
    /**
     * Splits asset URLs into the CDN folder path and the file name, used both to start downloads
     * and to find where their files land.
     */
    private val holder = AssetUrlHolder()

    @Before
    fun setUp() {
        assets = Files.createTempDirectory("assets").toFile()
        // Tests edit or truncate the served files, so they work on this copy and the stubs stay
        // unchanged for the next test.
        File("stubs/assetserver/files").copyRecursively(assets)
        server = AssetServer(assets)
        server.start()
        // What the editor's start does before its first asset request.
        val app = RuntimeEnvironment.getApplication()
        FileManager.sharedPreferences = app.getSharedPreferences("editor", Context.MODE_PRIVATE)
        FileManager.baseDirectory = app.filesDir.absolutePath
    }

    @After
    fun tearDown() {
        server.stop()
        assets.deleteRecursively()
    }

    @Test
    fun refusedStaleTokenIsRenewedAndTheListRequestRetried() = runBlocking {
        // A token the server never issued, stored under TOKEN_KEY so the first list request sends
        // it and is refused.
        FileManager.putPrefString("stale", FileManager.TOKEN_KEY)

        val groups = AssetsListFetch(AssetViewModel(), null, AssetUrlBuilder().buildUrl(AssetType.STICKER))()

        assertEquals(listOf("star.zip"), groups!!.flatMap { g -> g.entries.map { holder.lastPathSegment(it.path) } })
        // Exactly one login: the refusal led to a single renewal, and the retried request then
        // succeeded with the new token.
        assertEquals(1, server.logins)
        val renewed = FileManager.getToken()
        assertNotEquals("stale", renewed)

        // A token the server has since expired is renewed the same way.
        server.expireTokens()
        assertNotNull(AssetFetch(AssetViewModel(), null, AssetUrlBuilder().buildUrl(AssetType.STYLED_TEXT))())
        assertEquals(2, server.logins)
        assertNotEquals(renewed, FileManager.getToken())
    }

    @Test
    fun versionSyncRefreshesTheChangedTypeAndKeepsTheOthers() = runBlocking {
        // The first sync records a version per asset type in preferences under "Asset_Version_"
        // plus the type's urlExtenstion.
        AssetVersionSyncer().syncAssetVersions()
        val stickerVersion = FileManager.getPrefInt("Asset_Version_" + AssetType.STICKER.urlExtenstion)
        val soundVersion = FileManager.getPrefInt("Asset_Version_" + AssetType.SOUND_AUDIO.urlExtenstion)
        assertNotEquals(0, stickerVersion)
        // Local copies are placed before the change, so the second sync's effect on each type
        // shows in whether its file still exists.
        val sticker = localCopy(AssetType.STICKER)
        val sound = localCopy(AssetType.SOUND_AUDIO)

        // Appending one byte changes only the served sticker archive, so the sticker version
        // should change while the sound version stays.
        File(assets, AssetType.STICKER.urlExtenstion + "basic/star.zip").appendBytes(byteArrayOf(0))
        AssetVersionSyncer().syncAssetVersions()

        assertNotEquals(stickerVersion, FileManager.getPrefInt("Asset_Version_" + AssetType.STICKER.urlExtenstion))
        assertEquals(soundVersion, FileManager.getPrefInt("Asset_Version_" + AssetType.SOUND_AUDIO.urlExtenstion))
        assertTrue("the changed sticker's old copy is dropped", !sticker.exists())
        assertTrue("the unchanged sound is kept", sound.exists())
    }

    @Test
    fun listedStickerDownloadsAndUnzipsIntoTheCache() {
        val groups = runBlocking {
            AssetsListFetch(AssetViewModel(), AssetType.STICKER.urlExtenstion, AssetUrlBuilder().buildUrl(AssetType.STICKER))()
        }
        // Passing the type's urlExtenstion as the second argument caches the list JSON under that
        // key, which localCopy reads back.
        assertNotNull("the list is cached", FileManager.getPrefString(AssetType.STICKER.urlExtenstion))
        val url = groups!!.first().entries.first().path

        val zip = File(download(url)!!)
        // Compared as lists because assertEquals on two arrays checks identity, not content.
        assertEquals(File(assets, AssetType.STICKER.urlExtenstion + "basic/star.zip").readBytes().toList(), zip.readBytes().toList())
        assertTrue("unzipped beside the archive", File(zip.parentFile, "star.png").length() > 0)
    }

    /** Downloads and unzips the asset at url as the panels do, and gives the path it reports. */
    private fun download(url: String): String? {
        // downloadAsset reports through a callback, so the latch waits for it. The 10 s bound
        // makes a stuck download fail the assertion instead of hanging the test.
        val done = CountDownLatch(1)
        var result: String? = null
        AssetViewModel().downloadAsset(
            FilterModel(asset = url), holder.cdnAssetPath(url), holder.lastPathSegment(url), true, {},
        ) { result = it; done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return result
    }

    @Test
    fun aStickerThatFailsToUnzipIsReportedAndFetchedAgainNextTime() {
        val url = runBlocking {
            AssetsListFetch(AssetViewModel(), AssetType.STICKER.urlExtenstion, AssetUrlBuilder().buildUrl(AssetType.STICKER))()
        }!!.first().entries.first().path
        val served = File(assets, AssetType.STICKER.urlExtenstion + "basic/star.zip")
        val whole = served.readBytes()

        // the archive arrives cut off in the middle of its entry
        served.writeBytes(whole.copyOf(whole.size / 2))
        // The truncated archive cannot be unzipped, so the path reported is null.
        assertEquals(null, download(url))
        // With the whole archive served again, a second download succeeds, so the failed attempt
        // did not leave the asset counted as present.
        served.writeBytes(whole)
        val zip = File(download(url)!!)
        assertTrue("unzipped beside the archive", File(zip.parentFile, "star.png").length() > 0)
    }

    @Test
    fun soundDownloadLandsInItsFolderOrReportsFailure() = runBlocking {
        val url = AssetsListFetch(AssetViewModel(), null, AssetUrlBuilder().buildUrl(AssetType.SOUND_AUDIO))()!!
            .first().entries.first().path
        val missing = url.replace("beep.wav", "gone.wav")
        // Each pair gives an address and the state it should end in: the listed beep.wav succeeds,
        // while gone.wav, which the server does not have, fails.
        for ((address, state) in listOf(url to LoadingState.success, missing to LoadingState.failed)) {
            val folder = FileManager.getOrCreateFolder(holder.cdnAssetPath(address))
            val name = holder.lastPathSegment(address)
            // The destination file path, which also serves as the key of the entry in
            // DownloadManager.downloads.
            val key = File(folder, name).path
            val downloadState = MutableStateFlow(LoadingState.None)
            val progress = MutableStateFlow(0f)
            // As the sound panel starts a download: in DownloadManager's scope, listed under its key.
            // Started once listed, so a fast local transfer can't finish before the entry is put.
            val job = DownloadManager.scope.launch(start = CoroutineStart.LAZY) { downloadFileCoroutine(downloadState, address, progress, folder, name, key) }
            DownloadManager.downloads[key] = DownloadInformation(address, folder, name, progress, downloadState, job)
            job.join()

            assertEquals(state, downloadState.value)
            // Whether it succeeded or failed, the finished download is no longer found by its
            // folder and name.
            assertEquals(null, DownloadManager.findDownload(holder.cdnAssetPath(address), name))
            assertEquals(state == LoadingState.success, File(key).exists())
        }
        // The kept file has the served file's length, so the whole sound arrived.
        assertEquals(File(assets, AssetType.SOUND_AUDIO.urlExtenstion + "basic/beep.wav").length(), File(FileManager.getOrCreateFolder(holder.cdnAssetPath(url)), "beep.wav").length())
    }

    /** The local copy of a type's first asset, where the editor keeps it (cached list, CDN path). */
    private fun localCopy(type: AssetType): File {
        val cached = FileManager.getPrefString(type.urlExtenstion)!!
        // Takes the first "path" value from the cached list JSON, which is the type's first listed
        // asset.
        val path = Regex("\"path\":\"([^\"]+)\"").find(cached)!!.groupValues[1]
        val file = File(FileManager.getOrCreateFolder(holder.cdnAssetPath(path)), holder.lastPathSegment(path))
        // Placeholder content, so that afterwards the file's existence alone shows whether the
        // sync deleted it.
        file.writeText("local copy")
        return file
    }
}
