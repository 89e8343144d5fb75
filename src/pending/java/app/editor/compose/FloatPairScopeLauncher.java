package app.editor.compose;

import Fc.Unit;

// Launches a StickerMoveCoroutine in the given scope for each value pair.
public final class FloatPairScopeLauncher implements Tc.Function2 {

    public final ke.CoroutineScope scope;

    public FloatPairScopeLauncher(ke.CoroutineScope scope) {
        this.scope = scope;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        // Both arguments must be non-null Floats. Every call launches a separate coroutine in the
        // same scope.
        float x = (Float) arg0;
        float y = (Float) arg1;
        // the coroutine takes the second value first
        StickerMoveCoroutine coroutine = new StickerMoveCoroutine(y, x, null);
        d3.e_2.d(this.scope, null, null, coroutine, 3);
        return Unit.a;
    }
}
