/*
 * A Function2 that calls ScreenComposablesKt.SecondaryContent with the values captured at
 * construction and the Composer passed to invoke, then returns Unit.INSTANCE.
 */
package app.screen;

import lang.Unit;

import androidx.compose.ui.d_2;

import functions.Function2;

import alignment.Alignment;

import padding.PaddingValues;

import runtime.Composer;
import runtime.ModeHelper;

public final class SecondaryContentInvoker implements Function2 {

    public final d_2 modifier;

    public final ScreenModel state;

    public final Alignment typography;

    public final PaddingValues palette;

    public final int changedFlags;

    public SecondaryContentInvoker(
            d_2 modifier,
            ScreenModel state,
            Alignment typography,
            PaddingValues palette,
            int changedFlags) {
        this.modifier = modifier;
        this.state = state;
        this.typography = typography;
        this.palette = palette;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        Composer comp = (Composer) composer;
        // The lowest bit is always set before merging, e.g. changedFlags 4 becomes 5 and 5 stays
        // 5; the merged result is SecondaryContent's only flags argument.
        int newFlags = changedFlags | 1;
        int mergedFlags = ModeHelper.mergeFlags(newFlags);
        
        ScreenComposablesKt.SecondaryContent(
                modifier,
                state,
                typography,
                palette,
                comp,
                mergedFlags
        );
        
        return Unit.INSTANCE;
    }
}
