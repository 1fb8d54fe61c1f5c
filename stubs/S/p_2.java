// Stand-in name used by the app's code for androidx.activity.result.contract.ActivityResultContracts (activity):
// p_2(1) = OpenDocumentTree, p_2(3) = StartActivityForResult (one R8-merged class); each member hands on to the real contract.
package S;

import android.content.Context;
import android.content.Intent;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class p_2 extends ActivityResultContract<Object, Object> {
    private final ActivityResultContract real;

    public p_2(int kind) {
        switch (kind) {
            case 1:
                real = new ActivityResultContracts.OpenDocumentTree();
                break;
            case 3:
                real = new ActivityResultContracts.StartActivityForResult();
                break;
            default:
                throw new IllegalArgumentException("unknown contract kind " + kind);
        }
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return real.createIntent(context, input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return real.parseResult(resultCode, intent);
    }

    @Override
    public SynchronousResult<Object> getSynchronousResult(Context context, Object input) {
        return real.getSynchronousResult(context, input);
    }
}
