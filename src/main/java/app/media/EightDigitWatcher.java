/*
 * Enables a button only while the watched text is exactly 8 characters long, and moves focus onto
 * the button the moment that length is reached, so it can be confirmed right after the eighth
 * character.
 */
package app.media;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

public final class EightDigitWatcher implements TextWatcher {
    public final Button button;

    public EightDigitWatcher(Button button) {
        this.button = button;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // Any characters count toward the length, not only digits. At 7 or 9 characters the button
        // is disabled and focus stays where it was.
        boolean isEnabled = editable != null && editable.length() == 8;
        Button button = this.button;
        button.setEnabled(isEnabled);
        if (editable == null || editable.length() != 8) {
            return;
        }
        button.requestFocus();
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
}
