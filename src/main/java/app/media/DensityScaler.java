package app.media;

import h.k_2;

public final class DensityScaler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   public final int mode;
   public final k_2 activity;

   public DensityScaler(int mode, k_2 activity) {
      super(1);
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object obj) {
      switch(this.mode) {
         case 0:
         default:
            return (int)((float)((Number)obj).intValue() * this.activity.getResources().getDisplayMetrics().density);
      }
   }
}
