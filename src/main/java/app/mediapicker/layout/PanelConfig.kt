/*
 * Declares an empty class; LayoutOptionsPanel keeps an instance as its config property.
 */
package app.mediapicker.layout

class PanelConfig
