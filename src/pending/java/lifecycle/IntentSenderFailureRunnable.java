/*
 * Runnable that reports a failed IntentSender launch through HostActivity.ResultRegistry. It
 * builds an Intent with the androidx INTENT_SENDER_REQUEST action, carrying the
 * SendIntentException under the androidx extra key. It then dispatches that Intent for the stored
 * request code.
 */
package lifecycle;

import android.content.Intent;
import android.content.IntentSender;

public final class IntentSenderFailureRunnable implements Runnable {
   public final HostActivity.ResultRegistry launcher;
   public final int requestCode;
   public final IntentSender.SendIntentException exception;

   public IntentSenderFailureRunnable(HostActivity.ResultRegistry launcher, int requestCode,
         IntentSender.SendIntentException exception) {
      this.launcher = launcher;
      this.requestCode = requestCode;
      this.exception = exception;
   }

   @Override
   public final void run() {
      Intent intent = new Intent()
         .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
         .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", this.exception);
      // Result code 0 is Activity.RESULT_CANCELED, so the receiver sees a cancelled result with
      // the exception attached to the Intent.
      this.launcher.dispatchResult(this.requestCode, 0, intent);
   }
}
