/*
 * onCreate builds a MergeScreenView from the layout and maps each button to an Event. It then
 * fills a ProcessingPresenter with the activity, the view, a Handler, dialog helpers, the EventBus
 * and helpers taken from the application's ad helper. That presenter serves as view listener,
 * back-press handler and service connection. It receives EventBus events only from onStart to
 * onStop, and onDestroy detaches it from the service before unbinding.
 */
package com.selvivan.video_merger.screens.processingScreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import app.merge.MergeBackPressCallback
import app.merge.MergeScreenView
import app.merge.ProcessingPresenter
import base.BaseActivity
import com.selvivan.video_merger.R
import com.selvivan.video_merger.common.CustomApplication
import com.selvivan.video_merger.mergerModule.service.MergerService
import com.selvivan.video_merger.screens.common.Event
import helper.ActivityCallbackHelper
import helper.DialogFragmentHelper
import holders.ScreenHolder
import org.greenrobot.eventbus.EventBus

/**
 * The running merge: binds MergerService for ProcessingPresenter, which starts the saved job and
 * shows its progress, then the result actions or the failure.
 */
class ProcessingScreenActivity : BaseActivity() {
    /**
     * Set in onCreate; onStart, onStop and onDestroy all dereference it, so they depend on
     * onCreate having run first.
     */
    lateinit var presenter: ProcessingPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.processing_screen)
        // The click bindings below pass these button fields, so every lookup has to come before
        // them.
        val view = MergeScreenView()
        view.rootView = findViewById(android.R.id.content)
        view.titleText = findViewById(R.id.processing_title)
        view.contentLayout = findViewById(R.id.processing_content)
        view.progressBar = findViewById<ProgressBar>(R.id.processing_progress)
        view.durationText = findViewById(R.id.processing_percent)
        view.processingText = findViewById(R.id.processing_count)
        view.totalText = findViewById(R.id.processing_total)
        view.etaText = findViewById(R.id.processing_eta)
        view.stopButton = findViewById(R.id.processing_stop)
        view.backgroundButton = findViewById(R.id.processing_background)
        view.progressLayout = findViewById(R.id.processing_status)
        view.spinnerImage = findViewById(R.id.processing_spinner)
        view.statusText = findViewById(R.id.processing_message)
        // cancelButton holds the processing_report view, and its clicks are sent as
        // ON_REPORT_ISSUE_BTN_CLICKED.
        view.cancelButton = findViewById(R.id.processing_report)
        view.dismissButton = findViewById(R.id.processing_dismiss)
        view.resultLayout = findViewById(R.id.processing_result)
        view.pathText = findViewById(R.id.processing_path)
        view.playButton = findViewById(R.id.processing_play)
        view.shareButton = findViewById(R.id.processing_share)
        view.feedbackButton = findViewById(R.id.processing_feedback)
        view.doneButton = findViewById(R.id.processing_done)
        view.divider = findViewById(R.id.processing_divider)
        view.adContainer = findViewById(R.id.processing_ad_layout)
        view.bindClickListener(view.stopButton, Event.ON_STOP_BTN_CLICKED)
        view.bindClickListener(view.backgroundButton, Event.ON_BATTERY_OPTIMIZE__BTN_CLICKED)
        view.bindClickListener(view.cancelButton, Event.ON_REPORT_ISSUE_BTN_CLICKED)
        view.bindClickListener(view.dismissButton, Event.ON_DISMISS_BTN_CLICKED)
        view.bindClickListener(view.playButton, Event.ON_PLAY_BTN_CLICKED)
        view.bindClickListener(view.shareButton, Event.ON_SHARE_BTN_CLICKED)
        view.bindClickListener(view.feedbackButton, Event.ON_FEEDBACK_BTN_CLICKED)
        view.bindClickListener(view.doneButton, Event.ON_DONE_BTN_CLICKED)

        // The cast assumes the app's Application is CustomApplication; its adHelper supplies both
        // serviceHelper and reviewHelper below.
        val helper = (application as CustomApplication).adHelper
        presenter = ProcessingPresenter()
        presenter.activity = this
        presenter.binding = view
        presenter.viewHolder = ScreenHolder(view, this, this)
        presenter.mainHandler = Handler(Looper.getMainLooper())
        // uiHandler is the same main-looper Handler, so work posted through either one runs on the
        // main thread.
        presenter.uiHandler = presenter.mainHandler
        presenter.dialogManager = DialogFragmentHelper(supportFragmentManager)
        presenter.dialogListener = ActivityCallbackHelper(this)
        presenter.eventBus = EventBus.getDefault()
        presenter.serviceHelper = helper.loadCallbackHolder()
        presenter.reviewHelper = helper.socketUtils
        // Registering the presenter makes it the receiver of the Events bound to the buttons
        // above.
        view.registerListener(presenter)
        // Passing this activity as owner ties the callback to its lifecycle, so it stops handling
        // back presses once the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, MergeBackPressCallback(presenter))
        // The presenter is the ServiceConnection; BIND_AUTO_CREATE creates MergerService if it is
        // not running, and the connection arrives asynchronously after onCreate returns.
        bindService(Intent(this, MergerService::class.java), presenter, Context.BIND_AUTO_CREATE)
    }

    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in onStop, so the presenter gets events only while the
        // screen is started and is never registered twice, which EventBus rejects.
        presenter.eventBus!!.register(presenter)
    }

    override fun onStop() {
        super.onStop()
        presenter.eventBus!!.unregister(presenter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // mergerService is nullable and read with ?., so nothing is removed when it is unset;
        // removing before unbinding leaves the service's listener list without this presenter.
        presenter.mergerService?.listeners?.remove(presenter)
        unbindService(presenter)
    }
}
