/*
 * Dispatches a two-argument callback by kind: kinds 0 to 3 and the default each re-run one render
 * method on the owner with the composer and O0_2.a(1), ignoring the second argument, while kind 4
 * routes the second argument to an n0.k observer by its runtime type. The second constructor fixes
 * kind 4.
 */
package app.adjustment;

import f0.N0_2;
import f0.O0_2;
import f0.c1_2;
import v.F_2;
import v.P_2;

import app.hsl.HslAdjustmentView;
import app.actions.StoragePermissionContent;
import app.editor.fileediting.FileEditingView;
import app.editor.TextStickerIntermediateView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DispatchEventFunction implements Function2 {
    public final int kind;
    public final Object owner;

    public DispatchEventFunction(int tag, int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        f0.k composer;
        switch (kind) {
            case 0:
                composer = (f0.k) first;
                ((AdjustmentPanel) this.owner).renderSlider(composer, O0_2.a(1));
                return Unit.INSTANCE;
            case 1:
                composer = (f0.k) first;
                ((HslAdjustmentView) this.owner).drawContent(composer, O0_2.a(1));
                return Unit.INSTANCE;
            case 2:
                composer = (f0.k) first;
                ((TextStickerIntermediateView) this.owner).TimelineOptions(composer, O0_2.a(1));
                return Unit.INSTANCE;
            case 3:
                composer = (f0.k) first;
                ((StoragePermissionContent) this.owner).showPickerSettingIcon(composer, O0_2.a(1));
                return Unit.INSTANCE;
            case 4:
                n0.k observer = (n0.k) this.owner;
                if (second instanceof f0.h_2) {
                    f0.h_2 observed = (f0.h_2) second;
                    // The observer's h set is created lazily through P_2.a on first use; the value
                    // is then added to it and passed to f.b.
                    F_2<f0.h_2> observedSet = observer.h;
                    if (observedSet == null) {
                        observedSet = P_2.a();
                        observer.h = observedSet;
                    }

                    observedSet.j(observed);
                    observer.f.b(observed);
                }

                // These type checks are independent ifs, so a value matching several types goes
                // through each matching branch, and one matching none is ignored.
                if (second instanceof c1_2) {
                    observer.e((c1_2) second);
                }

                if (second instanceof N0_2) {
                    ((N0_2) second).d();
                }

                return Unit.INSTANCE;
            // Any kind other than 0 to 4 treats the owner as a FileEditingView.
            default:
                composer = (f0.k) first;
                ((FileEditingView) this.owner).renderEffects(composer, O0_2.a(1));
                return Unit.INSTANCE;
        }
    }

    public DispatchEventFunction(n0.k observer) {
        this.kind = 4;
        this.owner = observer;
    }
}
