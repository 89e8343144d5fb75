/*
 * Store backed by DiskLruCache and keyed by the SHA-256 hex of each string key. SnapshotAdapter
 * exposes a read entry's metadata and data files and can turn into an editor, while EditorAdapter
 * hands out a write file and commits into a fresh snapshot.
 */
package app.cache

import ke.A_2
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

internal class RealCache(
    maxSize: Long,
    override val fileSystem: FileSystem,
    directory: Path,
    taskRunner: A_2
) : Store {
    private val diskCache = DiskLruCache(maxSize, fileSystem, directory, taskRunner)

    override fun edit(key: String): EditorAdapter? {
        // Hashing turns any key into 64 lowercase hex characters, a fixed-length name; a null
        // editor passes through as null.
        return diskCache.edit(key.encodeUtf8().sha256().hex())?.let(::EditorAdapter)
    }

    override fun get(key: String): SnapshotAdapter? {
        return diskCache.get(key.encodeUtf8().sha256().hex())?.let(::SnapshotAdapter)
    }

    internal class SnapshotAdapter(
        private val snapshot: DiskLruCache.DiskSnapshot
    ) : Store.Snapshot {
        override fun edit(): EditorAdapter? {
            // 在缓存锁内关闭快照并打开同一条目的编辑器
            val cache = snapshot.cache
            val editor = synchronized(cache) {
                // Once closed, this adapter's data and metadata getters fail their check.
                snapshot.close()
                cache.edit(snapshot.entry.key)
            }
            return editor?.let(::EditorAdapter)
        }

        override fun close() {
            snapshot.close()
        }

        override val data: Path
            get() {
                check(!snapshot.closed) { "snapshot is closed" }
                // Index 1 holds the data file and index 0 the metadata file.
                return snapshot.entry.cleanFiles[1]
            }

        override val metadata: Path
            get() {
                check(!snapshot.closed) { "snapshot is closed" }
                return snapshot.entry.cleanFiles[0]
            }
    }

    internal class EditorAdapter(
        private val editor: DiskLruCache.DiskEditor
    ) {
        fun newSink(): Path {
            return editor.file(0)
        }

        fun commit(): SnapshotAdapter? {
            // 在缓存锁内提交并读取新快照
            val cache = editor.cache
            val snapshot = synchronized(cache) {
                editor.complete(true)
                cache.get(editor.entry.key)
            }
            // A null snapshot from get passes through as null.
            return snapshot?.let(::SnapshotAdapter)
        }
    }
}
