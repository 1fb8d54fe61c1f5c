// Stand-in name used by the app's code for coil.decode.DataSource (coil 2.7.0, an enum); holds the real value.
package i1;

import coil.decode.DataSource;

public final class f_2 {
    public static final f_2 NETWORK = new f_2(DataSource.NETWORK);

    public final DataSource value;

    private f_2(DataSource value) {
        this.value = value;
    }
}
