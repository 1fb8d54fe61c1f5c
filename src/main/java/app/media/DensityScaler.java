/*
 * Converts a dp value to whole pixels using the activity's display density, as a one-argument
 * Kotlin function that other code can pass around.
 */
package app.media;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


public final class DensityScaler extends Lambda implements Function1 {
   public final int mode;
   public final AppCompatActivity activity;

   public DensityScaler(int mode, AppCompatActivity activity) {
      super(1);
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object dp) {
      switch(this.mode) {
         case 0:
         default:
            // Truncates toward zero: 3 dp at density 1.5 gives 4.5, returned as 4.
            return (int)((float)((Number)dp).intValue() * this.activity.getResources().getDisplayMetrics().density);
      }
   }
}
