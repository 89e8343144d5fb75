package app.video

import android.content.Context
import android.util.Log
import app.ffmpeg.FFmpegTaskQueue
import app.media.callback.ChunkMergeCallback
import app.media.callback.CleanupCallback
import app.media.callback.LoggingFailureCallback
import app.storage.FileManager
import file.models.VideoFileModel
import file.models.VideoMetaData
import java.io.File
import kotlin.jvm.internal.Ref
import ui.listener.ViewListener
import unnamed.SpeedSliderTexts

object VideoTranscoder {

    internal lateinit var compressListener: LoggingFailureCallback

    /**
     * Re-encodes the input video with ffmpeg (libx264), optionally changing its frame rate and resolution.
     *
     * @param context Application context.
     * @param videoFileModel The video to compress.
     * @param outputFilePath The file path where the output will be saved.
     * @param compressionModel Parameters for compression like frame rate and resolution.
     * @param listener Callback for the compression events.
     */
    fun compressVideo(
        context: Context,
        videoFileModel: VideoFileModel,
        outputFilePath: String,
        compressionModel: VideoMetaData,
        listener: ViewListener
    ) {
        // The null assertion throws if fileUri is null; only an empty resolved path is handled
        // quietly.
        val videoPath = FileManager.getVideoPath(context, videoFileModel.fileUri!!)
        // Returning here skips onStart, so the listener gets no event at all for an unresolved
        // path.
        if (videoPath.isEmpty()) return

        listener.onStart()
        // Drops every queued or running ffmpeg task, so only this compression stays in the queue.
        FFmpegTaskQueue.getInstance().cancelAll()
        val compressedBitrate = compressionModel.fps
        val (videoWidth, videoHeight) = compressionModel.dimension

        val commands = mutableListOf(
            "-y",                        // overwrite output files without asking
            "-hide_banner",              // suppress banner

            "-hwaccel", "auto",         // try to use hardware acceleration, fallback to software if not available
            "-i", videoPath,             // input file
            "-f", "mp4",                 // output format
        ).apply {
            // Zero or negative keeps the source frame rate, because "-r" is then left out.
            if (compressedBitrate > 0) {
                add("-r")
                add("$compressedBitrate")
            }
            add("-vcodec")
            add("libx264")
            add("-preset")
            add("ultrafast")
            // Both sides must be positive for scaling; for example 1280 and 720 give
            // "scale=1280:720". Otherwise the source resolution is kept.
            if (videoWidth > 0 && videoHeight > 0) {
                add("-vf")
                add("scale=$videoWidth:$videoHeight")
            }
            // Constant frame rate output, which matters when "-r" changes the rate.
            add("-vsync")
            add("cfr")
            // Baseline profile with yuv420p limits the stream to widely decodable H.264 features.
            add("-profile:v")
            add("baseline")
            add("-level")
            add("4.2")
            add("-pix_fmt")
            add("yuv420p")
            // x264 repeats SPS/PPS headers before every keyframe instead of only at the start.
            add("-x264-params")
            add("repeat-headers=1")
            add(outputFilePath)
        }.toTypedArray()

        val durationMicros = videoFileModel.metaData.duration
        // Overwritten on each call, so it always refers to the most recent compression only.
        compressListener = LoggingFailureCallback(listener, durationMicros)
        FFmpegTaskQueue.getInstance().enqueue(commands, compressListener)
    }

    /**
     * Reverses the chunk at the current index or, once all chunks are done, merges the reversed chunks
     * into a single output file.
     *
     * @param state Counter holding the index of the chunk to process next.
     * @param chunks List of all original video chunks to reverse (in original order).
     * @param tempFolder Temporary folder where chunk files and list file are stored.
     * @param outputFile The final merged output video file to be created.
     * @param reversedChunks List maintaining order of reversed chunks.
     * @param listener Callback for the reversing and merge results.
     */
    fun reverseChunks(
        state: Ref.FloatRef,
        chunks: List<File>,
        tempFolder: File,
        outputFile: String,
        reversedChunks: ArrayList<File>,
        listener: ViewListener
    ) {
        // An empty chunk list goes straight to the merge step with whatever reversedChunks holds.
        if (state.element >= chunks.size) {
            // All chunks processed, merge reversed chunks in correct order
            val listFile = File(tempFolder, "chunks.txt")
            // Lines are written last-first: reversed chunks A', B', C' become C', B', A', which
            // reverses the whole video.
            listFile.printWriter().use { writer ->
                reversedChunks.asReversed().forEach {
                    writer.println("file '${it.absolutePath}'")
                }
            }

            // Merge command using concat demuxer
            val commands = arrayOf(
                "-y",
                "-f", "concat",
                "-safe", "0",
                "-i", listFile.absolutePath,
                "-c", "copy",
                outputFile
            )

            // Run merge ffmpeg command
            FFmpegTaskQueue.getInstance()
                .enqueue(commands, CleanupCallback(listener, tempFolder, outputFile))
            // The merge is the final step, and no further chunk is reversed after it.
            return
        }

        // Reverse the current chunk
        val inputFile = chunks[state.element.toInt()]
        // reversedChunks must hold a target file for every chunk index, pairing input i with
        // output i.
        val outputChunk = reversedChunks[state.element.toInt()]

        val request: SpeedSliderTexts = SpeedSliderTexts().apply {
            inputPath = inputFile.absolutePath
            outPath = outputChunk.absolutePath
            // This field carries the x264 preset name.
            eventSettingId = "ultrafast"
        }

        require(request.inputPath.isNotBlank() && request.outPath.isNotBlank()) {
            "Input and output path must be set"
        }

        val options = mutableListOf<String>().apply {
            addAll(listOf("-y", "-hide_banner", "-nostats", "-loglevel", "error"))
            addAll(listOf("-hwaccel", "auto"))
            addAll(listOf("-i", request.inputPath))
            // The reverse and areverse filters buffer the whole input in memory, so each call
            // handles a single chunk.
            addAll(listOf("-vf", "reverse"))
            addAll(listOf("-af", "areverse"))
            addAll(listOf("-c:v", "libx264", "-pix_fmt", "yuv420p"))
            if (request.eventSettingId.isNotBlank()) addAll(
                listOf(
                    "-preset",
                    request.eventSettingId
                )
            )
            // Every chunk gets identical codec settings, which the later "-c copy" concat relies
            // on.
            addAll(listOf("-c:a", "aac", "-ar", "44100", "-ac", "2", "-b:a", "192k"))
            // Moves the moov atom to the front of each chunk file.
            addAll(listOf("-movflags", "+faststart"))
            add(request.outPath)
        }

        Log.d("FFMPEG", "Reverse command: ${options.joinToString(" ")}")
        // This method never advances state, so the next step depends on ChunkMergeCallback.
        val cmd = options.toTypedArray()

        // Run reversing ffmpeg command for current chunk
        FFmpegTaskQueue.getInstance().enqueue(
            cmd,
            ChunkMergeCallback(
                counter = state,
                encoder = listener,
                chunks = chunks,
                tempDir = tempFolder,
                outputFileName = outputFile,
                reversedChunks = reversedChunks,
                reversedChunk = inputFile
            )
        )
    }
}
