/*
 * Orders MetricItem objects through MetricUtil.compareItems, treating a null result as equal. Any
 * other argument type throws ClassCastException.
 */
package app.sort;

import app.metric.MetricItem;
import app.metric.MetricUtil;

import java.util.Comparator;

public final class MetricComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        Integer compared = MetricUtil.compareItems((MetricItem) o1, (MetricItem) o2);
        return compared == null ? 0 : compared;
    }
}
