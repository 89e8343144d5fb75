/*
 * A Function1 that casts its receiver to TextViewModel and, through TextSemantics, sets its format
 * to "GIF" and its level to 5.
 */
package app.screen;

import lang.Unit;

import app.semantics.TextSemantics;
import app.semantics.TextViewModel;

import functions.Function1;

public final class SemanticsLambda implements Function1 {
    @Override
    public Object invoke(Object receiver) {
        TextViewModel textViewModel = (TextViewModel)receiver;
        TextSemantics.setFormat(textViewModel, "GIF");
        TextSemantics.setLevel(textViewModel, 5);
        return Unit.INSTANCE;
    }
}
