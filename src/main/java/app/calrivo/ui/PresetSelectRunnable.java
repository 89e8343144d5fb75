/*
 * Applies a chosen speed preset. It unlocks the speed setting, parses the item's backend value
 * into a Preset, marks the matching speed entry by its label and clears premium badges on all
 * speed items.
 */
package app.calrivo.ui;

import com.selvivan.video_merger.constants.Preset;
import com.selvivan.video_merger.model.Item;

public final class PresetSelectRunnable implements Runnable {
    public final CalriVoController editor;
    public final Item item;

    public PresetSelectRunnable(CalriVoController editor, Item item) {
        this.editor = editor;
        this.item = item;
    }

    @Override
    public final void run() {
        editor.speedUnlocked = true;
        // The backend value is uppercased to match a constant name. valueOf throws
        // IllegalArgumentException when no constant matches, and by then speedUnlocked is already
        // true.
        editor.preset = Preset.valueOf(item.getBackendValue().toUpperCase());
        CalriVoController.selectItemByText(item.getPrimaryText(), editor.speedItems);
        editor.pendingPremiumAction = null;
        for (Item listItem : editor.speedItems) {
            listItem.setPremium(false);
        }
    }
}
