/*
 * Bridges a two-argument callback to ProcessorHolder.setupTrack. It hands over the two stored
 * actions, then the first argument cast to k and O0_2.a(1), and returns z_2.a. The second argument
 * is ignored, and a non-k first argument fails the cast with ClassCastException.
 */
package app.transform2;

import Fc.z_2;

import Tc.a_2;
import Tc.p_2;

import f0.O0_2;
import f0.k;

public final class TrackSetupAction implements p_2 {
        public final ProcessorHolder holder;
        public final a_2 firstAction;
        public final a_2 secondAction;

        public TrackSetupAction(ProcessorHolder processorHolder, a_2 firstAction, a_2 secondAction, int i) {
            this.holder = processorHolder;
            this.firstAction = firstAction;
            this.secondAction = secondAction;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            this.holder.setupTrack(this.firstAction, this.secondAction, (k) obj, O0_2.a(1));
            return z_2.a;
        }
    }
