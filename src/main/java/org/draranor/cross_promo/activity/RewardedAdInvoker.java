package org.draranor.cross_promo.activity;

import androidx.activity.OnBackPressedCallback;

import kotlin.jvm.functions.Function1;

public final class RewardedAdInvoker implements Function1 {
    @Override
    public final Object invoke(final Object spec) {
        // The argument is cast to OnBackPressedCallback, so any other type throws ClassCastException before the
        // handler runs.
        return RewardedAdActivity.handleCallback((OnBackPressedCallback) spec);
    }
}
