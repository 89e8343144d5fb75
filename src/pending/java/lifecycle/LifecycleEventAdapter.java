/*
 * Lifecycle observer that forwards each event and its source to HostActivity.handleLifecycleEvent,
 * along with the stored DisposableEffectBlock and owning HostActivity.
 */
package lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleEventAdapter implements LifecycleEventObserver {
   public final DisposableEffectBlock state;
   public final HostActivity owner;

   /**
    * The constructor takes owner first and state second, while the static handler receives state
    * first.
    */
   public LifecycleEventAdapter(HostActivity owner, DisposableEffectBlock state) {
      this.state = state;
      this.owner = owner;
   }

   @Override
   public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
      HostActivity.handleLifecycleEvent(this.state, this.owner, source, event);
   }
}
