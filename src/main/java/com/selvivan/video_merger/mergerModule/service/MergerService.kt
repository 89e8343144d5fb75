/*
 * Runs an Android foreground service that turns a MergeJob into a chain of FFmpeg commands and
 * moves the job through its ProcessStatus values until it succeeds or fails. The entry points
 * store the job and pick a first stage. runCommand builds that stage's argument array on a worker
 * thread and passes it to startFfmpegProcess, which queues it on the shared MergeProcessCallback
 * runner. advanceState and startNextStep read the status to pick the next command, and
 * handleSuccess or fail ends the run. The flags isRunning and finishing, together with the job's
 * status, current index and retry flags, are the state that every stage reads and writes.
 */
package com.selvivan.video_merger.mergerModule.service

import ads.AdManager
import ads.AdPolicy
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.content.FileProvider
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selvivan.video_merger.R
import com.selvivan.video_merger.common.CustomApplication
import com.selvivan.video_merger.constants.CommandType
import com.selvivan.video_merger.constants.MergeType
import com.selvivan.video_merger.constants.StoragePaths
import com.selvivan.video_merger.mergerModule.mergerCommandFactory.FilterComplex
import com.selvivan.video_merger.mergerModule.mergerCommandFactory.MergeCommandHelper
import com.selvivan.video_merger.mergerModule.model.CommandLine
import com.selvivan.video_merger.mergerModule.model.MergeJob
import com.selvivan.video_merger.model.Command
import com.selvivan.video_merger.processorFactory.ProcessStatus
import merger.command.MergerCommandBuilder
import compat.ForegroundStarterV29
import compat.ForegroundStarterV35
import app.merger.EmptyRunnable
import app.merger.MergeProcessCallback
import app.merger.fileloader.MergerModelLoadCallback
import merger.MergeListener
import merger.NotifyRunnable
import merger.ResumeRunnable
import app.push.SocketUtils
import app.ffmpeg.FFmpegTaskQueue
import timing.DurationCalculator
import utils.CommandRegistry
import utils.NotificationHelper
import utils.PathUtils
import preferences.PreferenceStore
import java.io.File
import java.util.HashSet
import java.util.Locale

/**
 * Serves as both the view and the listener of the merge state store, so a reloaded job comes back
 * through onModelLoaded and is restarted with startMerge.
 */
class MergerService : Service(),
    MergerModelLoadCallback.MergerModelView,
    MergerModelLoadCallback.MergerModelListener {

    /**
     * Returned from every onBind, so each client in the same process gets the same service
     * instance.
     */
    val binder = LocalBinder()

    lateinit var durationCalculator: DurationCalculator
    /**
     * Holds the job being processed; most pipeline methods read it and return early or throw when
     * it is null.
     */
    @JvmField var mergeJob: MergeJob? = null
    /**
     * Set only when a command is handed to the FFmpeg queue, and cleared in fail and
     * notifyFinished; while it is true, startMerge and startMergeInBackground ignore new jobs.
     */
    var isRunning = false
    /**
     * Marks that the command now running is the last one, so the next startNextStep finishes with
     * success instead of dispatching another command; notifyFinished does nothing unless it is
     * set.
     */
    var finishing = false
    /**
     * A set, so adding the same listener twice has no effect; listeners receive part progress,
     * success, messages and stop requests.
     */
    @JvmField val listeners = HashSet<MergeListener>()
    /**
     * Shared runner taken from the application holder in onCreate; startFfmpegProcess and
     * onTimeout use its task queue.
     */
    lateinit var ffmpegRunner: MergeProcessCallback
    /**
     * Taken from the application in onCreate and replaced by the callback passed to startMerge or
     * startMergeInBackground.
     */
    var mergeCallback: SocketUtils? = null
    lateinit var commandFactory: MergerCommandBuilder
    /**
     * Time accumulated for the current file; startNextStep resets it, and advanceState adds it to
     * the job's processed duration when a per-file step completes.
     */
    @JvmField var segmentElapsed = 0L
    /**
     * Expected length of the whole output, set by computeTotalDuration according to the merge
     * layout.
     */
    @JvmField var totalDuration: Long? = 0L
    /**
     * Set in startNextStep from the duration calculator, using the index of the file that just
     * finished.
     */
    @JvmField var currentDuration = 0L
    @JvmField var progressFraction = 0.0
    /**
     * Receives the job on every status change through updateStatus; updateStatus throws if it is
     * still null.
     */
    var mergeStateStore: MergerModelLoadCallback? = null
    /**
     * Bound to the main looper so NotifyRunnable runs on the UI thread even when success or
     * failure is reported from a worker thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    lateinit var notificationHelper: NotificationHelper

    /**
     * Creates the notification helper and takes the FFmpeg runner, socket callback and state store
     * from the application object. The runner is created only once and then kept on the
     * application, so every instance of this service shares one runner and one task queue.
     */
    override fun onCreate() {
        super.onCreate()
        isRunning = false
        val helper = NotificationHelper()
        helper.showProgress = true
        helper.isStopped = false
        helper.lastUpdateTime = 0L
        helper.context = this
        notificationHelper = helper
        val appComponent = (application as CustomApplication).adHelper

        // Creates the runner only when the application has none, and the queue singleton only when
        // that is missing as well.
        if (appComponent.ffmpegQueueHolder == null) {
            if (appComponent.ffmpegQueue == null) {
                appComponent.ffmpegQueue = FFmpegTaskQueue.getInstance()
            }
            val queue = appComponent.ffmpegQueue
            val runner = MergeProcessCallback()
            runner.cancelled = false
            runner.taskQueue = queue
            appComponent.ffmpegQueueHolder = runner
        }

        ffmpegRunner = appComponent.ffmpegQueueHolder
        // Falls back to the SocketUtils object when the application holds no callback yet.
        if (appComponent.socketUtils == null) {
            appComponent.socketUtils = SocketUtils
        }

        mergeCallback = appComponent.socketUtils
        mergeStateStore = appComponent.loadCallbackHolder().getLoadCallback()
    }

    /**
     * Starts a job from its first stage. A job already marked SUCCESS or FAILED is not run again:
     * it goes straight to handleSuccess or fail with its stored message.
     */
    fun startMerge(mergeJob: MergeJob?, callback: SocketUtils?) {
        // Ignores the call while a command is running, which stops a second job from replacing the
        // one in progress.
        if (isRunning) {
            return
        }
        // With no job, the run ends through notifyFinished. The mergeJob field keeps its earlier
        // value, so that job's status is the one published again.
        if (mergeJob == null) {
            finishing = true
            notifyFinished()
            return
        }
        this.mergeJob = mergeJob
        if (mergeJob.processStatus != null && mergeJob.processStatus == ProcessStatus.SUCCESS) {
            handleSuccess()
            return
        }
        if (mergeJob.processStatus != null && mergeJob.processStatus == ProcessStatus.FAILED) {
            fail(mergeJob.outputMessage, false)
            return
        }

        mergeCallback = callback
        finishing = false
        // Resets the current file index before the first command. startNextStep later increments
        // it for the per-file stages.
        mergeJob.setCurrentProcessIndex(0)
        updateStatus(ProcessStatus.COMPLEX_MERGING, "Complex Merging")
        computeTotalDuration()
        runCommand(CommandType.ComplexMerging)
    }

    /**
     * Works like startMerge but leaves the job's status and current index unchanged.
     * ResumeRunnable is started on a new thread instead of running a command directly.
     */
    fun startMergeInBackground(mergeJob: MergeJob?, callback: SocketUtils?) {
        if (isRunning) {
            return
        }
        if (mergeJob == null) {
            finishing = true
            notifyFinished()
            return
        }
        this.mergeJob = mergeJob
        if (mergeJob.processStatus != null && mergeJob.processStatus == ProcessStatus.SUCCESS) {
            handleSuccess()
            return
        }
        if (mergeJob.processStatus != null && mergeJob.processStatus == ProcessStatus.FAILED) {
            fail(mergeJob.outputMessage, false)
            return
        }

        mergeCallback = callback
        finishing = false
        computeTotalDuration()
        Thread(ResumeRunnable(this)).start()
    }

    /**
     * Chooses the sequential total when files play one after another, and the parallel total
     * otherwise. The -1 argument is the same one startNextStep replaces with the index of the
     * previous file.
     */
    fun computeTotalDuration() {
        val job = mergeJob ?: return
        durationCalculator = DurationCalculator(job.inputFiles)
        if (job.isPlayOneAfterAnother || job.mergerType === MergeType.SEQUENTIAL) {
            totalDuration = durationCalculator.sequentialDuration(-1)
        } else {
            totalDuration = durationCalculator.parallelDuration(-1)
        }
    }

    /**
     * Creates a new command helper and builder for every call and stores the builder in
     * commandFactory. The branch bodies read the job and this service back through that builder.
     * All argument building runs on a new thread, so SAF lookups and file checks do not block the
     * caller.
     */
    fun runCommand(type: CommandType) {
        val job = mergeJob
        val helper = MergeCommandHelper()
        helper.mergeJob = job
        val builder = MergerCommandBuilder()
        builder.commandFactory = helper
        commandFactory = builder
        builder.mergerService = this
        Thread {
            val service = this@MergerService
            // Dispatches on the declaration order of CommandType
            when (type.ordinal) {
                // Leaves argument building to MergerCommandBuilder.buildCommand; no argument array
                // is built here.
                0 -> service.commandFactory.buildCommand()

                // Builds the audio-only track into audio.aac
                2 -> {
                    val factory = service.commandFactory
                    val commandBuilder = CommandLine.Builder()
                    commandBuilder.args.add("-y")
                    commandBuilder.args.add("-hide_banner")
                    val commandHelper = factory.commandFactory
                    val mergeJob = commandHelper.mergeJob
                    val inputFiles = mergeJob.inputFiles
                    val totalDurationMs = commandHelper.computeDuration(mergeJob.mergerType)
                    val audioFilters = StringBuilder()
                    val audioLabels = StringBuilder()
                    // A silent source is added as input 0 when any file has no audio
                    var silentInputCount = 0
                    for (inputFile in mergeJob.inputFiles) {
                        if (!inputFile.isHasAudio) {
                            // Adds a stereo anullsrc source at 48 kHz only once, because of the
                            // break. It is the first input, so every real file moves up by one
                            // index.
                            commandBuilder.addExtraArgs("-f lavfi -i anullsrc=r=48000:cl=stereo")
                            silentInputCount = 1
                            break
                        }
                    }
                    var index = 0
                    var audioCount = 0
                    for (inputFile in inputFiles) {
                        // Example: with files A (has audio) and B (no audio), silentInputCount is
                        // 1, so A is read as "[1:a]" and B's filter takes the silent "[0:a]"
                        // instead.
                        val inputIndex = index + silentInputCount
                        // Placing -ss before addInput makes it apply to the file added next, so
                        // each file's start trim stays tied to its own input.
                        if (commandHelper.hasStartTrim(index)) {
                            val startTime = commandHelper.formatStartTime(index)
                            val arguments = commandBuilder.args
                            arguments.add("-ss")
                            arguments.add(startTime)
                        }
                        commandBuilder.addInput(mergeJob.getInputFile(index).mediaPath)
                        // Adds an atrim only when the formatted duration parses to a positive
                        // number. Zero, negative or unparsable values leave the track untrimmed.
                        var trim = "atrim=duration=" + commandHelper.formatDurationSeconds(index) + ","
                        try {
                            if (!(commandHelper.formatDurationSeconds(index).toDouble() > 0.0)) {
                                trim = ""
                            }
                        } catch (e: Exception) {
                            trim = ""
                        }
                        // A file marked for audio deletion keeps its slot in the concat with
                        // volume 0, so the later tracks keep their timing.
                        val volume = if (!inputFile.isDeleteAudio) 1 else 0
                        if (inputFile.isHasAudio) {
                            audioFilters.append(
                                "[" + inputIndex + ":a]" + trim + "volume=" + volume +
                                    ",aformat=channel_layouts=stereo[a_" + index + "];"
                            )
                        } else {
                            audioFilters.append(
                                "[0:a]" + trim + "volume=" + volume +
                                    ",aformat=channel_layouts=stereo[a_" + index + "];"
                            )
                        }
                        audioLabels.append("[a_$index]")
                        audioCount++
                        index++
                    }
                    // Appending the labels turns the chain into "...;[a_0][a_1]" so that concat
                    // directly follows the per-file filters, with n equal to the number of files.
                    val filtersWithLabels = audioFilters.append(audioLabels)
                    val filterGraph = StringBuilder()
                    if (audioCount > 0) {
                        filterGraph.append(filtersWithLabels.toString() + "concat=n=" + audioCount + ":v=0:a=1[audio]")
                    }
                    val mapLabel: String
                    // The external track is the input after all files and the silent source. Its
                    // duration is the total in seconds with three decimals, for example 12500 ms
                    // gives "12.500".
                    if (mergeJob.externalAudioPath != null) {
                        commandBuilder.addInput(mergeJob.externalAudioPath)
                        filterGraph.append(
                            ";[" + (index + silentInputCount) + ":a]atrim=duration=" +
                                String.format(Locale.US, "%.3f", totalDurationMs / 1000.0) + "[ex_a]"
                        )
                        // When the file audio and the external track both exist, amix combines
                        // them into one stream. Otherwise the external track is mapped alone.
                        if (audioCount > 0) {
                            filterGraph.append(";[audio][ex_a]amix=inputs=2[mixAudio]")
                            mapLabel = "mixAudio"
                        } else {
                            mapLabel = "ex_a"
                        }
                    } else {
                        mapLabel = "audio"
                    }
                    var graph = filterGraph.toString()
                    // With no file audio, the graph starts with the separator added before the
                    // external-track filter. Both ends are stripped so FFmpeg does not read an
                    // empty filter.
                    if (graph.isNotEmpty() && graph.startsWith(";")) {
                        graph = graph.substring(1)
                    }
                    if (graph.isNotEmpty() && graph.endsWith(";")) {
                        graph = graph.substring(0, graph.length - 1)
                    }
                    if (audioCount == 0 && mergeJob.externalAudioPath == null) {
                        factory.mergerService.startFfmpegProcess(arrayOf())
                    }
                    commandBuilder.addArgPair("-filter_complex", graph)
                    commandBuilder.addMap(mapLabel)
                    commandBuilder.addAudioCodec("aac")
                    commandBuilder.addExtraArgs("-vn")
                    // Writes to a fixed audio.aac name in the temp folder, which the
                    // video-and-audio join branch checks for and reads.
                    commandBuilder.output = StoragePaths.tempDir + "/audio.aac"
                    factory.mergerService.startFfmpegProcess(commandBuilder.build().toArray())
                }

                // Joins the silent video with the extracted audio track
                1 -> {
                    val factory = service.commandFactory
                    // Input 0 is always the video-only temp file. The audio file becomes input 1
                    // only when it exists.
                    val commandBuilder = Command.Builder().hideBanner().overwriteOutput()
                    val mergeJob = factory.commandFactory.mergeJob
                    // Reads the video-only file and the audio.aac produced by the ExtractAudio
                    // stage, both in the temp folder.
                    commandBuilder.inputFilePath(StoragePaths.tempDir + "/no_audio." + mergeJob.outputFormat.extension)
                    var audioMap = ""
                    // A failed existence check counts as no audio, so the output is then built
                    // from the video stream alone.
                    val audioExists = try {
                        File(StoragePaths.tempDir + "/audio.aac").exists()
                    } catch (e: Exception) {
                        false
                    }
                    if (audioExists) {
                        try {
                            commandBuilder.inputFilePath(StoragePaths.tempDir + "/audio.aac")
                        } catch (e: Exception) {
                        }
                        audioMap = " -map 1:a?"
                    }
                    // The trailing ? on each map tells FFmpeg to skip a stream that is missing
                    // instead of failing.
                    commandBuilder.customCommand("-map 0:v:0?$audioMap")
                    commandBuilder.copyAll()
                    if (mergeJob.outputUri != null) {
                        commandBuilder.outputPath(mergeJob.outputSafPath)
                    } else {
                        commandBuilder.outputPath(mergeJob.outputFilePath)
                    }
                    factory.mergerService.startFfmpegProcess(commandBuilder.build().argumentsAsArray)
                }

                // Concatenates the temporary files listed in the concat list
                3 -> {
                    val factory = service.commandFactory
                    val commandBuilder = CommandLine.Builder()
                    val concatListPath = StoragePaths.mergeListPath()
                    val mergeJob = factory.commandFactory.mergeJob
                    // Reuses the first selected file's audio codec only when the video can be
                    // copied and that codec is not StoragePaths.nullValue. Otherwise the job's
                    // configured codec is used.
                    val audioCodec =
                        if (mergeJob.isCanCopyVideo && mergeJob.firstSelectedFile.audioCodec != StoragePaths.nullValue) {
                            mergeJob.firstSelectedFile.audioCodec
                        } else {
                            mergeJob.audioCodec.toString()
                        }
                    commandBuilder.args.add("-y")
                    commandBuilder.args.add("-hide_banner")
                    // Uses the concat demuxer; -safe 0 lets the list name files by any path.
                    commandBuilder.args.add("-f")
                    commandBuilder.args.add("concat")
                    commandBuilder.args.add("-safe")
                    commandBuilder.args.add("0")
                    commandBuilder.addInput(concatListPath)
                    if (mergeJob.externalAudioPath != null) {
                        commandBuilder.addInput(mergeJob.externalAudioPath)
                        // With an external track, the list's audio is mixed with it and only the
                        // audio is re-encoded. The video is still copied, and -shortest ends the
                        // output with the shorter stream.
                        commandBuilder.addArgPair("-filter_complex", "[0:a][1:a]amix=inputs=2[mixAudio]")
                        commandBuilder.addExtraArgs("-map 0:v:0? -map [mixAudio]")
                        commandBuilder.args.add("-vcodec")
                        commandBuilder.args.add("copy")
                        commandBuilder.addAudioCodec(audioCodec)
                        commandBuilder.args.add("-shortest")
                    } else {
                        // Without an external track, every stream is copied without re-encoding.
                        commandBuilder.args.add("-c")
                        commandBuilder.args.add("copy")
                    }
                    // Output target priority: outputUri, then savedSafPath, then the default
                    // output file path.
                    if (mergeJob.outputUri != null) {
                        commandBuilder.output = mergeJob.outputSafPath
                    } else if (mergeJob.savedSafPath != null) {
                        commandBuilder.output = mergeJob.savedSafPath
                    } else {
                        commandBuilder.output = mergeJob.outputFilePath
                    }
                    factory.mergerService.startFfmpegProcess(commandBuilder.build().toArray())
                }

                // Builds the single filter_complex command for all inputs
                5 -> {
                    val factory = service.commandFactory
                    val mergerService = factory.mergerService
                    val commandHelper = factory.commandFactory
                    val mergeJob = commandHelper.mergeJob
                    val commandBuilder = CommandLine.Builder()
                    commandBuilder.args.add("-y")
                    commandBuilder.args.add("-hide_banner")
                    val filterComplex = FilterComplex()
                    val inputFiles = mergeJob.inputFiles
                    // Whole-number frame size used in the sequential scale expressions and in the
                    // addPad calls below.
                    val frameWidth = mergeJob.width.toInt()
                    val frameHeight = mergeJob.height.toInt()
                    // Each file becomes one input in list order, so input N always matches file N
                    // in the filter labels below.
                    inputFiles.forEachIndexed { index, inputFile ->
                        if (commandHelper.hasStartTrim(index)) {
                            val startTime = commandHelper.formatStartTime(index)
                            commandBuilder.args.add("-ss")
                            commandBuilder.args.add(startTime)
                        }
                        commandBuilder.addInput(PathUtils.getSafPathForRead(inputFile.mediaUri, inputFile.mediaPath))
                    }
                    val externalAudioPath = mergeJob.externalAudioPath
                    // The external track is added after all files, so its input index equals the
                    // number of files. The background-audio step below relies on this.
                    if (externalAudioPath != null) {
                        commandBuilder.addInput(externalAudioPath)
                    }
                    val filters = filterComplex.filters
                    val labels = filterComplex.labels
                    var videoCount = 0
                    inputFiles.forEachIndexed { index, inputFile ->
                        videoCount++
                        var inputLocation = "$index:v"
                        // For a file without video, nullsrc makes blank frames of the job size for
                        // the file's length, converted from milliseconds to seconds. The new label
                        // then stands in for the missing "N:v".
                        if (!inputFile.isHasVideo) {
                            val nullOutputLocation = "v_null_$index"
                            val width = mergeJob.width
                            val height = mergeJob.height
                            val duration = inputFile.duration.toLong() / 1000.0
                            filters.add("nullsrc=size=" + width + "x" + height + ":duration=" + duration + "[" + nullOutputLocation + "]")
                            inputLocation = "v_null_$index"
                        }
                        if (mergeJob.mergerType != MergeType.SEQUENTIAL) {
                            // Top-bottom scales to the job width and side-by-side to the job
                            // height; -1 keeps the aspect ratio for the other side. Any other
                            // parallel type gets -1 for both.
                            val scaleWidth: Any =
                                if (mergeJob.mergerType == MergeType.TOP_BOTTOM) mergeJob.width else "-1"
                            val scaleHeight: Any =
                                if (mergeJob.mergerType == MergeType.SIDE_BY_SIDE) mergeJob.height else "-1"
                            val trimDuration = commandHelper.getSegmentDuration(index)
                            // Only a non-zero start delay is used. tpad then holds the first frame
                            // for that long, so the tile starts later without leaving a gap.
                            val startDelay: Long? =
                                if (inputFile.startDelay != 0L && mergeJob.mergerType != MergeType.SEQUENTIAL) {
                                    inputFile.startDelay
                                } else {
                                    null
                                }
                            // Uses a pre-increment on the shared counter, so every generated label
                            // is unique across the whole graph.
                            val outputLocation = "v_" + (++filterComplex.counter)
                            val trim = if (trimDuration != null) {
                                "trim=duration=" + FilterComplex.formatSeconds(trimDuration.toLong()) + ","
                            } else {
                                ""
                            }
                            val pad = if (startDelay != null) {
                                ",tpad=start_duration=" + FilterComplex.formatSeconds(startDelay) + ":start_mode=clone"
                            } else {
                                ""
                            }
                            filters.add(
                                "[" + inputLocation + "]" + trim + "scale=" + scaleWidth + ":" + scaleHeight +
                                    ":force_original_aspect_ratio=decrease,setsar=1" + pad + "[" + outputLocation + "]"
                            )
                            labels.add(outputLocation)
                        } else {
                            val trimDuration = commandHelper.getSegmentDuration(index)
                            val outputLocation = "v_" + (++filterComplex.counter)
                            val trim = if (trimDuration != null) {
                                "trim=duration=" + FilterComplex.formatSeconds(trimDuration.toLong()) + ","
                            } else {
                                ""
                            }
                            // Fits each file inside the frame while keeping its aspect ratio.
                            // Example: 1080x1920 into 1280x720 gives min(1.185, 0.375) = 0.375, so
                            // 405x720. The escaped commas stop the graph parser from treating
                            // min's comma as a filter separator.
                            filters.add(
                                "[" + inputLocation + "]" + trim + "scale=iw*min(" + frameWidth + "/iw\\," +
                                    frameHeight + "/ih):ih*min(" + frameWidth + "/iw\\," + frameHeight +
                                    "/ih):force_original_aspect_ratio=decrease,setsar=1[" + outputLocation + "]"
                            )
                            labels.add(outputLocation)
                        }
                    }
                    // Passes each per-file label with the frame size to FilterComplex.addPad
                    // before the concat.
                    if (mergeJob.mergerType == MergeType.SEQUENTIAL) {
                        for (label in labels.takeLast(videoCount)) {
                            filterComplex.addPad(frameWidth, frameHeight, label)
                        }
                    }
                    if (mergeJob.mergerType == MergeType.SEQUENTIAL) {
                        val videoLabels = labels.takeLast(videoCount)
                        // Joins the video labels end to end, with one video stream and no audio in
                        // the concat.
                        val concatLocation = "concat_" + (++filterComplex.counter)
                        filters.add(
                            FilterComplex.joinLabels(videoLabels) + "concat=n=" + videoLabels.size +
                                ":v=1:a=0[" + concatLocation + "]"
                        )
                        labels.add(concatLocation)
                    } else {
                        val videoLabels = labels.takeLast(videoCount)
                        // Side-by-side uses horizontal tiling; every other parallel type falls
                        // back to top-down.
                        val stackType = if (mergeJob.mergerType == MergeType.SIDE_BY_SIDE) {
                            FilterComplex.VideoStackType.SIDE_BY_SIDE
                        } else {
                            FilterComplex.VideoStackType.TOP_DOWN
                        }
                        val stackLocation = "stack_" + (++filterComplex.counter)
                        val joinedLabels = FilterComplex.joinLabels(videoLabels)
                        val size = videoLabels.size
                        // Each tile is placed after the widths (or heights) of the tiles before it
                        val layout = when (stackType) {
                            // Example for three inputs: side-by-side gives "0_0|w0_0|w0+w1_0", and
                            // top-down gives "0_0|0_h0|0_h0+h1".
                            FilterComplex.VideoStackType.SIDE_BY_SIDE -> (0 until size).map { position ->
                                if (position == 0) {
                                    "0_0"
                                } else {
                                    (0 until position).map { "w$it" }.joinToString("+") + "_0"
                                }
                            }.joinToString("|")

                            FilterComplex.VideoStackType.TOP_DOWN -> (0 until size).map { position ->
                                if (position == 0) {
                                    "0_0"
                                } else {
                                    "0_" + (0 until position).map { "h$it" }.joinToString("+")
                                }
                            }.joinToString("|")
                        }
                        filters.add(joinedLabels + "xstack=inputs=" + videoLabels.size + ":layout=" + layout + "[" + stackLocation + "]")
                        labels.add(stackLocation)
                    }
                    // Scales the concat or stack result into the frame size with the same
                    // expression as the per-file sequential scale.
                    val lastVideoLabel = labels.last()
                    val scaledLocation = "scaled_" + (++filterComplex.counter)
                    filters.add(
                        "[" + lastVideoLabel + "]scale=iw*min(" + frameWidth + "/iw\\," + frameHeight +
                            "/ih):ih*min(" + frameWidth + "/iw\\," + frameHeight +
                            "/ih):force_original_aspect_ratio=decrease,setsar=1[" + scaledLocation + "]"
                    )
                    labels.add(scaledLocation)
                    val scaledLabel = labels.last()
                    // Only the parallel result is passed to addPad here; sequential labels were
                    // handled before the concat.
                    if (mergeJob.mergerType != MergeType.SEQUENTIAL) {
                        filterComplex.addPad(frameWidth, frameHeight, scaledLabel)
                    }
                    val videoLabel = labels.last()
                    var audioLabel = ""
                    // Total length of the files without audio since the last audio track
                    var silentDuration = 0L
                    var audioCount = 0
                    // Adds one audio filter for each file that has audio. Later steps use the
                    // label that addAudio produces as the last entry of labels.
                    inputFiles.forEachIndexed { index, inputFile ->
                        if (inputFile.isHasAudio) {
                            var delay: Long? =
                                if (inputFile.startDelay != 0L && mergeJob.mergerType != MergeType.SEQUENTIAL) {
                                    inputFile.startDelay
                                } else {
                                    null
                                }
                            // In sequential mode a track's delay is the length of the audio-less
                            // files just before it, which keeps the concatenated audio in step
                            // with the video.
                            if (mergeJob.mergerType == MergeType.SEQUENTIAL) {
                                delay = silentDuration
                            }
                            filterComplex.addAudio(
                                "$index:a",
                                commandHelper.getSegmentDuration(index),
                                if (inputFile.isDeleteAudio) 0.0f else 1.0f,
                                delay
                            )
                            audioCount++
                            audioLabel = labels.last()
                            silentDuration = 0L
                        } else {
                            // Adds the trimmed span of a file without audio, its end offset minus
                            // its start offset, to the silence that the next audio track must wait
                            // for.
                            val skippedFile = mergeJob.getInputFile(index)
                            val start = MergeCommandHelper.percentOf(skippedFile.duration, skippedFile.startOffset)
                            silentDuration = MergeCommandHelper.percentOf(skippedFile.duration, skippedFile.endOffset) -
                                start + silentDuration
                        }
                    }
                    // Sequential tracks are joined with a concat audio filter. With a single
                    // track, the label stays the one addAudio produced.
                    if (mergeJob.mergerType == MergeType.SEQUENTIAL && audioCount > 0) {
                        if (audioCount > 1) {
                            val audioLabels = labels.takeLast(audioCount)
                            if (audioLabels.isNotEmpty()) {
                                val concatLocation = "aconcat_" + (++filterComplex.counter)
                                filters.add(
                                    FilterComplex.joinLabels(audioLabels) + "concat=n=" + audioLabels.size +
                                        ":v=0:a=1[" + concatLocation + "]"
                                )
                                labels.add(concatLocation)
                            }
                        }
                        audioLabel = labels.last()
                    }
                    // The background track uses input index equal to the file count and is trimmed
                    // to the computed total length. It becomes the mapped audio only if no file
                    // had audio.
                    if (mergeJob.externalAudioPath != null) {
                        val backgroundIndex = mergeJob.inputFiles.size
                        val backgroundDuration = commandHelper.computeDuration(mergeJob.mergerType)
                        filterComplex.addAudio("$backgroundIndex:a", backgroundDuration, 1.0f, null)
                        if (++audioCount == 1) {
                            audioLabel = labels.last()
                        }
                    }
                    // In parallel layouts, all tracks, external one included, are mixed into one
                    // stream.
                    if (mergeJob.mergerType != MergeType.SEQUENTIAL && audioCount > 1) {
                        filterComplex.mixAudio(labels.takeLast(audioCount))
                        audioLabel = if (audioCount > 0) labels.last() else ""
                    } else if (audioCount > 1 && mergeJob.externalAudioPath != null) {
                        filterComplex.mixAudio(labels.takeLast(2))
                        audioLabel = labels.last()
                    }
                    // Filters are joined with semicolons into one graph, and the final video and
                    // audio labels are mapped from it.
                    val filterGraph = filters.joinToString(";")
                    commandBuilder.args.add("-filter_complex")
                    commandBuilder.args.add(filterGraph)
                    commandBuilder.addMap(videoLabel)
                    commandBuilder.addMap(audioLabel)
                    commandBuilder.args.add("-r")
                    commandBuilder.args.add(mergeJob.frameRate)
                    commandBuilder.addAudioCodec(mergeJob.audioCodec.toString())
                    commandBuilder.args.add("-b:a")
                    commandBuilder.args.add(mergeJob.audioBitrate.toString() + "k")
                    commandBuilder.args.add("-ar")
                    commandBuilder.args.add(mergeJob.sampleRate.toString())
                    commandBuilder.args.add("-ac")
                    commandBuilder.args.add("2")
                    commandBuilder.args.add("-vcodec")
                    commandBuilder.args.add(mergeJob.videoCodec.toString())
                    commandBuilder.args.add("-profile:v")
                    commandBuilder.args.add(mergeJob.conversionProfile)
                    // -level is added only when the job sets one.
                    val level = mergeJob.level
                    if (level.isNotEmpty()) {
                        commandBuilder.args.add("-level")
                        commandBuilder.args.add(level)
                    }
                    commandBuilder.addPixelFormat(mergeJob.pixelFormat)
                    commandBuilder.addArgPair("-crf", mergeJob.constantRateFactor.toString())
                    commandBuilder.args.add("-fflags")
                    commandBuilder.args.add("+genpts")
                    commandBuilder.addArgPair("-preset", mergeJob.preset)
                    commandBuilder.args.add("-video_track_timescale")
                    commandBuilder.args.add(mergeJob.videoTrackTimeScale.toString() + "k")
                    commandBuilder.videoBitrate(mergeJob.videoBitrate)
                    // Extra flags stored on the job are appended here. advanceState clears them
                    // whenever a step completes.
                    if (mergeJob.retryFlags != null) {
                        commandBuilder.addExtraArgs(mergeJob.retryFlags)
                    }
                    // Without regeneration, the output target follows the same priority as the
                    // concat branch: outputUri, then savedSafPath, then the file path.
                    if (!mergeJob.isRegenerateSafPath) {
                        if (mergeJob.outputUri != null) {
                            commandBuilder.output = mergeJob.outputSafPath
                        } else if (mergeJob.savedSafPath != null) {
                            commandBuilder.output = mergeJob.savedSafPath
                        } else {
                            commandBuilder.output = mergeJob.outputFilePath
                        }
                    } else {
                        // Keeps this placeholder as the output when the SAF lookup throws or no
                        // target can be parsed; the exception goes to Crashlytics.
                        var safPath = "uri_is_null"
                        if (mergeJob.outputUri != null) {
                            val uriString = mergeJob.outputUri.toString()
                            val outputFormat = commandHelper.getFormatName()
                            if (uriString != null) {
                                try {
                                    safPath = FFmpegKitConfig.getSafParameterForWrite(
                                        PathUtils.appContext,
                                        Uri.parse(uriString),
                                        outputFormat
                                    )
                                } catch (e: Exception) {
                                    FirebaseCrashlytics.getInstance().log("getSafPathForRead crash: $uriString")
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                }
                            }
                            commandBuilder.output = safPath
                        } else {
                            val filePath = mergeJob.outputFilePath
                            val outputFormat = commandHelper.getFormatName()
                            if (filePath != null) {
                                try {
                                    // A plain file path is first turned into a content URI through
                                    // the app's FileProvider, whose authority is the package name
                                    // plus ".provider", and then into an FFmpegKit SAF parameter.
                                    val uri = FileProvider.getUriForFile(PathUtils.appContext, PathUtils.appContext.packageName + ".provider", File(filePath))
                                    safPath = FFmpegKitConfig.getSafParameterForWrite(PathUtils.appContext, uri, outputFormat)
                                } catch (e: Exception) {
                                    FirebaseCrashlytics.getInstance().log("getSafPathForRead crash: $filePath")
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                }
                            }
                            commandBuilder.output = safPath
                        }
                    }
                    val arguments = commandBuilder.build().toArray()
                    mergerService.startFfmpegProcess(arguments)
                }

                // Writes the current file into a temporary mkv, adding silence where it has no audio
                4 -> {
                    val factory = service.commandFactory
                    val commandHelper = factory.commandFactory
                    val mergeJob = commandHelper.mergeJob
                    // Handles one file per call, chosen by the job's current index. Its output
                    // temp_<index>.mkv is the name advanceState writes into the concat list line.
                    val index = mergeJob.getCurrentProcessIndex()
                    val outputPath = StoragePaths.tempDir + "/temp_" + mergeJob.getCurrentProcessIndex() + ".mkv"
                    val commandBuilder = CommandLine.Builder()
                    commandBuilder.args.add("-y")
                    commandBuilder.args.add("-hide_banner")
                    if (commandHelper.hasStartTrim(index)) {
                        val startTime = commandHelper.formatStartTime(index)
                        commandBuilder.args.add("-ss")
                        commandBuilder.args.add(startTime)
                    }
                    // Adds -t only when the file has an end trim, which limits the output to the
                    // trimmed length.
                    if (commandHelper.hasEndTrim(index)) {
                        commandBuilder.addExtraArgs(String.format(Locale.US, "-t %S", commandHelper.formatDurationSeconds(index)))
                    }
                    // An index outside the list gives the literal input "null", so FFmpeg fails
                    // instead of the code throwing here.
                    if (mergeJob.inputFiles != null && mergeJob.getCurrentProcessIndex() >= 0 &&
                        mergeJob.getCurrentProcessIndex() < mergeJob.inputFiles.size
                    ) {
                        val inputFile = mergeJob.inputFiles[mergeJob.getCurrentProcessIndex()]
                        commandBuilder.addInput(PathUtils.getSafPathForRead(inputFile.mediaUri, inputFile.mediaPath))
                    } else {
                        commandBuilder.addInput("null")
                    }
                    // Maps the first audio and video streams only, so extra tracks are dropped
                    // from the temp file.
                    if (mergeJob.currentHasAudio()) {
                        commandBuilder.addExtraArgs("-map 0:a:0 -map 0:v:0")
                    } else {
                        // Without audio, a stereo 48 kHz silent source is added as input 1 and
                        // encoded with the job's codec. -shortest below ends the output with the
                        // video, because the silent source never stops on its own.
                        commandBuilder.args.add("-f")
                        commandBuilder.args.add("lavfi")
                        commandBuilder.addArgPair("-i", "anullsrc=channel_layout=stereo:sample_rate=48000")
                        commandBuilder.addExtraArgs("-map 1:a -map 0:v:0")
                        commandBuilder.args.add("-c:v")
                        commandBuilder.args.add("copy")
                        commandBuilder.addAudioCodec(mergeJob.audioCodec.toString())
                        commandBuilder.args.add("-ac")
                        commandBuilder.args.add("2")
                    }
                    // When audio is deleted, the volume is set to 0 across the trimmed length. The
                    // audio is re-encoded with the first selected file's codec, sample rate and
                    // channel count so that all temp files match for stream copying in the concat.
                    if (mergeJob.currentInput.isDeleteAudio && mergeJob.currentHasAudio()) {
                        commandBuilder.args.add("-c:v")
                        commandBuilder.args.add("copy")
                        commandBuilder.addExtraArgs(
                            "-af volume=enable='between(t,0.000," + commandHelper.formatDurationSeconds(index) + ")':volume=0"
                        )
                        commandBuilder.addAudioCodec(mergeJob.firstSelectedFile.audioCodec)
                        commandBuilder.args.add("-ar")
                        commandBuilder.args.add(mergeJob.firstSelectedFile.sampleRate.toString())
                        commandBuilder.args.add("-ac")
                        commandBuilder.args.add(mergeJob.firstSelectedFile.audioChannel.toString())
                    } else if (mergeJob.currentHasAudio()) {
                        // A file whose audio is kept is copied stream for stream without
                        // re-encoding.
                        commandBuilder.args.add("-c")
                        commandBuilder.args.add("copy")
                    }
                    commandBuilder.output = outputPath
                    if (!mergeJob.currentHasAudio()) {
                        commandBuilder.args.add("-shortest")
                    }
                    if (mergeJob.retryFlags != null) {
                        commandBuilder.addExtraArgs(mergeJob.retryFlags)
                    }
                    factory.mergerService.startFfmpegProcess(commandBuilder.build().toArray())
                }

                else -> {}
            }
        }.start()
    }

    /**
     * Hands one argument array to the shared runner. An empty array counts as a step that
     * completed without running anything: the state advances and the finish check runs at once.
     */
    fun startFfmpegProcess(args: Array<String>) {
        if (args.isEmpty()) {
            advanceState()
            notifyFinished()
            return
        }
        // The isRunning flag and the stored process_active flag are set before the command is
        // queued.
        Thread(EmptyRunnable()).start()
        isRunning = true
        PreferenceStore.put(
            this,
            Boolean::class.javaObjectType,
            "process_active",
            true
        )
        val runner = ffmpegRunner
        Log.d("TEST_FF", "executeCommand: ")
        // Gives the runner a reference to this service so it can reach the pipeline that owns the
        // command.
        runner.service = this
        CommandRegistry.getInstance()
        var command = ""
        // Joins the arguments with spaces, leaving a trailing space, and records the result as the
        // session's command text.
        for (i in args.indices) {
            command = command + args[i] + " "
        }
        CommandRegistry.getSession().setCommand(command)
        runner.taskQueue.execute(args, runner)
    }

    /**
     * A job loaded by the state store starts through the normal startMerge checks, with the
     * callback stored earlier.
     */
    override fun onModelLoaded(mergeJob: MergeJob?) {
        startMerge(mergeJob, mergeCallback)
    }

    override fun onModelReady() {
    }

    /**
     * A failed load is treated as having no job, which ends the run through notifyFinished.
     */
    override fun onModelFailed() {
        startMerge(null, mergeCallback)
    }

    override fun onMergeRequested() {
    }

    /**
     * Each status change updates the job and pushes it back to the state store together with this
     * service as the view. The call throws if the store was never set.
     */
    fun updateStatus(status: ProcessStatus?, message: String?) {
        val job = mergeJob ?: return
        job.processStatus = status
        mergeJob!!.outputMessage = message
        mergeStateStore!!.loadModel(mergeJob, this)
    }

    /**
     * Moves to the command that matches the job's current status. With incrementIndex, the current
     * file index goes up first and currentDuration is recalculated for the file just finished.
     */
    fun startNextStep(incrementIndex: Boolean) {
        val job = mergeJob ?: return
        // Once the last command has run, the job is marked SUCCESS, and advanceState then takes it
        // to handleSuccess.
        if (finishing) {
            job.processStatus = ProcessStatus.SUCCESS
            advanceState()
            return
        }
        // A complex merge runs as a single command, so it is started again without touching the
        // index.
        if (job.processStatus === ProcessStatus.COMPLEX_MERGING) {
            runCommand(CommandType.ComplexMerging)
            return
        }
        segmentElapsed = 0L
        if (incrementIndex) {
            job.setCurrentProcessIndex(job.getCurrentProcessIndex() + 1)
            if (job.getCurrentProcessIndex() > 0) {
                val prev = job.getCurrentProcessIndex() - 1
                currentDuration = if (job.isPlayOneAfterAnother || job.mergerType === MergeType.SEQUENTIAL) {
                    durationCalculator.sequentialDuration(prev)
                } else {
                    durationCalculator.parallelDuration(prev)
                }
            }
        }
        for (listener in listeners) {
            listener.onPartProgress(job.getCurrentProcessIndex() + 1, job.inputFiles.size)
        }
        // Uses notification id 111, the same id as startForeground, so this updates the foreground
        // notification. The count is capped at the total, for example "3/3" when the index moves
        // past the last of three files.
        val title = getString(R.string.called_continue_many)
        val text = getString(R.string.called_calculated_mute) + " " +
            Math.min(job.inputFiles.size, job.getCurrentProcessIndex() + 1) + "/" + job.inputFiles.size
        if (!notificationHelper.isStopped) {
            notificationHelper.getNotificationManager().notify(111, notificationHelper.buildNotification(title, text))
        }
        when {
            job.processStatus === ProcessStatus.EXTRACTING_AUDIO -> {
                runCommand(CommandType.ExtractAudio)
            }
            // The concat after audio extraction is the final command, so finishing is set before
            // it starts.
            job.processStatus === ProcessStatus.CONCANATING_VIDEO -> {
                finishing = true
                runCommand(CommandType.VideoAudioConcat)
            }
            // Once every file is processed, or the status is MERGING_VIDEOS, the final merge runs
            // and is marked as the last command.
            job.isAllProcessed || job.processStatus === ProcessStatus.MERGING_VIDEOS -> {
                finishing = true
                runCommand(CommandType.MergeVideo)
            }
            job.processStatus === ProcessStatus.VIDEO_COPY -> {
                runCommand(CommandType.VideoCopy)
            }
            else -> {
                runCommand(CommandType.VideoConvert)
            }
        }
    }

    /**
     * Runs when a step completes and decides the next status. Per-file stages add a concat-list
     * line and loop until no files remain. Audio extraction moves on to the concat step, and any
     * final status ends in handleSuccess.
     */
    fun advanceState() {
        // Retry flags apply only to the command that just finished, so they are cleared before the
        // next one is built.
        mergeJob!!.setRetryFlags(null)
        if (mergeJob!!.processStatus == ProcessStatus.SUCCESS) {
            handleSuccess()
            return
        }
        when (mergeJob!!.processStatus) {
            ProcessStatus.VIDEO_COPY -> {
                // The line is written in the concat demuxer's list format. The second argument is
                // true only for the first file. If writing it fails, the job fails with the
                // generic message.
                val value =
                    "file temp_" + mergeJob!!.getCurrentProcessIndex() + ".mkv\n"
                if (!AdPolicy.logTempFile(value, mergeJob!!.getCurrentProcessIndex() == 0)) {
                    fail(getString(R.string.merge_fail_generic), false)
                    return
                }
                mergeJob!!.setProcessedDuration(mergeJob!!.getProcessedDuration() + segmentElapsed)
                // After the last file the status becomes MERGING_VIDEOS, so the next startNextStep
                // runs the final merge.
                val status = if (mergeJob!!.hasNextFile()) {
                    ProcessStatus.VIDEO_COPY
                } else {
                    ProcessStatus.MERGING_VIDEOS
                }
                updateStatus(status, null)
                startNextStep(true)
            }

            ProcessStatus.CONVERTING_VIDEOS -> {
                val temp =
                    "file temp_" + mergeJob!!.getCurrentProcessIndex() + ".mkv\n"
                if (!AdPolicy.logTempFile(temp, mergeJob!!.getCurrentProcessIndex() == 0)) {
                    fail(getString(R.string.merge_fail_generic), false)
                    return
                }
                mergeJob!!.setProcessedDuration(mergeJob!!.getProcessedDuration() + segmentElapsed)
                val status = if (mergeJob!!.hasNextFile()) {
                    ProcessStatus.CONVERTING_VIDEOS
                } else {
                    ProcessStatus.MERGING_VIDEOS
                }
                updateStatus(status, null)
                startNextStep(true)
            }

            // These statuses mark the end of the pipeline, so completing them means success.
            ProcessStatus.MERGING_VIDEOS, ProcessStatus.CONCANATING_VIDEO, ProcessStatus.SUCCESS,
            ProcessStatus.COMPLEX_MERGING -> {
                handleSuccess()
            }

            // Does not increment the index, because the concat step that follows uses the whole
            // job.
            ProcessStatus.EXTRACTING_AUDIO -> {
                updateStatus(ProcessStatus.CONCANATING_VIDEO, null)
                startNextStep(false)
            }

            else -> {}
        }
    }

    /**
     * Records an analytics event and raises the stored process counter by one. It then marks the
     * job SUCCESS, shows the result notification with the output path, and notifies the UI on the
     * main thread and the listeners. Any exception from AdManager.showAfter is swallowed so it
     * cannot stop the success path.
     */
    fun handleSuccess() {
        val bundle = Bundle()
        bundle.putString("impression", "success_v109")
        FirebaseAnalytics.getInstance(this).logEvent("process_stats_analytics_event", bundle)
        PreferenceStore.put(
            this@MergerService, Int::class.javaObjectType,
            "rate_us_process_count", PreferenceStore.get(
                this@MergerService, Int::class.javaObjectType,
                "rate_us_process_count"
            ).toInt() + 1
        )
        updateStatus(ProcessStatus.SUCCESS, getString(R.string.success))
        notificationHelper.showResult(
            getString(R.string.merge_process_success_title),
            if (mergeJob?.outputFilePath != null) mergeJob!!.outputFilePath else ""
        )
        mainHandler.post(NotifyRunnable(this))
        try {
            AdManager.showAfter(this, mergeJob!!.outputFilePath)
        } catch (e: Exception) {
        }
        for (listener in listeners) {
            listener.showSuccess()
        }
        AdPolicy.onFinished()
    }

    fun notifyFinished() {
        // Does nothing unless finishing is set. It then clears isRunning, publishes the job again
        // and asks every listener to stop. AdPolicy.onProcessEnd is called only for a successful
        // job.
        if (finishing) {
            isRunning = false
            val job = mergeJob
            if (job != null) {
                updateStatus(job.processStatus, job.outputMessage)
            }
            for (listener in listeners) {
                listener.requestStop()
            }
            if (mergeJob != null && mergeJob!!.processStatus === ProcessStatus.SUCCESS) {
                AdPolicy.onProcessEnd()
            }
        }
    }

    /**
     * The system calls this when the foreground service time limit runs out. If a command is
     * running, the runner is marked cancelled and its queue is cleared before the failure is
     * reported. Only the idle path calls notifyFinished here.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        val msg = getString(R.string.long_time)
        finishing = true
        if (!isRunning) {
            fail(msg, true)
            notifyFinished()
        } else {
            val runner = ffmpegRunner
            runner.cancelled = true
            runner.taskQueue.cancelAll()
            fail(msg, true)
        }
    }

    /**
     * Marks the job FAILED and stops the run. The notification's second text is the job's
     * outputMessage, which updateStatus has just set to message, so both texts match whenever a
     * job exists.
     */
    fun fail(message: String?, isTimeout: Boolean) {
        updateStatus(ProcessStatus.FAILED, message)
        finishing = true
        isRunning = false
        notificationHelper.showResult(
            message,
            if (mergeJob?.outputMessage != null) mergeJob!!.outputMessage else ""
        )
        mainHandler.post(NotifyRunnable(this))
        for (listener in listeners) {
            listener.showMessage(message, isTimeout)
        }
        AdPolicy.onFinished()
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    /**
     * Returning true makes Android call onRebind instead of onBind when clients bind again later.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Goes into the foreground first. API 35 and above and API 29 and above use their own
     * starters; older versions use id 111 directly. START_STICKY lets the system restart the
     * service.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = notificationHelper.buildNotification(
            getString(R.string.main_service_title),
            getString(R.string.called_continue_many)
        )
        if (Build.VERSION.SDK_INT >= 35) {
            ForegroundStarterV35.start(this, notification)
        } else if (Build.VERSION.SDK_INT >= 29) {
            ForegroundStarterV29.start(this, notification)
        } else {
            startForeground(111, notification)
        }
        // A null intent means the system restarted the service, so this service registers again as
        // listener on the state store and a reloaded job can resume through onModelLoaded.
        if (intent == null) {
            mergeStateStore?.setListener(this)
        }
        return START_STICKY
    }

    /**
     * Lets clients in the same process call the service's methods directly.
     */
    inner class LocalBinder : Binder() {
        val service: MergerService get() = this@MergerService
    }

    companion object {
        const val INITIAL_INDEX: Int = 0
    }
}
