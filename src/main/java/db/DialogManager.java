package db;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's billing entry point, as far as the start of the program calls it: it is set up once
 * from CustomApplication and holds the purchase screens' product ids in their default order.
 */
public final class DialogManager {

    private static DialogManager instance;

    public final List<String> productIds = new ArrayList<>(Arrays.asList(
            "weekly_premium", "monthly_premium", "yearly_premium", "lifetime_premium", "lifetime_premium_offer"));
    public Context context;

    public static synchronized DialogManager getInstance() {
        if (instance == null) instance = new DialogManager();
        return instance;
    }

    public void init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
    }
}
