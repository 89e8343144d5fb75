/*
 * Dismiss callback for the promo card. Unless AdManager.isShowing is set, it calls
 * AdManager.pause(500L) and opens a DialogManager dialog for the offer's model key and screen
 * scaleY. Either way, it then sets isEligible to false.
 */
package actions;

import Fc.z_2;

import Tc.a_2;

import ads.AdManager;

import db.DialogManager;

import f0.o0_2;

import app.home.OfferArgs;

public final class ResetAction implements a_2 {
    public final OfferArgs modifier;
    public final o0_2 isEligible;

    public ResetAction(OfferArgs modifier, o0_2 isEligible) {
        this.modifier = modifier;
        this.isEligible = isEligible;
    }

    @Override
    public final Object invoke() {
        if (!AdManager.isShowing) {
            AdManager.pause(500L);
            DialogManager dialogManager = DialogManager.getInstance();
            OfferArgs modifier = this.modifier;
            // The stored OfferArgs must have non-null model and screen here, or this line throws
            // before isEligible is cleared.
            dialogManager.show(modifier.model.key, modifier.screen.scaleY);
        }
        // This runs whether or not a dialog was shown.
        Boolean value = Boolean.FALSE;
        this.isEligible.setValue(value);
        return z_2.a;
    }
}
