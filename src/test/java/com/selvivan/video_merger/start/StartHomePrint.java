/*
 * Runs the program from a launcher intent through the splash router to home and prints what home
 * shows to standard output. startToHome is shared with the other tests here. collect walks the
 * view tree to list visible texts and clickable views, and the test prints that list with the
 * drawer header's version text. It then checks that the program's name is among the listed texts.
 */
package com.selvivan.video_merger.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvivan.video_merger.screens.homeScreen.HomeScreenActivity;
import com.selvivan.video_merger.screens.splashScreen.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: the real Application, the launcher, its route to home, then what
 * home shows (visible texts and controls) printed to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHomePrint {

    /** Starts the program as the launcher does and returns the home screen it opens. */
    static HomeScreenActivity startToHome(Intent launch) {
        // The splash setup and one idle must finish before its next started activity is read. The
        // assertion fails at once if the router sent the launch anywhere but home.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("HomeScreenActivity"));
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        // The resource entry name of the view's id, or an empty string when the view has no id.
        String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        // A non-empty text view is listed by its text, marked [control] when clickable. Any other
        // clickable view is listed only if it has an id, followed by its content description in
        // quotes when one is set.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add((v.isClickable() ? "[control] " : "") + ((TextView) v).getText() + (id.isEmpty() ? "" : "  (" + id + ")"));
        } else if (v.isClickable() && !id.isEmpty()) {
            CharSequence d = v.getContentDescription();
            out.add("[control] " + id + (d == null ? "" : "  \"" + d + "\""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    @Test
    public void printHome() {
        HomeScreenActivity home = startToHome(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        List<String> shown = new ArrayList<>();
        collect(home.getWindow().getDecorView(), shown);
        System.out.println("=== " + home.getClass().getSimpleName() + " shows:");
        for (String s : shown) System.out.println("  " + s);
        View header = ((com.google.android.material.navigation.NavigationView)
                home.findViewById(com.selvivan.video_merger.R.id.nav_view)).getHeaderView(0);
        System.out.println("=== drawer (menu button) shows:");
        System.out.println("  " + ((TextView) header.findViewById(com.selvivan.video_merger.R.id.version_name)).getText());
        // Passes only if some listed text contains Video Merger.
        assertTrue(shown.toString().contains("Video Merger"));
    }
}
