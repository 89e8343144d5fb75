/*
 * Function0 that acts only when state.b() is true: it hands a StateResetJob for that state to
 * d3.e_2.d with the stored scope and then sets flag to false.
 */
package compose;

import c0.s2_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ConditionalStateReset implements Function0 {
   public final s2_2 state;
   public final CoroutineScope scope;
   public final f0.o0_2 flag;

   public ConditionalStateReset(s2_2 state, CoroutineScope scope, f0.o0_2 flag) {
      this.state = state;
      this.scope = scope;
      this.flag = flag;
   }

   @Override
   public final Object invoke() {
      s2_2 state = this.state;
      // When b() is false nothing is handed off and the flag keeps its value; Unit is returned in
      // both cases.
      if (state.b()) {
         StateResetJob job = new StateResetJob(state, null);
         d3.e_2.d(this.scope, null, null, job, 3);
         Boolean value = Boolean.FALSE;
         this.flag.setValue(value);
      }

      return Unit.INSTANCE;
   }
}
