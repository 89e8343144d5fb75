/*
 * Size callback that scales the incoming x0.f_2 pair by the current fraction. It writes the result
 * to offsetState only when either component differs from the stored one.
 */
package compose;

import c0.U1_2;

import f0.z1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SliderSizeSync implements Function1 {
   public final U1_2.b_2 sizeState;
   public final z1_2 fraction;
   public final f0.o0_2 offsetState;

   public SliderSizeSync(U1_2.b_2 sizeState, y.j0_2.d_2 fraction, f0.o0_2 offsetState) {
      this.sizeState = sizeState;
      this.fraction = fraction;
      this.offsetState = offsetState;
   }

   @Override
   public final Object invoke(Object size) {
      x0.f_2 painter = (x0.f_2) size;
      float fractionValue = ((Number) this.fraction.getValue()).floatValue();
      long packed = painter.a;
      // The packed long holds two floats: the upper 32 bits carry the first and the lower 32 bits
      // the second. Example: (200, 40) with fraction 0.5 gives (100, 20).
      float scaledX = Float.intBitsToFloat((int) (packed >> 32)) * fractionValue;
      float scaledY = Float.intBitsToFloat((int) (packed & 4294967295L)) * fractionValue;
      // When both components already match, no write happens, so an unchanged result does not set
      // the state again.
      if (Float.intBitsToFloat((int) (((x0.f_2) this.offsetState.getValue()).a >> 32)) != scaledX
         || Float.intBitsToFloat((int) (((x0.f_2) this.offsetState.getValue()).a & 4294967295L)) != scaledY) {
         // Repacks the scaled pair in the same layout: first float in the upper half, second
         // masked into the lower half.
         packed = (long) Float.floatToRawIntBits(scaledX) << 32;
         int yBits = Float.floatToRawIntBits(scaledY);
         this.offsetState.setValue(new x0.f_2(packed | (long) yBits & 4294967295L));
      }

      return Unit.INSTANCE;
   }
}
