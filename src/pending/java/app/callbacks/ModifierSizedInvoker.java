/*
 * Stores the arguments of one handle call on OverlayLayer and repeats that call on each invoke,
 * returning z_2.a. The arguments are an icon model, the floats x, y, width and height, and an a_2
 * action.
 */
package app.callbacks;

import Fc.z_2;

import Tc.a_2;
import Tc.p_2;

import f0.O0_2;
import f0.k;

import app.editor.model.IconAttributeModel;

public final class ModifierSizedInvoker implements p_2 {
   public final OverlayLayer layer;

   public final IconAttributeModel model;

   public final float x;

   public final float y;

   public final float width;

   public final float height;

   public final a_2 action;

   public final int changed;

   public ModifierSizedInvoker(OverlayLayer layer, IconAttributeModel model, float x, float y, float width, float height, a_2 action, int changed) {
      this.layer = layer;
      this.model = model;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.action = action;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changedArgument) {
      k currentComposer = (k)composer;
      // The stored changed value gets its lowest bit set before O0_2.a, so changed 6 is passed in
      // as 7. The first argument of invoke must be a k.
      int updatedFlags = O0_2.a(this.changed | 1);
      this.layer.handle(this.model, this.x, this.y, this.width, this.height, this.action, currentComposer, updatedFlags);
      return z_2.a;
   }
}
