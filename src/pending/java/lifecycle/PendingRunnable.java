/*
 * Runs the holder's pending task once and then clears it; with no pending task it does nothing.
 */
package lifecycle;

public final class PendingRunnable implements Runnable {
   public final HostActivity.PendingTaskHolder holder;

   public PendingRunnable(HostActivity.PendingTaskHolder holder) {
      this.holder = holder;
   }

   @Override
   public final void run() {
      HostActivity.PendingTaskHolder holder = this.holder;
      Runnable task = holder.pendingTask;
      if (task != null) {
         task.run();
         // Cleared only after run returns, so a task that throws stays pending in the holder.
         holder.pendingTask = null;
      }
   }
}
