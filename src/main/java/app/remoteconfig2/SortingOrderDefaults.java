/*
 * Captures DialogManager's productIds reference once, at class initialization, as the default
 * sorting order.
 */
package app.remoteconfig2;

import java.util.List;

import db.DialogManager;

public final class SortingOrderDefaults {

    public static final List<String> sortingOrder = DialogManager.getInstance().productIds;
}
