/*
 * Runs FFmpeg commands one at a time from a singleton FIFO queue. enqueue adds a task and calls
 * runNext, which starts the head task only while busy is false. execute launches the session
 * asynchronously, and its completion callback clears busy and calls runNext again, so each
 * finished session pulls in the next. Log lines are kept under logLock in a bounded head and tail,
 * joined at completion and posted with the result to the listener on the main thread.
 */
package app.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.Level;
import com.arthenica.ffmpegkit.Log;
import com.arthenica.ffmpegkit.LogCallback;
import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.LinkedList;
import java.util.Queue;

public final class FFmpegTaskQueue {
    public Handler handler;
    /**
     * Holds FFmpegTask entries in arrival order; read it through getQueue, which creates it on
     * first use.
     */
    public LinkedList queue;
    /**
     * Set when a task leaves the queue and cleared when its session completes or fails to start;
     * runNext starts nothing while it is set.
     */
    public boolean busy;

    public static FFmpegTaskQueue instance;

    /**
     * Session from the latest execute call; cancelAll and the statistics callback cancel through
     * it.
     */
    public FFmpegSession currentSession;

    //when true, the next statistics update cancels the running session
    public boolean cancelRequested;
    //the first statistics update of a session is ignored
    public boolean skipStatistics;

    //the first 2500 log messages and the latest 2500 after them
    public ArrayDeque logHead;
    public ArrayDeque<String> logTail;
    /**
     * Guards logHead and logTail, which the log callback fills while execute replaces them and the
     * completion callback reads them.
     */
    public final Object logLock = new Object();

    public static synchronized FFmpegTaskQueue getInstance(){
        if(instance == null){
            instance = new FFmpegTaskQueue();
        }

        // Runs on every call, not only the first, so each caller reapplies the info log level.
        FFmpegKitConfig.setLogLevel(Level.AV_LOG_INFO);
        return instance;
    }

    public final synchronized void cancelAll(){
        // execute resets this flag, so a request reaches only the session running now.
        cancelRequested = true;
        // A running session clears busy in its completion callback.
        if(currentSession == null) busy = false;
        if(currentSession == null){
            FFmpegKit.cancel(0L);
        }else{
            FFmpegKit.cancel(currentSession.getSessionId());
        }
        // Waiting tasks are dropped without any listener callback.
        getQueue().clear();
    }

    public final synchronized void runNext(){
        if(!busy && !getQueue().isEmpty()){
            // peek then remove takes the head, so tasks run in the order they were enqueued.
            final FFmpegTask task = getQueue().peek();
            getQueue().remove();

            if(task != null){
                busy = true;
                execute(task.args, task.listener);
            }
        }
    }

    public final synchronized void enqueue(String[] args, SessionListener listener){
        final Queue<FFmpegTask> q = getQueue();
        FFmpegTask task = new FFmpegTask();
        task.args = args;
        task.listener = listener;
        q.add(task);
        // Starts the new task at once if nothing is running; otherwise it waits until a completion
        // calls runNext.
        runNext();
    }

    /**
     * Returns as soon as the session is launched; when reached through runNext it runs with the
     * queue's monitor held.
     */
    public final void execute(String[] args, final SessionListener sessionListener){

        try{
            cancelRequested = false;
            skipStatistics = true;
            synchronized(logLock){
                if(logHead != null) logHead.clear();
                if(logTail != null) logTail.clear();
                // Fresh buffers per run keep the log handed to the listener limited to this
                // session.
                logHead = new ArrayDeque<>();
                logTail = new ArrayDeque<>();
            }
            final FFmpegTaskQueue owner = this;
            if(sessionListener != null) {
                sessionListener.onStart();
            }

            // The completion callback holds the listener strongly until the session ends. Without
            // a listener, completion only moves the queue on.
            final WeakReference<SessionListener> listenerRef = new WeakReference<>(sessionListener);

            currentSession = FFmpegKit.executeWithArgumentsAsync(args,
                new FFmpegSessionCompleteCallback(){

                    @Override
                    public final void apply(FFmpegSession session){

                        final SessionListener listener = sessionListener;
                        if(listener == null){
                            busy = false;
                            runNext();
                            return;
                        }
                        //wait up to a second for log messages still being delivered
                        long tmcs = System.currentTimeMillis();
                        // Waits in 100 ms steps for at most about 1000 ms; if messages are still
                        // in transit after that, the log is built from what has arrived.
                        while(session.thereAreAsynchronousMessagesInTransmit()){

                            if(System.currentTimeMillis() < tmcs + 1000){
                                synchronized(owner){
                                    try{
                                        // wait releases the queue's monitor while sleeping, so
                                        // enqueue, runNext and cancelAll are not blocked by this
                                        // loop.
                                        owner.wait(100);
                                    }catch(InterruptedException e){}
                                }
                            }else{
                                break;
                            }
                        }
                        // The head is appended before the tail. With 6000 messages, the head keeps
                        // 1 to 2500 and the tail ends holding 3501 to 6000, so 2501 to 3500 are
                        // left out.
                        final StringBuilder log = new StringBuilder();
                        synchronized(logLock){
                            for(String s : (ArrayDeque<String>) logHead){
                                log.append(s);
                            }
                            for(String s : logTail){
                                log.append(s);
                            }
                        }
                        if(owner.handler == null){
                            owner.handler = new Handler(Looper.getMainLooper());
                        }
                        owner.handler.post(new Runnable(){

                            @Override
                            public final void run(){
                                // Runs on the main thread: onSuccess or onError by the return
                                // code, then onFinished in both cases.
                                if(session.getReturnCode().isValueSuccess()){
                                    listener.onSuccess(log.toString());
                                }else{
                                    listener.onError(log.toString());
                                }

                                listener.onFinished();
                            }
                        });
                        // busy is cleared right after posting, so the next task may start before
                        // the posted callbacks have run.
                        busy = false;
                        runNext();
                    }
                }, new LogCallback(){

                    @Override
                    public final void apply(Log logResult){
                        synchronized(logLock){
                            if(logHead.size() < 2500){
                                logHead.add(logResult.getMessage());
                            }else if(logTail.size() < 2500){
                                logTail.addLast(logResult.getMessage());
                            }else{
                                logTail.removeFirst();
                                logTail.addLast(logResult.getMessage());
                            }
                        }

                        final SessionListener listener = listenerRef.get();
                    }
                }, new StatisticsCallback(){

                    @Override
                    public final void apply(Statistics statistics){

                        // Progress and cancellation are handled only while the listener is still
                        // reachable through the weak reference.
                        final SessionListener listener = listenerRef.get();
                        if(listener != null){
                            if(skipStatistics){
                                skipStatistics = false;
                                return;
                            }

                            if(!cancelRequested){
                                listener.onProgress(statistics.getTime()+" "+statistics.getSize());
                            }else{
                                // Each update after the first repeats the cancel while
                                // cancelRequested stays set, and no progress is reported.
                                if(currentSession != null){
                                    currentSession.cancel();
                                }
                            }
                        }
                    }
                });

        }catch(Exception e){
            // A failure while starting reaches the listener through onError with the exception
            // message, and busy is cleared so the queue keeps moving.
            e.printStackTrace();
            if(sessionListener != null){
                sessionListener.onError(e.getMessage());
            }
            busy = false;
            runNext();
        }
    }

    public final synchronized Queue<FFmpegTask> getQueue(){
        // Synchronized so concurrent first callers share one list.
        if(queue == null){
            queue = new LinkedList<>();
        }
        return queue;
    }
}
