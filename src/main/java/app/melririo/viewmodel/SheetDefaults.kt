/*
 * Holds one ComponentFactory2, created on first access to SheetDefaults and shared by every caller
 * as defaultStyle.
 */
package app.melririo.viewmodel

import app.ui.master.ComponentFactory2

object SheetDefaults { val defaultStyle = ComponentFactory2() }
