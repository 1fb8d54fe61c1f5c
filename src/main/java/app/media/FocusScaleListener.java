/*
 * Animates a view larger when it gains focus and back to normal size when it loses focus.
 */
package app.media;

import android.view.View;


public final class FocusScaleListener implements View.OnFocusChangeListener {
    public final int kind;

    public FocusScaleListener(int kind) {
        this.kind = kind;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            // Kind 0 scales to 105% over 120 ms, and any other kind scales to 107% over 100 ms.
            // Losing focus animates back to 1.0, so gaining and then losing focus leaves the view
            // unchanged.
            case 0:
                view.animate()
                        .scaleX(hasFocus ? 1.05f : 1.0f)
                        .scaleY(hasFocus ? 1.05f : 1.0f)
                        .setDuration(120L)
                        .start();
                break;
            default:
                view.animate()
                        .scaleX(hasFocus ? 1.07f : 1.0f)
                        .scaleY(hasFocus ? 1.07f : 1.0f)
                        .setDuration(100L)
                        .start();
                break;
        }
    }
}
