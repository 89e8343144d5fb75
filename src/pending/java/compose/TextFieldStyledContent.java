/*
 * Composable lambda that calls TextFieldComposables.styledContent again with the captured value
 * and content.
 */
package compose;

import f0.O0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextFieldStyledContent implements Function2 {
   public final long value;
   public final Function2 content;

   public TextFieldStyledContent(long value, Function2 content, int flags) {
      this.value = value;
      this.content = content;
   }

   @Override
   public final Object invoke(Object composerObject, Object changed) {
      f0.k composer = (f0.k) composerObject;
      // The flags passed are O0_2.a(1) on every call; the constructor's flags argument is not
      // stored, so it has no effect here.
      int changedFlags = O0_2.a(1);
      TextFieldComposables.styledContent(this.value, this.content, composer, changedFlags);
      return Unit.INSTANCE;
   }
}
