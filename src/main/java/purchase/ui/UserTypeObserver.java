/*
 * Closes the purchase screen when the observed user type changes after a purchase was started;
 * changes with no purchase in progress are ignored.
 */
package purchase.ui;

import androidx.lifecycle.Observer;

import com.selvivan.video_merger.constants.User;

public final class UserTypeObserver implements Observer<User.Type> {
    public final PurchasePresenter presenter;

    public UserTypeObserver(PurchasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(User.Type type) {
        // Clearing the flag first means only the first change after a purchase closes the
        // activity.
        if (presenter.purchaseInProgress) {
            presenter.purchaseInProgress = false;
            presenter.activity.finish();
        }
    }
}
