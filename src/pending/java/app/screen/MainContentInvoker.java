/*
 * A Function2 that calls ScreenComposablesKt.ScreenContent with the values captured at
 * construction plus the Composer passed to invoke, then returns Unit.INSTANCE. It keeps no state
 * beyond its final fields, so each invoke repeats the same call.
 */
package app.screen;

import lang.Unit;

import app.ui.master.PagerEventHandler;

import androidx.compose.ui.d_2;

import functions.Function1;
import functions.Function2;

import alignment.Alignment;

import padding.PaddingValues;

import runtime.Composer;
import runtime.ModeHelper;

public final class MainContentInvoker implements Function2 {
    public final ScreenState state;
    public final d_2 modifier;
    public final Function1 onValueChange;
    public final PagerEventHandler colors;
    public final Alignment typography;
    public final PaddingValues measurePolicy;
    /**
     * Passed through ModeHelper.mergeFlags on each invoke before it reaches ScreenContent.
     */
    public final int changedFlags;

    public MainContentInvoker(
            ScreenState state,
            d_2 modifier,
            Function1 onValueChange,
            PagerEventHandler colors,
            Alignment typography,
            PaddingValues measurePolicy,
            int invalidationFlags,
            int changedFlags) {
        this.state = state;
        this.modifier = modifier;
        this.onValueChange = onValueChange;
        this.colors = colors;
        this.typography = typography;
        this.measurePolicy = measurePolicy;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        Composer comp = (Composer) composer;

        // ScreenContent receives ModeHelper.mergeFlags(49) as its invalidation value on every
        // call.
        int invalidationFlags = ModeHelper.mergeFlags(49);
        int changedFlags = ModeHelper.mergeFlags(this.changedFlags);

        // Argument order must match ScreenContent: the six captured values, then the composer,
        // then the two merged values.
        ScreenComposablesKt.ScreenContent(
                state,
                modifier,
                onValueChange,
                colors,
                typography,
                measurePolicy,
                comp,
                invalidationFlags,
                changedFlags);
        return Unit.INSTANCE;
    }
}
