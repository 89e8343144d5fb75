/*
 * Counts in preferences how often the observed lifecycle reaches ON_STOP. The count is skipped
 * while an ad is showing or while the current activity is the purchase screen.
 */
package app.lifecycle;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.selvivan.video_merger.common.CustomApplication;
import com.selvivan.video_merger.screens.purchaseScreen.PurchaseScreenActivity;

import java.lang.ref.Reference;

import preferences.PreferenceStore;

import ads.AdState;

public final class AppOpenObserver implements LifecycleEventObserver {
   public final CustomApplication application;

   public AppOpenObserver(CustomApplication context, CustomApplication application) {
      this.application = application;
   }

   @Override
   public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
      // The activity is held through a Reference, so get can return null once it is cleared. A
      // null reference or a cleared activity skips the purchase-screen check, and counting goes
      // ahead.
      Reference current = CustomApplication.currentActivity;
      Activity activity;
      if (current != null) {
         activity = (Activity)current.get();
      } else {
         activity = null;
      }

      if (activity != null) {
         current = CustomApplication.currentActivity;
         if (current != null) {
            activity = (Activity)current.get();
         } else {
            activity = null;
         }

         if (activity instanceof PurchaseScreenActivity) {
            return;
         }
      }

      // Count moves to the background unless an ad is on screen.
      if (!AdState.isShowing && event == Lifecycle.Event.ON_STOP) {
         Class countType = Integer.class;
         Integer defaultCount = 0;
         CustomApplication app = this.application;
         PreferenceStore.putValue(app, countType, "app_open_count_from_background", ((Integer)PreferenceStore.getValue(app, Integer.class, "app_open_count_from_background", defaultCount)).intValue() + 1);
      }
   }
}
