/*
 * Function1 that takes a Z0.I_2 receiver, wraps the stored scope and state in a new
 * AsyncActionTask, and passes it paired with the key inside a Z0.a_2 to the receiver's b method
 * under Z0.n_2.c; it returns Unit.
 */
package compose;

import c0.s2_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.CoroutineScope;

public final class AsyncActionInvoker implements Function1 {
   public final String key;
   public final CoroutineScope scope;
   public final s2_2 state;

   public AsyncActionInvoker(String key, CoroutineScope scope, s2_2 state) {
      this.key = key;
      this.scope = scope;
      this.state = state;
   }

   @Override
   public final Object invoke(Object receiver) {
      Z0.I_2 addAsyncAction = (Z0.I_2) receiver;
      // A fresh task is built on each call; it captures scope and state but not the key.
      AsyncActionTask action = new AsyncActionTask(this.scope, this.state);
      KProperty<Object>[] properties = Z0.F_2.a;
      addAsyncAction.b(Z0.n_2.c, new Z0.a_2<>(this.key, action));
      return Unit.INSTANCE;
   }
}
