package purchase;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/** Moves the slider to its next page, and from the last back to the first, on the main thread. */
public final class PageAutoScrollTask extends TimerTask {
    public final PurchaseScreenViews views;
    public final int pageCount;

    public PageAutoScrollTask(PurchaseScreenViews views, int pageCount) {
        this.views = views;
        this.pageCount = pageCount;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(() ->
                views.viewPager.setCurrentItem((views.viewPager.getCurrentItem() + 1) % pageCount));
    }
}
