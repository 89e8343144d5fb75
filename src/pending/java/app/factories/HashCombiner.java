package app.factories;

import app.state.StateHolder;

public final class HashCombiner {
    /**
     * Adds the state's hash code to the given hash and multiplies the sum by r.
     */
    public static int combineHash(StateHolder state, int hash, int r) {
        // Example: state hash 5, hash 2 and r 31 give 217. Overflow wraps silently.
        int fieldHash = (state.hashCode() + hash) * r;
        return fieldHash;
    }
}
