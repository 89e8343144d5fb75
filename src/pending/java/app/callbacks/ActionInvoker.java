/*
 * Repeats one drawOverlay call on OverlayLayer for a stored OverlayItem and
 * SelectionOverlayIconActionModel, returning z_2.a.
 */
package app.callbacks;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

import app.editor.model.SelectionOverlayIconActionModel;

import app.timeline.OverlayItem;

public final class ActionInvoker implements p_2 {
   public final OverlayLayer layer;

   public final OverlayItem item;

   public final SelectionOverlayIconActionModel model;

   public ActionInvoker(OverlayLayer layer, OverlayItem item, SelectionOverlayIconActionModel model, int flags) {
      this.layer = layer;
      this.item = item;
      this.model = model;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      k currentComposer = (k)composer;

      int updatedFlags;
      // O0_2.a gets the fixed value 1 on every invoke, so only the stored objects differ between
      // instances. The first argument must be a k.
      updatedFlags = O0_2.a(1);
      this.layer.drawOverlay(this.item, this.model, currentComposer, updatedFlags);
      return z_2.a;
   }
}
