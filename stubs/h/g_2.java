// Stand-in name used by the app's code for androidx.appcompat.app.AlertDialog.Builder (appcompat):
// a(items,l) setItems, b(text,l) setNegativeButton, c(text,l) setPositiveButton, d() show; each hands on to the real builder.
package h;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import androidx.appcompat.app.AlertDialog;

public class g_2 extends AlertDialog.Builder {
    public g_2(Context context) {
        super(context);
    }

    @Override
    public g_2 setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public g_2 setView(View view) {
        super.setView(view);
        return this;
    }

    public g_2 a(CharSequence[] items, DialogInterface.OnClickListener listener) {
        super.setItems(items, listener);
        return this;
    }

    public g_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    public g_2 c(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    public AlertDialog d() {
        return super.show();
    }
}
