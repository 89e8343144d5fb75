/*
 * Handles three unrelated callbacks by type: a shadow blur change on a TextAdjustPanel, semantic
 * properties for a node labelled with a String context, and filling a lazy grid with background
 * patterns. Each branch casts p1 to the argument type it expects, so a mismatched pair throws
 * ClassCastException.
 */
package app.editor.handlers

import app.background.pattern.BackgroundPatternView
import app.background.pattern.BackgroundPatternView.PatternItemContent
import app.background.pattern.BackgroundPatternView.PatternListIndexProbe
import app.editor.text.TextUIModel
import com.draranor.editor.data.enums.ColorSelectionType
import composable.ComposableBlock
import grid.GridContentScope
import semantics.PropertyKeys
import semantics.PropertyReceiver
import semantics.TypeValue

class GridLazyHandler(val context:Any,val type:Int):Function1<Any,Unit>{
    override fun invoke(p1: Any) {
        when(type)
        {
            0 ->(context as TextAdjustPanel).let{viewModel ->
                val shadowBlur = p1 as Float

                // Blur is stored only while a shadow color is selected, but the change callback
                // fires either way.
                if((viewModel.textContainerUtils.stateHolder.value as TextUIModel).shadowUIModel.colorSelectionType.value != ColorSelectionType.None){
                    viewModel.textContainerUtils.setShadowBlur(shadowBlur)
                }

                viewModel.onChangedCallback.invoke()

            }
            1 -> (context as String).let{userName ->
                val init = p1 as PropertyReceiver
                // The node gets type value 0 and the context string as its label.
                init.set(PropertyKeys.typeKey,TypeValue(0))
                init.set(PropertyKeys.labelKey,userName)
            }
            else ->(context as BackgroundPatternView).let{patternView ->
                val grid = p1 as GridContentScope
                val mediaItemsList = patternView.viewModel.patterns
                // The item count comes from the patterns list size, and the same list is passed to
                // both the index probe and the item content, so indices line up with list entries.
                grid.items(mediaItemsList.size,null,PatternListIndexProbe(mediaItemsList),
                    ComposableBlock(-1117249557,true,PatternItemContent(mediaItemsList,patternView)))
            }
        }
    }

}
