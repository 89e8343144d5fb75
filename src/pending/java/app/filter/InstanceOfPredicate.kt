/*
 * Stateless predicate that returns true only for Elements that are Entry instances.
 */
package app.filter

import model.Element
import model.Entry

internal object InstanceOfPredicate : (Element) -> Boolean {
    override fun invoke(element: Element) = element is Entry
}
