package comparators;

import com.selvivan.video_merger.model.SelectableProductInfo;

import java.util.Comparator;
import java.util.List;

/** Orders plan cards by the position of their product id in the sorting order; ids not listed go last. */
public final class ProductOrderComparator implements Comparator<SelectableProductInfo> {
    public final List<String> sortingOrder;

    public ProductOrderComparator(List<String> sortingOrder) {
        this.sortingOrder = sortingOrder;
    }

    private int rank(SelectableProductInfo info) {
        int index = sortingOrder.indexOf(info.getProductItem().productId);
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    @Override
    public int compare(SelectableProductInfo a, SelectableProductInfo b) {
        return Integer.compare(rank(a), rank(b));
    }
}
