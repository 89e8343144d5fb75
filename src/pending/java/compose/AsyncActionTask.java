/*
 * Function0 that hands a new StateActionJob for the stored state, together with the stored scope,
 * to d3.e_2.d.
 */
package compose;

import c0.s2_2;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class AsyncActionTask implements Function0 {
   public final CoroutineScope scope;
   public final s2_2 state;

   public AsyncActionTask(CoroutineScope scope, s2_2 state) {
      this.scope = scope;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      StateActionJob action = new StateActionJob(this.state, null);
      d3.e_2.d(this.scope, null, null, action, 3);
      // Returns TRUE on every call, whatever the job goes on to do.
      return Boolean.TRUE;
   }
}
