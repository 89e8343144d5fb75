/*
 * Runs a microphone voice-over take for the editor, with an optional 3-2-1 countdown before
 * recording. startRecording creates an MPEG-4/AAC MediaRecorder on the IO dispatcher and keeps it,
 * the output file and the start time in the AudioRecorder fields. It then starts the editor
 * playing and launches a ticker that publishes elapsed time. stopRecording reverses the editor
 * calls, stops and releases the recorder, and replaces the ticked duration with the length read
 * from the file's metadata. state, recordingInfo and _durationMs carry the take to observers;
 * recordingJob being non-null is what lets a stop go ahead.
 */
package app.render

import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.editor.viewmodel.EditorController
import app.state.StateUtils
import file.models.AudioFileModel
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.runtime.mutableStateOf

class RecordAudioViewModel(
    private val listener: EditorController
) : ViewModel() {
    // Services
    val recorder = AudioRecorder(listener.getProjectInfo().getContext())

    // Observable state
    val state = StateUtils.createState<RecordingState>(RecordingState.Idle)
    /**
     * Holds the take's file details, with duration in microseconds, so 2,500 ms elapsed is stored
     * as 2,500,000.
     */
    val recordingInfo = mutableStateOf<AudioFileModel?>(null)
    val countdownEnabled = mutableStateOf(false)

    /**
     * Ticker job for the running take; stopRecording nulls it, so a null here makes any further
     * stop only run its callback.
     */
    private var recordingJob: Job? = null
    /**
     * Milliseconds: live elapsed time while recording, then the metadata duration once stopped.
     */
    private val _durationMs = MutableStateFlow(0L)
    val duration = _durationMs.asStateFlow()

    // Public getters/setters for state access
    var currentRecordingInfo: AudioFileModel?
        get() = recordingInfo.value
        set(value) { recordingInfo.value = value }

    /** The take so far as the record view hands it on: an empty model before the first take. */
    fun buildVoiceOver(): AudioFileModel = currentRecordingInfo ?: AudioFileModel()


    override fun onCleared() {
        // Read before state is reset below, since afterwards it is no longer possible to tell
        // whether a take was running.
        val takeInProgress = state.value is RecordingState.Recording
        recordingJob?.cancel()
        // viewModelScope is cancelled when the view model is cleared, so the cancel action runs on
        // its own IO scope instead.
        CoroutineScope(Dispatchers.IO).launch {
            CancelRecordingAction(this@RecordAudioViewModel)()
        }
        state.value = RecordingState.Idle
        // Discards an unfinished recording file when the view model goes away, so a partial take
        // is not left on disk.
        if (takeInProgress) currentRecordingInfo?.filePath?.let { File(it).delete() }
        currentRecordingInfo = null
        _durationMs.value = 0
    }

    /**
     * createTempFile adds random characters after the "VOICEOVER<yyyyMMdd_HHmmss>_" prefix, so two
     * takes started in the same second still get distinct .mp4 files in filesDir.
     */
    private fun createOutputFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val root = listener.getProjectInfo().getContext().filesDir
        root?.mkdirs()
        return File.createTempFile("VOICEOVER$timeStamp" + "_", ".mp4", root)
    }

    suspend fun startRecording() {
        // Even a direct call does nothing unless countdownEnabled is true, and a second start
        // during a take is ignored.
        if (state.value is RecordingState.Recording || !countdownEnabled.value) return
        try {
            val outputFile = createOutputFile()
            currentRecordingInfo = AudioFileModel(
                uuid = UUID.randomUUID().toString(),
                title = outputFile.name,
                fileSize = 0L,
                duration = 0L,
                filePath = outputFile.absolutePath,
                fileUri = Uri.fromFile(outputFile).toString()
            )
            _durationMs.value = 0L
            
            // Start recording on IO dispatcher
            kotlinx.coroutines.withContext(Dispatchers.IO) {
                recorder.outputFile = outputFile
                // API 31 and later use the context constructor; older releases use the no-argument
                // one.
                val mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    MediaRecorder(recorder.context)
                } else {
                    MediaRecorder()
                }
                recorder.recorder = mediaRecorder
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                mediaRecorder.setOutputFile(outputFile.absolutePath)
                try {
                    mediaRecorder.prepare()
                    mediaRecorder.start()
                    // Set only after start() succeeds; until then the ticker sees 0 and reports 0
                    // ms.
                    recorder.startTime = SystemClock.elapsedRealtime()
                } catch (e: IOException) {
                    Log.e("AudioRecorder", "MediaRecorder prepare() failed", e)
                    mediaRecorder.release()
                    // The recorder is released before the exception is rethrown to the outer
                    // catch, which resets state.
                    throw e
                } catch (e: IllegalStateException) {
                    Log.e("AudioRecorder", "MediaRecorder start() failed", e)
                    mediaRecorder.release()
                    throw e
                }
            }
            
            // stopRecording undoes these with setActive(true), setLocked(false) and pause.
            listener.setActive(false)
            listener.setLocked(true)
            kotlinx.coroutines.delay(250)
            listener.play()
            state.value = RecordingState.Recording
            // Cancels any earlier ticker, so only one loop writes the duration.
            recordingJob?.cancel()
            recordingJob = viewModelScope.launch {
                // The loop also ends on its own as soon as state leaves Recording.
                while (state.value is RecordingState.Recording) {
                    // Elapsed milliseconds since the recorder started, 0 while not recording
                    val duration = if (recorder.recorder != null && recorder.outputFile != null && recorder.startTime > 0L) {
                        SystemClock.elapsedRealtime() - recorder.startTime
                    } else {
                        0L
                    }
                    // For example, 1,750 ms elapsed gives 1,750,000 in the model and 1,750 in
                    // _durationMs.
                    currentRecordingInfo = currentRecordingInfo?.copy(duration = duration * 1000)
                    _durationMs.value = duration
                    delay(250)
                }
            }
        } catch (e: Exception) {
            Log.e("RecordAudioViewModel", "Error starting recording", e)
            // A failure after state became Recording goes through the normal stop; an earlier
            // failure only clears the take.
            if (state.value is RecordingState.Recording) {
                stopRecording {  }
            } else {
                state.value = RecordingState.Idle
                currentRecordingInfo = null
                _durationMs.value = 0L
            }
        }
    }

    suspend fun startRecordingWithCountdown() {
        // Shows Countdown(3), then 2, then 1, one second apart, then starts; while disabled,
        // nothing changes.
        if (!countdownEnabled.value) return
        for (i in 3 downTo 1) {
            state.value = RecordingState.Countdown(i)
            delay(1000)
        }
        startRecording()
    }

    fun stopRecording(onDone: () -> Unit) {
        // Anything but Recording, including a countdown, only runs onDone, as does a second stop
        // while the first is still stopping (its ticker job is already taken).
        if (state.value !is RecordingState.Recording || recordingJob == null) {
            onDone()
            return
        }
        // The editor is restored at once, before the recorder is stopped asynchronously.
        listener.setActive(true)
        listener.setLocked(false)
        listener.pause()
        recordingJob?.cancel()
        recordingJob = null
        // Snapshot taken before the coroutine runs; the result is built from it, not from the live
        // field.
        val recordingInfoCopy = currentRecordingInfo
        viewModelScope.launch {
            try {
                // Stop recording on IO dispatcher
                val file = kotlinx.coroutines.withContext(Dispatchers.IO) {
                    // Zeroing the start time makes any late duration read yield 0.
                    recorder.startTime = 0L
                    val mediaRecorder = recorder.recorder
                    if (mediaRecorder != null) {
                        try {
                            // A failing stop is only logged; finally still releases the recorder.
                            mediaRecorder.stop()
                        } catch (e: IllegalStateException) {
                            Log.w("AudioRecorder", "MediaRecorder stop() failed", e)
                        } finally {
                            mediaRecorder.release()
                        }
                    }
                    val outputFile = recorder.outputFile
                    // Cleared so that a later stop cannot hand out the same file again.
                    recorder.outputFile = null
                    outputFile
                }
                state.value = RecordingState.Idle
                // Without a file or a model, the take is dropped instead of being finished.
                if (file == null || recordingInfoCopy == null) {
                    currentRecordingInfo = null
                    _durationMs.value = 0L
                } else {
                    // METADATA_KEY_DURATION is a millisecond string; "3120" becomes 3,120,000 µs
                    // and 3,120 ms below, while a missing, unparsable or unreadable value gives 0.
                    val durationMicroseconds = kotlinx.coroutines.withContext(Dispatchers.IO) {
                        var durationMicro = 0L
                        val filePath = file.absolutePath
                        try {
                            val retriever = MediaMetadataRetriever()
                            val duration = try {
                                retriever.setDataSource(filePath)
                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            } finally {
                                retriever.release()
                            }
                            durationMicro = (duration?.toLongOrNull() ?: 0L) * 1000
                        } catch (e: Exception) {
                            Log.e("RecordAudioViewModel", "Error getting audio duration for $filePath", e)
                        }
                        durationMicro
                    }
                    // Replaces the zero size and ticked duration set at start with the real file
                    // values.
                    currentRecordingInfo = recordingInfoCopy.copy(
                        fileSize = file.length(),
                        duration = durationMicroseconds
                    )
                    _durationMs.value = durationMicroseconds / 1000
                }
            } catch (e: Exception) {
                Log.e("RecordAudioViewModel", "Error stopping recording", e)
                state.value = RecordingState.Idle
                currentRecordingInfo = null
                _durationMs.value = 0L
            }
            // Runs once on every path, after the model is either finished or cleared.
            onDone()
        }
    }
}
