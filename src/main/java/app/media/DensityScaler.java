package app.media;


public final class DensityScaler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   public final int mode;
   public final androidx.appcompat.app.AppCompatActivity activity;

   public DensityScaler(int mode, androidx.appcompat.app.AppCompatActivity activity) {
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
