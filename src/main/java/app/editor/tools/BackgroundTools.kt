package app.editor.tools

import app.AppSettings
import app.editor.toolmenu.ButtonConstants
import app.model.ButtonItem

// The background panel's options: none and blur in the first group, then colour, image and pattern.

fun NoneTool() = ButtonItem(AppSettings.languageStrings.none, true, ButtonConstants.noneIcon)

fun BlurTool() = ButtonItem(AppSettings.languageStrings.blur, true, ButtonConstants.topOptionIcon)

fun ColorTool() = ButtonItem(AppSettings.languageStrings.color, true, ButtonConstants.COLOR)

fun ImageTool() = ButtonItem(AppSettings.languageStrings.image, true, ButtonConstants.addImage)

fun PatternTool() = ButtonItem(AppSettings.languageStrings.pattern, true, ButtonConstants.bottomOptionIcon)
