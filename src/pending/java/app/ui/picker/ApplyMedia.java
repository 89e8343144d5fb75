package app.ui.picker;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

import app.media.MediaFile;

/**
 * Two-argument callback that calls owner.mediaItem with the MediaFile captured at construction and
 * the k argument.
 */
public final class ApplyMedia implements p_2 {
    public final MediaPickerContent owner;
    public final MediaFile media;

    public ApplyMedia(MediaPickerContent owner, MediaFile media, int flags) {
        this.owner = owner;
        this.media = media;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ((Integer) o1).getClass();
        // Every call passes O0_2.a(1), whatever flags value the constructor received.
        int changed = O0_2.a(1);
        owner.mediaItem(media, (k) o, changed);
        return z_2.a;
    }
}
