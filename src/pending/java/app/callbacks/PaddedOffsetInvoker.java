/*
 * Has the same fields and makes the same draggableHandle call on OverlayLayer as OffsetInvoker.
 * The icon model, the floats x, y, width and height and the p_2 content pass unchanged on every
 * invoke, which returns z_2.a.
 */
package app.callbacks;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

import app.editor.model.IconAttributeModel;

public final class PaddedOffsetInvoker implements p_2 {
   public final OverlayLayer layer;

   public final IconAttributeModel model;

   public final float x;

   public final float y;

   public final float width;

   public final float height;

   public final p_2 content;

   public final int changed;

   public PaddedOffsetInvoker(OverlayLayer layer, IconAttributeModel model, float x, float y, float width, float height, p_2 content, int changed) {
      this.layer = layer;
      this.model = model;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.content = content;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changedArgument) {
      k currentComposer = (k)composer;
      // changed | 1 leaves odd values alone and raises even ones by one, so 10 becomes 11 before
      // O0_2.a. The first argument must be a k.
      int updatedFlags = O0_2.a(this.changed | 1);
      this.layer.draggableHandle(this.model, this.x, this.y, this.width, this.height, this.content, currentComposer, updatedFlags);
      return z_2.a;
   }
}
