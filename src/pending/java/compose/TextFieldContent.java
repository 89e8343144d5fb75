/*
 * Composable lambda that calls TextFieldComposables.content again with thirteen captured arguments
 * plus the invoking composer and two flag words. Each call passes the same captured field type,
 * text, slot lambdas, colors, state flags, interaction source, shape and text style, so the call
 * repeats with identical inputs.
 */
package compose;

import androidx.compose.material3.internal.TextFieldType;

import c0.J1_2;
import c0.U1_2;

import f0.O0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class TextFieldContent implements Function2 {
   public final TextFieldType fieldType;
   public final CharSequence text;
   public final Function2 prefix;
   public final U1_2.b_2 colors;
   public final Function3 leadingIcon;
   public final Function2 trailingIcon;
   public final Function2 supportingText;
   public final boolean enabled;
   public final boolean singleLine;
   public final E.k interactionSource;
   public final G.e0_2 shape;
   public final J1_2 textStyle;
   public final Function2 placeholder;
   /**
    * First flags word; invoke ORs bit 1 into it.
    */
   public final int changedFlags;
   /**
    * Second flags word; passed through O0_2.a without any bit added.
    */
   public final int changedFlags2;

   /**
    * Arguments are captured in the order TextFieldComposables.content takes them, so any change to
    * that signature must be mirrored here and in invoke.
    */
   public TextFieldContent(
      TextFieldType fieldType,
      CharSequence text,
      Function2 prefix,
      U1_2.b_2 colors,
      Function3 leadingIcon,
      Function2 trailingIcon,
      Function2 supportingText,
      boolean enabled,
      boolean singleLine,
      E.k interactionSource,
      G.e0_2 shape,
      J1_2 textStyle,
      Function2 placeholder,
      int changedFlags,
      int changedFlags2
   ) {
      this.fieldType = fieldType;
      this.text = text;
      this.prefix = prefix;
      this.colors = colors;
      this.leadingIcon = leadingIcon;
      this.trailingIcon = trailingIcon;
      this.supportingText = supportingText;
      this.enabled = enabled;
      this.singleLine = singleLine;
      this.interactionSource = interactionSource;
      this.shape = shape;
      this.textStyle = textStyle;
      this.placeholder = placeholder;
      this.changedFlags = changedFlags;
      this.changedFlags2 = changedFlags2;
   }

   @Override
   public final Object invoke(Object composerObject, Object changed) {
      f0.k composer = (f0.k) composerObject;
      // Only the first word gets bit 1 before O0_2.a; the second is converted as stored.
      int changedFlags = O0_2.a(this.changedFlags | 1);
      int changedFlags2 = O0_2.a(this.changedFlags2);
      TextFieldComposables.content(
         this.fieldType,
         this.text,
         this.prefix,
         this.colors,
         this.leadingIcon,
         this.trailingIcon,
         this.supportingText,
         this.enabled,
         this.singleLine,
         this.interactionSource,
         this.shape,
         this.textStyle,
         this.placeholder,
         composer,
         changedFlags,
         changedFlags2
      );

      return Unit.INSTANCE;
   }
}
