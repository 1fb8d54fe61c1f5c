/*
 * Moves input focus to the stored button when run. Every kind value, including values other than 0
 * and 1, reaches the same requestFocus call, so kind does not change behavior.
 */
package app.media;

import android.widget.Button;


public final class FocusRequester implements Runnable {
    public final int kind;
    public final Button button;

    public FocusRequester(Button button, int kind) {
        this.kind = kind;
        this.button = button;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Button button = this.button;
        switch (this.kind) {
            case 0:
                button.requestFocus();
                return;
            case 1:
                button.requestFocus();
                return;
            default:
                button.requestFocus();
                return;
        }
    }
}
