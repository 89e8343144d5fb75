/*
 * Applies a chosen quality in the same steps as the speed preset. It unlocks quality, parses the
 * backend value into a Quality, marks the matching quality entry by its label and clears premium
 * badges on every quality item.
 */
package app.calrivo.ui;

import com.selvivan.video_merger.constants.Quality;
import com.selvivan.video_merger.model.Item;

public final class QualitySelectRunnable implements Runnable {
    public final CalriVoController editor;
    public final Item item;

    public QualitySelectRunnable(CalriVoController editor, Item item) {
        this.editor = editor;
        this.item = item;
    }

    @Override
    public final void run() {
        editor.qualityUnlocked = true;
        // For example, a backend value abc resolves to constant ABC. No match throws
        // IllegalArgumentException, and qualityUnlocked is already set at that point.
        editor.quality = Quality.valueOf(item.getBackendValue().toUpperCase());
        CalriVoController.selectItemByText(item.getPrimaryText(), editor.qualityItems);
        editor.pendingPremiumAction = null;
        for (Item listItem : editor.qualityItems) {
            listItem.setPremium(false);
        }
    }
}
