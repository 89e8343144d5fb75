/*
 * Resets the search when invoked. It collapses the view, empties the shared query in
 * SearchBarState and the search-times context, and then tells the listener.
 */
package account;

import Fc.z_2;

import Tc.a_2;

import editor.listeners.SearchListener;

import ne.T_2;

public final class SessionResetter implements a_2 {
    public final SearchBarView view;

    public SessionResetter(SearchBarView view) {
        this.view = view;
    }

    @Override
    public final Object invoke() {
        SearchBarView view = this.view;
        view.expandedState.setValue(Boolean.FALSE);
        pe.d_2 scope = SearchBarState.scope;
        T_2 queryState = SearchBarState.queryState;
        // The query is cleared through queryState before the static SearchBarState.query field, so
        // both end up holding the empty string.
        queryState.h(null, "");
        SearchBarState.query = "";
        SearchBarView.clearSearchTimesContext("");
        SearchListener listener = view.pickerState;
        // pickerState may be null; the reset still completes, but no callback is made.
        if (listener != null) {
            listener.onCleared();
        }
        return z_2.a;
    }
}
