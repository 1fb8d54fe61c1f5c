// Stand-in name used by the app's code for androidx.appcompat.app.AppCompatActivity (appcompat);
// g(contract, callback) hands on to ComponentActivity.registerForActivityResult.
package h;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

public class k_2 extends ui.GalleryHost {
    public k_2() {
        super();
    }

    /** registerForActivityResult(contract, callback); an ActivityResult is handed to the callback as d.a_2. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final d.d_2 g(ActivityResultContract contract, final d.b_2 callback) {
        ActivityResultLauncher launcher = registerForActivityResult(contract, new ActivityResultCallback() {
            @Override
            public void onActivityResult(Object result) {
                callback.e(result instanceof ActivityResult ? new d.a_2((ActivityResult) result) : result);
            }
        });
        return new d.d_2(launcher);
    }
}
