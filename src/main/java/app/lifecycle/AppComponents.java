/*
 * Lazily builds one shared MergerModelLoadCallback and wires it to a FileStore and a ListenerSlot
 * whose gsonProvider is a new JsonParser. Values already set in the public fields are reused
 * rather than replaced.
 */
package app.lifecycle;

import app.json.adapter.JsonParser;

import app.merger.fileloader.MergerModelLoadCallback;

import file.io.FileStore;
import file.io.ListenerSlot;

public final class AppComponents {
   public FileStore fileStore;
   public ListenerSlot listenerSlot;
   public MergerModelLoadCallback loadCallback;

   // Builds the callback and its dependencies on first use.
   public final MergerModelLoadCallback getLoadCallback() {
      // Once the callback exists, later assignments to fileStore or listenerSlot no longer reach
      // it, because the cached callback keeps the objects it was built with.
      if (this.loadCallback == null) {
         if (this.fileStore == null) {
            this.fileStore = new FileStore(2);
         }

         FileStore store = this.fileStore;
         if (this.listenerSlot == null) {
            ListenerSlot slot = new ListenerSlot();
            slot.gsonProvider = new JsonParser();
            this.listenerSlot = slot;
         }

         ListenerSlot currentSlot = this.listenerSlot;
         MergerModelLoadCallback callback = new MergerModelLoadCallback();
         callback.repository = store;
         callback.gson = currentSlot;
         this.loadCallback = callback;
      }

      return this.loadCallback;
   }
}
