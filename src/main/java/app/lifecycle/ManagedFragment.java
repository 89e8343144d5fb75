/*
 * Fragment subclass that adds one public ActivityComponents field, which nothing here assigns.
 */
package app.lifecycle;

import androidx.fragment.app.Fragment;

import components.ActivityComponents;

public class ManagedFragment extends Fragment {
   public ActivityComponents activityComponents;
}
