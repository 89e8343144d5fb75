/*
 * Re-runs SearchBarView.SearchBarContent with the captured SearchListener and the composer
 * argument. The flags are always O0_2.a(1), whatever changed value the constructor or invoke
 * receives.
 */
package account;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

import editor.listeners.SearchListener;

public final class ItemHolderRenderer implements p_2 {
    public final SearchBarView view;
    public final SearchListener listener;

    public ItemHolderRenderer(SearchBarView view, SearchListener listener, int changed) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        k composer2 = (k) composer;
        int flags = O0_2.a(1);
        this.view.SearchBarContent(this.listener, composer2, flags);
        return z_2.a;
    }
}
