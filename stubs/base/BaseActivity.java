// Stand-in name used by the app's code for androidx.appcompat.app.AppCompatActivity (appcompat);
// extends h.k_2 (also AppCompatActivity) because subclasses are passed where h.k_2 is expected.
package base;

public class BaseActivity extends h.k_2 {
    public BaseActivity() {
        super();
    }
}
