package app.ui.compression;

import Ad.x_2;

import Fc.z_2;

import Tc.a_2;

import com.draranor.editor.data.enums.text.TextCaseType;

/**
 * Zero-argument supplier in which kind selects the result: 0 returns z_2.a, and any other value
 * uses the TextCaseType constants.
 */
public final class TextCaseChoices implements a_2 {
    // Selects which of the shared lambda bodies runs.
    public final int kind;

    public TextCaseChoices(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return z_2.a;
            default:
                // TextCaseType.values() returns a new array in declaration order on each call; it
                // is passed with the enum's fully qualified name.
                return x_2.g("com.draranor.editor.data.enums.text.TextCaseType", TextCaseType.values());
        }
    }
}
