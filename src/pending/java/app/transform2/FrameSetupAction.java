/*
 * Adapts a two-argument callback to ProcessorHolder.setupFrame. invoke passes the three stored
 * actions, then the first argument cast to k and O0_2.a(385), and returns z_2.a. Only the first
 * argument is read, and a value that is not a k makes the cast throw ClassCastException.
 */
package app.transform2;

import Fc.z_2;

import Tc.a_2;
import Tc.p_2;

import f0.O0_2;
import f0.k;

public final class FrameSetupAction implements p_2 {
        public final ProcessorHolder holder;
        public final a_2 firstAction;
        public final a_2 secondAction;
        public final a_2 thirdAction;

        public FrameSetupAction(ProcessorHolder processorHolder, a_2 firstAction, a_2 secondAction, a_2 thirdAction, int i) {
            this.holder = processorHolder;
            this.firstAction = firstAction;
            this.secondAction = secondAction;
            this.thirdAction = thirdAction;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            a_2 thirdAction = this.thirdAction;
            this.holder.setupFrame(this.firstAction, this.secondAction, thirdAction, (k) obj, O0_2.a(385));
            return z_2.a;
        }
    }
