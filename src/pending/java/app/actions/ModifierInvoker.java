/*
 * Captures the arguments of one showIconButton call on StoragePermissionContent and replays that
 * call each time invoke runs, returning z_2.a.
 */
package app.actions;

import Fc.z_2;

import Tc.a_2;
import Tc.p_2;

import androidx.compose.ui.d_2;

import f0.O0_2;
import f0.k;

public final class ModifierInvoker implements p_2 {
   public final StoragePermissionContent content;

   public final d_2 modifier;

   public final String text;

   public final long color;

   public final a_2 onClick;

   public final int changed;

   public ModifierInvoker(StoragePermissionContent content, d_2 modifier, String text, long color, a_2 onClick, int changed) {
      this.content = content;
      this.modifier = modifier;
      this.text = text;
      this.color = color;
      this.onClick = onClick;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changedArgument) {
      // The first argument must be a k, otherwise the cast throws ClassCastException.
      k currentComposer = (k)composer;

      int updatedFlags;
      // OR-ing with 1 sets the lowest bit of the stored value before O0_2.a sees it: 4 becomes 5,
      // while 5 stays 5.
      updatedFlags = O0_2.a(this.changed | 1);
      this.content.showIconButton(this.modifier, this.text, this.color, this.onClick, currentComposer, updatedFlags);
      return z_2.a;
   }
}
