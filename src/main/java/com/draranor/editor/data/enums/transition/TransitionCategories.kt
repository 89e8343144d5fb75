/*
 * Groups transitions into six categories, each with a capitalised display name in categoryName.
 */
package com.draranor.editor.data.enums.transition

enum class TransitionCategories(val categoryName: String) {
    BASIC("Basic"),
    CREATIVE("Creative"),
    STYLIZED("Stylized"),
    CINEMATIC("Cinematic"),
    MOTION("Motion"),
    GEOMETRIC("Geometric")
}
