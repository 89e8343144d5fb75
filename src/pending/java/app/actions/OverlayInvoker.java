/*
 * Holds the arguments of one showActionButton call on StoragePermissionContent and repeats that
 * call on each invoke, returning z_2.a.
 */
package app.actions;

import Fc.z_2;

import Tc.a_2;
import Tc.p_2;

import androidx.compose.ui.d_2;

import f0.O0_2;
import f0.k;

public final class OverlayInvoker implements p_2 {
   public final StoragePermissionContent content;

   public final d_2 modifier;

   public final String text;

   public final a_2 onClick;

   public final int changed;

   public OverlayInvoker(StoragePermissionContent content, d_2 modifier, String text, a_2 onClick, int changed) {
      this.content = content;
      this.modifier = modifier;
      this.text = text;
      this.onClick = onClick;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changedArgument) {
      k currentComposer = (k)composer;

      int updatedFlags;
      // changed | 1 forces the lowest bit on, so a stored 2 reaches O0_2.a as 3. The first invoke
      // argument must be a k.
      updatedFlags = O0_2.a(this.changed | 1);
      this.content.showActionButton(this.modifier, this.text, this.onClick, currentComposer, updatedFlags);
      return z_2.a;
   }
}
