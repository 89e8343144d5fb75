/*
 * Holds a mutable width and height in whole units, both starting at zero.
 */
package app.text.render

class Dimensions
{
    var width = 0
    var height = 0
}
