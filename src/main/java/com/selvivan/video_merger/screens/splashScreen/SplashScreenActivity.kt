package com.selvivan.video_merger.screens.splashScreen

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.appopen.AppLaunchRouter
import app.appopen.AppOpenAdTask
import app.remoteconfig2.RemoteConfigInitializer
import app.remoteconfig2.RemoteConfigManager

/** The launcher: sets up remote config, then the app-open ad task routes on and finishes it. */
class SplashScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RemoteConfigInitializer(RemoteConfigManager.getInstance(), this).run()
        val router = AppLaunchRouter()
        router.activity = this
        router.deepLinkUri = intent.data
        AppOpenAdTask(router).run()
    }
}
