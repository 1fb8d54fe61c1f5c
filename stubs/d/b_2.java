// Stand-in name used by the app's code for androidx.activity.result.ActivityResultCallback (activity);
// e(result) = onActivityResult. h.k_2.g adapts it to the real interface.
package d;

public interface b_2 {
    void e(Object result);
}
