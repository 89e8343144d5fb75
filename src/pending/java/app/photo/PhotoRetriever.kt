/*
 * Loads downscaled photo bitmaps for the editor and configures a media fetcher to list photos.
 * loadMedia decodes a file path inside the caller's scope and delivers the bitmap, or null on
 * failure, to the callback on the main thread. setFilter installs a PhotoQuerySource on
 * mediaLoader and starts fetching, and getItems returns what that fetch produced. mediaLoader must
 * be assigned before either of them has any effect. PhotoQuerySource supplies the media type, LIKE
 * patterns, selection clause and content URI for the query.
 */
package app.photo

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import app.media.model.MediaItem2
import app.media.retrieval.MediaFetchManager
import app.media.retrieval.MediaQueryDefaults
import app.mediapicker.source.MediaSource
import app.picker.util.FormatTypes
import com.draranor.mediaPicker.data.enums.ComparisonType
import com.draranor.mediaPicker.data.enums.MediaType
import editor.listeners.MediaLoader
import evdedex.EvdeDex
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PhotoRetriever : MediaLoader{

	/**
	 * Stays null until assigned from outside; while it is null, setFilter does nothing and
	 * getItems returns an empty list.
	 */
	var mediaLoader: MediaFetchManager?=null
	override fun loadMedia(
		scope: CoroutineScope,
		asset: Any,
		filter: (ImageBitmap?) -> Unit,
	) {
		// The asset must be a file path string; any other type throws here, outside the try and
		// before the coroutine starts.
		val file = asset as String
		scope.launch {
			try {
				// From API 29 a 384x384 thumbnail is requested; older versions decode the file
				// with manual subsampling.
				val bitmap = if (Build.VERSION.SDK_INT >= 29) {
					ThumbnailHelper.createImageThumbnail(
						File(file),
						Size(384, 384),
				 	)
				} else {
					// The first pass reads only the image dimensions into options, without
					// allocating pixels.
					val options = BitmapFactory.Options().apply {
						inJustDecodeBounds = true
					}
					BitmapFactory.decodeFile(file, options)
					var inSampleSize = 1
					val height = options.outHeight
					val width = options.outWidth
					if (height > 256 || width > 256) {
						val halfHeight = height / 2
						val halfWidth = width / 2
						// Doubles the sample size while both halved dimensions, divided by it,
						// still reach 256. For example, 4000x3000 gives halves 2000 and 1500,
						// which pass at 1, 2 and 4, so inSampleSize ends at 8 and the decode is
						// about 500x375.
						while (halfHeight / inSampleSize >= 256 && halfWidth / inSampleSize >= 256) {
							inSampleSize *= 2
						}
					}
					options.inSampleSize = inSampleSize
					options.inJustDecodeBounds = false
					BitmapFactory.decodeFile(file, options)
				}
				val imageBitmap = bitmap?.asImageBitmap()
				// The callback always runs on the main dispatcher; a null bitmap from either
				// decode path also reaches it as null.
				CoroutineScope(Dispatchers.Main).launch {
					filter.invoke(imageBitmap)
				}
			} catch (e: Exception) {
				CoroutineScope(Dispatchers.Main).launch {
					filter.invoke(null)
				}
			}
		}
	}

	override fun setFilter(listener: EvdeDex.Listener) {
		val filter = PhotoQuerySource()
		mediaLoader?.mediaQuery = filter
		if(mediaLoader!=null){
			mediaLoader?.fetchFiles(listener)
		}
	}

	override fun getItems(): List<MediaItem2?>? {
		if(mediaLoader!=null) {
			val fetchedFiles = mediaLoader?.fetchedFiles
			if (fetchedFiles != null) {
				return fetchedFiles
			}
		}
		return emptyList()
	}

	class PhotoQuerySource : MediaSource {
		override fun getMediaType(): MediaType {
			return MediaType.PHOTO
		}
		override fun getMimeTypes(): Array<String> {
			return MediaQueryDefaults.photoProjection()
		}

		override fun getExtensions(): Array<String> {
			// Turns each photo type into a LIKE pattern prefixed with a wildcard.
			return FormatTypes.getPhotoTypes().map {
				"%image/$it"
			}.toTypedArray()
		}

		override fun getDisplayName(): String {
			// Joins one clause per photo type, so two types give "mime_type LIKE ? OR mime_type
			// LIKE ?". The count of placeholders equals the count of patterns from getExtensions,
			// since both come from getPhotoTypes.
			return FormatTypes.getPhotoTypes().joinToString(" OR ", transform = MimeTypeQuery())
		}

		override fun getUri(): Uri {
			// The subject is the constant GREATER_OR_EQUAL, so only that branch runs: API Q and
			// above uses getContentUri("external"), and older versions use EXTERNAL_CONTENT_URI.
			return when (ComparisonType.GREATER_OR_EQUAL) {
				ComparisonType.LESS_OR_EQUAL -> {
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) MediaStore.Images.Media.getContentUri(
						"external"
					) else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				}

				ComparisonType.LESS -> {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) MediaStore.Images.Media.getContentUri(
						"external"
					) else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				}

				ComparisonType.EQUAL -> {
					if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) MediaStore.Images.Media.getContentUri(
						"external"
					) else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				}

				ComparisonType.GREATER -> {
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) MediaStore.Images.Media.getContentUri(
						"external"
					) else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				}

				ComparisonType.GREATER_OR_EQUAL -> {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Images.Media.getContentUri(
						"external"
					) else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				}
			}
		}
	}

}
