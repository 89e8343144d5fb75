/*
 * Runs as a bound, sticky Android service that receives a VideoProcessor's success, failure,
 * progress and finish callbacks and turns them into notifications and events. Its mode depends on
 * batchListener. When it is set, results are written into the current item of the owning
 * BatchProcessingService and a batch-finished event is published. When it is null, the single
 * job's processingInfo is updated and sent as a status-changed JSON event through the shared
 * ProcessingEventDispatcher. The cancelled flag suppresses status reports and completion
 * notifications.
 */
package com.selvivan.video_merger.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.selvivan.video_merger.R;
import com.selvivan.video_merger.common.CustomApplication;
import com.selvivan.video_merger.model.ProcessingInfo;
import com.selvivan.video_merger.processorFactory.ProcessStatus;

import app.video.core.batch.BatchInfo;
import app.video.core.constants.EventType;
import app.video.core.di.ServiceComponent;
import app.video.core.di.component.AppComponent;
import app.video.core.event.BatchEventPublisher;
import app.video.core.event.ProcessingEventDispatcher;
import app.video.core.notification.NotificationHelper;
import app.video.core.processing.VideoProcessor;
import app.video.core.ui.batch.BatchProgressListener;
import app.video.core.ui.batch.ProgressUpdateRunnable;
import app.video.core.ui.util.FileUtils;
import app.video.core.ui.util.MediaUtils;

public class FFService extends Service implements VideoProcessor.ProcessingListener,
        ProcessingEventDispatcher.DispatcherListener {
    public class LocalBinder extends Binder {
    }

    /**
     * When true, the callbacks skip status reports and user-facing completion notifications, but
     * onFailure still deletes the output file.
     */
    public boolean cancelled;

    /**
     * Returned from onBind; it declares no methods of its own.
     */
    public LocalBinder binder = new LocalBinder();

    public boolean running;

    public NotificationHelper notifier;

    /**
     * The single job's data; onProgress reads its duration and onFailure deletes its output file,
     * in batch mode as well.
     */
    public ProcessingInfo processingInfo;

    public ProcessingEventDispatcher eventDispatcher;

    public VideoProcessor processor;

    // Set while the service works for a batch; results then go to the batch instead of the dispatcher.
    public BatchListener batchListener;

    public interface BatchListener {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notifier = new NotificationHelper(this);
        AppComponent appComponent = ((CustomApplication)getApplication()).appComponent;
        processor = appComponent.getVideoProcessor();
        ServiceComponent serviceComponent = appComponent.getServiceComponent();

        // The dispatcher is stored on the shared ServiceComponent and created only the first time,
        // so later service instances reuse the same one.
        if(serviceComponent.eventDispatcher == null) {
            serviceComponent.eventDispatcher = new ProcessingEventDispatcher(
                    serviceComponent.getMessenger(),
                    serviceComponent.getSerializer()
            );
        }
        eventDispatcher = serviceComponent.eventDispatcher;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind when a client binds again.
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("FFService", "onDestroy: ");
    }

    @Override
    public void onSuccess() {
        Log.d("BATCH_PROCESSING", "onSuccess: ffservice");
        if (this.batchListener != null) {
            BatchProcessingService service = ((BatchProcessingService.ServiceListener) this.batchListener).getService();
            Log.d("BATCH_PROCESSING", "onSuccess: ");
            ProcessingInfo itemInfo = service.currentItem.processingInfo;
            // Sizes are stored as formatted strings for display, while the percentage below uses
            // the raw byte counts.
            itemInfo.setInputFileSize(MediaUtils.formatFileSize(FileUtils.getFileSize(itemInfo.getInputFilePath())));
            itemInfo.setOutputFileSize(MediaUtils.formatFileSize(FileUtils.getFileSize(itemInfo.getOutputFilePath())));
            String inputFilePath = itemInfo.getInputFilePath();
            String outputFilePath = itemInfo.getOutputFilePath();
            long inputSize = FileUtils.getFileSize(inputFilePath);
            // The percentage is 100 minus the output's share of the input, truncated to int: an
            // input of 200 bytes and an output of 50 give 50 / 200 * 100 = 25, so 75 is stored.
            itemInfo.setCompressionPercentage(100 - (int) ((double) FileUtils.getFileSize(outputFilePath) / inputSize * 100.0));
            // The item is counted as succeeded in the batch totals before its own status is set
            // and its output path is passed to MediaUtils.scanMediaFile.
            service.getBatchInfo().markSucceeded();
            service.currentItem.processingInfo.setProcessStatus(ProcessStatus.SUCCESS);
            MediaUtils.scanMediaFile(service, service.currentItem.processingInfo.getOutputFilePath());
            Log.d("ADDRESS_DEBUG", "On success: " + service.getBatchInfo().getSummary() + " " + System.identityHashCode(service.currentItem));
        }
        else {
            // Outside a batch, the success is published through reportStatus unless the job was
            // cancelled.
            if(!cancelled)
                reportStatus(ProcessStatus.SUCCESS, null);
        }

        Log.d("FFService", "onSuccess: ");

    if(!cancelled) {
        notifier.showCompletion("Compression successful",
                processingInfo.getInputFileName());
    }

    }

    @Override
    public void onFailure(boolean wasCancelled, String logs) {
        Log.d("BATCH_PROCESSING", "onFailure: ffservice");
        Log.d("COMMAND_DEBUG", "onFailure: " + logs);
        String cause;

        // The checks run in order and the first match wins. Logs containing both the no-space and
        // the moov-atom text report the low-space error, and unmatched logs get the generic
        // failure message. A cancelled run takes the cancellation message whatever the logs say.
        if (wasCancelled) {
            cause = getString(R.string.compression_cancelled);
        } else if (logs.contains("no space left on device")) {
            cause = getString(R.string.low_space_error_msg);
        } else if (logs.contains("moov atom not found")) {
            cause = getString(R.string.corrupted_file_error_msg);
        } else if (logs.contains("decoder (codec none) not found")) {
            cause = getString(R.string.unsupported_decoder_error_msg);
        } else if (logs.contains("video: none")) {
            cause = getString(R.string.no_video_stream_error_msg);
        } else {
            cause = getString(R.string.compression_fail_msg);
        }

        Log.d("FFService", "onFailure: " + (this.batchListener == null));

        // In batch mode the failure goes into the batch counts and the current item, with cause as
        // its message; no status event is sent.
        if (this.batchListener != null) {
            BatchProcessingService service = ((BatchProcessingService.ServiceListener) this.batchListener).getService();
            Log.d("BATCH_PROCESSING", "onFailure: " + cause);
            service.getBatchInfo().markFailed();
            service.currentItem.processingInfo.setProcessStatus(ProcessStatus.FAILED);
            service.currentItem.processingInfo.setOutputMessage(cause);
        } else {
            if (!cancelled)
                reportStatus(ProcessStatus.FAILED, cause);
        }

        // Only single jobs get a failure notification, titled cancelled or failed according to
        // wasCancelled.
        if(this.batchListener == null) {
            if(!cancelled)
                notifier.showCompletion(
                        wasCancelled ? getString(R.string.compression_cancelled) : getString(R.string.compression_failed),
                        processingInfo.getInputFileName()
                );
        }

        // Runs in every case, removing the output file named by processingInfo.
        FileUtils.deleteFile(processingInfo.getOutputFilePath());
    }

    @Override
    public void onProgress(long pos, long total)  {
        Log.d("FFService", "onProgress: in service: is null - " + (this.batchListener == null));
        if (this.batchListener != null)  {
            BatchProcessingService service = ((BatchProcessingService.ServiceListener) this.batchListener).getService();
            Log.d("BATCH_PROCESSING", "onProgress: ");
            // Batch progress is measured against the current item's duration and posted through
            // the listener's handler instead of being delivered on this callback's thread.
            int batchProgress = (int) MediaUtils.calculateProgress(pos, service.currentItem.processingInfo.getDuration());
            BatchProcessingService.ProgressListener progressListener = service.progressListener;
            if (progressListener != null) {
                BatchProgressListener listener = (BatchProgressListener) progressListener;
                listener.handler.post(new ProgressUpdateRunnable(listener, batchProgress));
            }
        }

        // The notification always tracks progress against processingInfo's duration, whether or
        // not a batch is running.
        int value = (int) MediaUtils.calculateProgress(pos, processingInfo.getDuration());
        notifier.updateProgress(value);
    }

    @Override
    public void onCancel() {}

    @Override
    public void onDispatchComplete() {}

    @Override
    public void onFinish() {
        running = false;
        Log.d("FFService", "onFinish: ");
        // In batch mode the whole BatchInfo is serialized to JSON and sent as BATCH_FINISHED
        // before the batch service's onItemFinished is called.
        if (this.batchListener != null) {
            BatchProcessingService service = ((BatchProcessingService.ServiceListener) this.batchListener).getService();
            BatchEventPublisher publisher = service.getAppComponent().getServiceComponent().getBatchEventPublisher();
            BatchInfo batchInfo = service.getBatchInfo();
            String json = publisher.serializer.jsonConverter.get().toJson(batchInfo);
            publisher.messenger.send(json, EventType.BATCH_FINISHED);
            service.onItemFinished();
        }
        // Passing false leaves the foreground notification showing; notifier.finish then runs only
        // if the job was not cancelled.
        stopForeground(false);
        if (!cancelled) {
            notifier.finish();
        }
    }

    /**
     * Stores the status and message on processingInfo, then registers this service as the
     * dispatcher's listener and adds the dispatcher to the messenger's listeners. Last, it sends
     * processingInfo as JSON with STATUS_CHANGED. Callers pass a null message on success.
     */
    public void reportStatus(ProcessStatus processStatus, String outputMessage) {
        processingInfo.setProcessStatus(processStatus);
        processingInfo.setOutputMessage(outputMessage);
        ProcessingEventDispatcher dispatcher = eventDispatcher;
        ProcessingInfo info = processingInfo;
        dispatcher.listener = this;
        dispatcher.messenger.listeners.add(dispatcher);
        String json = dispatcher.serializer.jsonConverter.get().toJson(info);
        dispatcher.messenger.send(json, EventType.STATUS_CHANGED);
    }
}
