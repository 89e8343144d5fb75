/*
 * Replays one of two drawing calls, chosen by kind, from three stored objects. Kind 0 lays out an
 * overlay on OverlayLayer and any other kind draws a clickable media item on MediaPickerScreen.
 * Each invoke returns z_2.a.
 */
package app.callbacks;

import Fc.z_2;

import Tc.a_2;
import Tc.p_2;

import f0.O0_2;
import f0.k;

import app.editor.model.SelectionOverlayIconActionModel;

import app.timeline.OverlayItem;

import media.MediaItem;

import mediapicker.ui.MediaPickerScreen;

public final class ContentInvoker implements p_2 {
   // Selects which composable call this callback repeats.
   public final int kind;

   /**
    * Its type must match kind: an OverlayLayer for 0 and a MediaPickerScreen for anything else.
    * The same holds for item and extra, or a cast fails.
    */
   public final Object receiver;

   public final Object item;

   public final Object extra;

   public ContentInvoker(Object receiver, Object item, Object extra, int flags, int kind) {
      this.kind = kind;
      this.receiver = receiver;
      this.item = item;
      this.extra = extra;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch(this.kind) {
      case 0:
         Object layer = this.receiver;
         Object overlayItem = this.item;
         Object model = this.extra;
         ((OverlayLayer)layer).overlayLayout((OverlayItem)overlayItem, (SelectionOverlayIconActionModel)model, (k)composer, O0_2.a(1));
         return z_2.a;
      // Every kind other than 0 lands here, so kind 1 and kind 7 both draw the media item. Here
      // extra must be an a_2 click action.
      default:
         MediaPickerScreen screen = (MediaPickerScreen)this.receiver;
         MediaItem mediaItem = (MediaItem)this.item;
         a_2 onClick = (a_2)this.extra;
         screen.drawClickableMediaItem(mediaItem, onClick, (k)composer, O0_2.a(1));
         return z_2.a;
      }
   }
}
