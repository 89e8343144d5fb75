/*
 * The holder for currentPage must be set before a drag change arrives.
 */
package app.carousel

import f0.y0_2

class PageState {
    var currentPage: y0_2? = null
}
