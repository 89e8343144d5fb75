/*
 * Replays one showDeniedDialog call on StoragePermissionContent with the stored title, message,
 * color and two actions. Each invoke returns z_2.a.
 */
package app.actions;

import Fc.z_2;

import Tc.a_2;
import Tc.p_2;

import f0.O0_2;
import f0.k;

public final class StreamInvoker implements p_2 {
   public final StoragePermissionContent content;

   public final String title;

   public final String message;

   public final long color;

   public final a_2 primaryAction;

   public final a_2 secondaryAction;

   public StreamInvoker(StoragePermissionContent content, String title, String message, long color, a_2 primaryAction, a_2 secondaryAction, int flags) {
      this.content = content;
      this.title = title;
      this.message = message;
      this.color = color;
      this.primaryAction = primaryAction;
      this.secondaryAction = secondaryAction;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      k currentComposer = (k)composer;

      int updatedFlags;
      // O0_2.a always receives the constant 7 here, so each invoke passes the same flags whatever
      // the object holds. The first argument must be a k or the cast throws.
      updatedFlags = O0_2.a(7);
      this.content.showDeniedDialog(this.title, this.message, this.color, this.primaryAction, this.secondaryAction, currentComposer, updatedFlags);
      return z_2.a;
   }
}
