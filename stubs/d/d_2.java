// Stand-in name used by the app's code for androidx.activity.result.ActivityResultLauncher (activity);
// d0(input) = launch(input); every member hands on to the launcher from registerForActivityResult.
package d;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class d_2 extends ActivityResultLauncher<Object> {
    private final ActivityResultLauncher launcher;

    public d_2(ActivityResultLauncher launcher) {
        this.launcher = launcher;
    }

    public void d0(Object input) {
        launcher.launch(input);
    }

    @Override
    public void launch(Object input, ActivityOptionsCompat options) {
        launcher.launch(input, options);
    }

    @Override
    public void unregister() {
        launcher.unregister();
    }

    @Override
    public ActivityResultContract<Object, ?> getContract() {
        return launcher.getContract();
    }
}
