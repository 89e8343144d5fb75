/*
 * Re-invokes the owner's FeatureList with captured item and option lists, an enabled flag, a
 * spacing value, an icon size and a selection callback. Two separate flag words are kept:
 * changedFlags is rebuilt on each call with bit 0 set, while defaultFlags is forwarded as given.
 */
package app.ui.master;

import com.draranor.editor.data.enums.IconSizeType;

import runtime.Composer;
import runtime.ModeHelper;
import base.Unit;
import layout.Arrangement;
import functions.Function1;
import functions.Function2;

import java.util.ArrayList;

public final class IconListLambda implements Function2 {
    public final EditorScreen owner;
    /**
     * The lists are stored by reference, so changes made to them elsewhere are seen by the next
     * call.
     */
    public final ArrayList items;
    public final ArrayList options;
    public final boolean enabled;
    public final Arrangement.ArrangementSpacing colors;
    public final IconSizeType iconSize;
    public final Function1 onSelect;
    public final int changedFlags;
    public final int defaultFlags;

    public IconListLambda(EditorScreen owner1, ArrayList items, ArrayList options, boolean enabled, Arrangement.ArrangementSpacing colors, IconSizeType iconSize, Function1 onSelect, int changedFlags, int defaultFlags1) {
        this.owner = owner1;
        this.items = items;
        this.options = options;
        this.enabled = enabled;
        this.colors = colors;
        this.iconSize = iconSize;
        this.onSelect = onSelect;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Only changedFlags is ORed with 1, so changedFlags 8 becomes 9, while defaultFlags stays
        // as captured and goes last in the call.
        int changed = ModeHelper.updateChangedFlags(changedFlags | 1);
        owner.FeatureList(items, options, this.enabled, colors, iconSize, onSelect, composer, changed, defaultFlags);
        return Unit.INSTANCE;
    }
}
