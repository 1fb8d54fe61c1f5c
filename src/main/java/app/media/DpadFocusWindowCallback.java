/*
 * Wraps an existing Window.Callback and forwards every call to it except D-pad key-down events,
 * which it may consume first. The check runs only when focus sits outside a set of guarded view
 * ids. A sideways step into a guarded view is swallowed. An upward step into one is sent to the
 * view with defaultId instead. Every event the wrapper does not consume goes to delegate, and
 * delegate's return value is passed back to the window.
 */
package app.media;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.app.AppCompatActivity;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public final class DpadFocusWindowCallback implements Window.Callback {
    public final Window.Callback delegate;
    public final AppCompatActivity activity;
    /**
     * This is a raw Set tested with contains on a boxed Integer, so it must hold Integer view ids
     * for any match to happen.
     */
    public final Set ids;
    public final int defaultId;

    public DpadFocusWindowCallback(Window.Callback delegate, AppCompatActivity activity, Set ids, int defaultId) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.delegate = delegate;
        this.activity = activity;
        this.ids = ids;
        this.defaultId = defaultId;
    }

    @Override // android.view.Window.Callback
    public final boolean dispatchGenericMotionEvent(MotionEvent event) {
        return this.delegate.dispatchGenericMotionEvent(event);
    }

    // Keeps D-pad focus from entering the guarded views sideways; moving up into them lands on the default view.
    @Override // android.view.Window.Callback
    public final boolean dispatchKeyEvent(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Only key-down is filtered. The matching key-up always reaches the delegate unchanged.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return this.delegate.dispatchKeyEvent(event);
        }
        AppCompatActivity activity = this.activity;
        View focused = activity.getCurrentFocus();
        // With no focused view, or with focus already on a guarded view, the event goes straight
        // to the delegate.
        if (focused != null) {
            Set guardedIds = this.ids;
            Integer focusedId = focused.getId();
            if (!guardedIds.contains(focusedId)) {
                int code = event.getKeyCode();
                if (code != KeyEvent.KEYCODE_DPAD_UP) {
                    if (code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // focusSearch only predicts where focus would go. Nothing moves until the
                        // delegate handles the key.
                        View v = focused.focusSearch(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
                        if (v != null && guardedIds.contains(v.getId())) {
                            // Returning true without calling the delegate consumes the key, so
                            // focus stays on the current view.
                            return true;
                        }
                    }
                } else {
                    View above = focused.focusSearch(View.FOCUS_UP);
                    // Example: ids {A, B, C}, defaultId B, focus on a view below C. Pressing up
                    // finds C, B is asked to take focus, and the key is consumed. If the view
                    // found is B itself, the key falls through and normal movement reaches B.
                    if (above != null && guardedIds.contains(above.getId())) {
                        int id = above.getId();
                        int defaultId = this.defaultId;
                        if (id != defaultId) {
                            View defaultView = activity.findViewById(defaultId);
                            if (defaultView != null) {
                                defaultView.requestFocus();
                            }
                            // The key is consumed even when no view with defaultId exists, so in
                            // that case focus does not move at all.
                            return true;
                        }
                    }
                }
                // Other keys, and left, right or up moves that do not land on a guarded view, go
                // to the delegate as usual.
                return this.delegate.dispatchKeyEvent(event);
            }
        }
        return this.delegate.dispatchKeyEvent(event);
    }

    @Override // android.view.Window.Callback
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        // From here on, each method only forwards to delegate and returns its result.
        return this.delegate.dispatchKeyShortcutEvent(event);
    }

    @Override // android.view.Window.Callback
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return this.delegate.dispatchPopulateAccessibilityEvent(event);
    }

    @Override // android.view.Window.Callback
    public final boolean dispatchTouchEvent(MotionEvent event) {
        return this.delegate.dispatchTouchEvent(event);
    }

    @Override // android.view.Window.Callback
    public final boolean dispatchTrackballEvent(MotionEvent event) {
        return this.delegate.dispatchTrackballEvent(event);
    }

    @Override // android.view.Window.Callback
    public final void onActionModeFinished(ActionMode mode) {
        this.delegate.onActionModeFinished(mode);
    }

    @Override // android.view.Window.Callback
    public final void onActionModeStarted(ActionMode mode) {
        this.delegate.onActionModeStarted(mode);
    }

    @Override // android.view.Window.Callback
    public final void onAttachedToWindow() {
        this.delegate.onAttachedToWindow();
    }

    @Override // android.view.Window.Callback
    public final void onContentChanged() {
        this.delegate.onContentChanged();
    }

    @Override // android.view.Window.Callback
    public final boolean onCreatePanelMenu(int featureId, Menu menu) {
        // The menu is null-checked before forwarding, so a null menu throws instead of reaching
        // the delegate. onMenuItemSelected, onMenuOpened, onPanelClosed and onPreparePanel follow
        // the same pattern.
        Intrinsics.checkNotNullParameter(menu, "p1");
        return this.delegate.onCreatePanelMenu(featureId, menu);
    }

    @Override // android.view.Window.Callback
    public final View onCreatePanelView(int featureId) {
        return this.delegate.onCreatePanelView(featureId);
    }

    @Override // android.view.Window.Callback
    public final void onDetachedFromWindow() {
        this.delegate.onDetachedFromWindow();
    }

    @Override // android.view.Window.Callback
    public final boolean onMenuItemSelected(int featureId, MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "p1");
        return this.delegate.onMenuItemSelected(featureId, item);
    }

    @Override // android.view.Window.Callback
    public final boolean onMenuOpened(int featureId, Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "p1");
        return this.delegate.onMenuOpened(featureId, menu);
    }

    @Override // android.view.Window.Callback
    public final void onPanelClosed(int featureId, Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "p1");
        this.delegate.onPanelClosed(featureId, menu);
    }

    @Override // android.view.Window.Callback
    public final boolean onPreparePanel(int featureId, View view, Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "p2");
        return this.delegate.onPreparePanel(featureId, view, menu);
    }

    @Override // android.view.Window.Callback
    public final boolean onSearchRequested() {
        return this.delegate.onSearchRequested();
    }

    @Override // android.view.Window.Callback
    public final void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        this.delegate.onWindowAttributesChanged(attrs);
    }

    @Override // android.view.Window.Callback
    public final void onWindowFocusChanged(boolean hasFocus) {
        this.delegate.onWindowFocusChanged(hasFocus);
    }

    @Override // android.view.Window.Callback
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return this.delegate.onWindowStartingActionMode(callback);
    }

    @Override // android.view.Window.Callback
    public final boolean onSearchRequested(SearchEvent searchEvent) {
        return this.delegate.onSearchRequested(searchEvent);
    }

    @Override // android.view.Window.Callback
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return this.delegate.onWindowStartingActionMode(callback, type);
    }
}
