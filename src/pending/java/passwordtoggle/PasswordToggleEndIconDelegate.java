/*
 * End icon delegate for a text field that shows or hides password characters. The field counts as
 * visible unless the attached EditText uses PasswordTransformationMethod, and clicks go to an
 * AutoPasswordToggleClickListener built around this delegate. setEditText and setUp both refresh
 * the icon. Masking applies PasswordTransformationMethod either always or only for certain input
 * types.
 */
package passwordtoggle;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

public final class PasswordToggleEndIconDelegate extends EndIconDelegate {
    public final AutoPasswordToggleClickListener toggleClickListener;
    public EditText editText;
    public int iconRes;

    public PasswordToggleEndIconDelegate(
            com.google.android.material.textfield.a_2 textInputLayout, int customIconDrawableRes) {
        super(textInputLayout);
        // A fixed default drawable resource is used unless the caller supplies a nonzero custom
        // one; passing 0 keeps the default.
        this.iconRes = 2131230972;
        this.toggleClickListener = new AutoPasswordToggleClickListener(this);
        if (customIconDrawableRes != 0) this.iconRes = customIconDrawableRes;
    }

    @Override
    public final void setUp() {
        this.updateIcon();
    }

    @Override
    public final int getIconContentDescriptionRes() {
        return 2131952296;
    }

    @Override
    public final int getIconDrawableRes() {
        return this.iconRes;
    }

    @Override
    public final View.OnClickListener getOnIconClickListener() {
        return this.toggleClickListener;
    }

    @Override
    public final boolean isIconEnabled() {
        return true;
    }

    @Override
    public final boolean isPasswordVisible() {
        // With no EditText attached this returns true, so the field counts as visible until
        // setEditText supplies one.
        return !(this.editText != null && this.editText.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Override
    public final void setEditText(EditText editText) {
        this.editText = editText;
        this.updateIcon();
    }

    @Override
    public final void maskPasswordIfNeeded() {
        // Only four exact input type values trigger masking. The test is equality rather than a
        // bit mask, so a value that adds other bits to one of them does not match.
        if (this.editText != null && (this.editText.getInputType() == 16 || this.editText.getInputType() == 128 || this.editText.getInputType() == 144 || this.editText.getInputType() == 224)) {
            this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public final void maskPassword() {
        // Unlike maskPasswordIfNeeded, this masks whatever the input type is and only checks that
        // an EditText is attached.
        if (this.editText != null) this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
