package app.media;

import W1.l_2;

public final class DensityScaler extends X1.i implements l_2 {
   public final int mode;
   public final androidx.appcompat.app.AppCompatActivity activity;

   public DensityScaler(int mode, androidx.appcompat.app.AppCompatActivity activity) {
      super(1);
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final Object b(Object obj) {
      switch(this.mode) {
         case 0:
         default:
            return (int)((float)((Number)obj).intValue() * this.activity.getResources().getDisplayMetrics().density);
      }
   }
}
