/*
 * Click handler that hands one of two fixed web addresses to the supplied open callback, chosen by
 * which: 0 picks the first, any other value picks the second.
 */
package app.media;

import android.view.View;
import kotlin.jvm.functions.Function1;

public final class AboutLinkClickListener implements View.OnClickListener {
    public final int which;
    public final Function1 open;

    public AboutLinkClickListener(ActionFunction open, int which) {
        super();
        this.which = which;
        this.open = open;
    }

    @Override
    public final void onClick(View view) {
        // Kotlin OnClickListener
        if(which==0){
            open.invoke("https://shop.example/detail?id=1");
            return;
        }
        open.invoke("https://www.site.example/");
    }
}
