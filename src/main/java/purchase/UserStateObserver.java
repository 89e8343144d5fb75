/*
 * Passes each user type the observed LiveData emits, unchanged, to the purchase controller's
 * onUserStateChanged.
 */
package purchase;

import androidx.lifecycle.Observer;

import com.selvivan.video_merger.constants.User;

public final class UserStateObserver implements Observer<User.Type> {
    public final PurchaseScreenController controller;

    public UserStateObserver(PurchaseScreenController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(User.Type type) {
        controller.onUserStateChanged(type);
    }
}
