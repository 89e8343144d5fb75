package app.video.core.ui.base.activity;

import androidx.appcompat.app.AppCompatActivity;

import app.video.core.di.component.ActivityComponent;

/** A screen that gets its components from one per-activity ActivityComponent. */
public class BaseComponentActivity extends AppCompatActivity {
    private ActivityComponent activityComponent;

    public ActivityComponent getActivityComponent() {
        if (activityComponent == null) activityComponent = new ActivityComponent(this);
        return activityComponent;
    }
}
