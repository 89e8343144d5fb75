/*
 * Deletes the temporary image directory under the storage base directory, creating it first when
 * it is missing.
 */
package app.export

import app.storage.FileManager
import java.io.File

class DeleteTemporaryFolderAction {
    suspend fun invoke() {
        val file = File(FileManager.baseDirectory, "TemporaryImageDirectory/")
        if (!file.exists()) {
            file.mkdirs()
        }
        FileManager.deleteRecursively(File(file.toString()))
    }
}
