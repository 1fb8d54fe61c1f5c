/*
 * No-argument task whose mode selects one step of the shared-drive screen in SmbActivity. The
 * steps are: listing the current directory, choosing among remembered hosts, showing the
 * reconfigure or clear dialog, starting a network scan, or opening the connect dialog. Dialog
 * choices go to DialogClickHandler or SmbDialogClickListener with matching modes. It returns Unit
 * in every mode.
 */
package app.media;

import androidx.appcompat.app.AlertDialog;
import com.telvidex.app.SmbActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SmbTask extends Lambda implements Function0 {
    public final int mode;
    public final SmbActivity activity;

    public SmbTask(SmbActivity activity, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        final SmbActivity smbActivity = this.activity;
        switch (this.mode) {
            case 0: {
                List smbFiles = null;
                try {
                    // Any listing failure leaves smbFiles null, and the null is still posted to
                    // ActivityUiRunnable mode 7. The result reaches the UI through runOnUiThread,
                    // so this mode can be run off the main thread.
                    smbFiles = SmbShareManager.INSTANCE.listDirectory(smbActivity, smbActivity.currentPath);
                } catch (Exception unused) {
                }
                smbActivity.runOnUiThread(new ActivityUiRunnable(smbActivity, 7, smbFiles));
                break;
            }
            case 1: {
                ArrayList loadKnownHosts = SmbShareManager.loadKnownHosts(smbActivity);
                // With one or no remembered hosts there is nothing to choose, so the browser opens
                // directly.
                if (loadKnownHosts.size() <= 1) {
                    smbActivity.openBrowser();
                    break;
                } else {
                    ServerConfig saved = SmbShareManager.loadSavedHost(smbActivity);
                    final String host = saved != null ? saved.host : null;
                    // Hosts are sorted by KeyComparator mode 3, given the saved host. The labels
                    // are built from this same sorted list, so dialog item i corresponds to
                    // sorted.get(i).
                    List sorted = CollectionsKt.sortedWith(loadKnownHosts, new KeyComparator(3, host));
                    ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));
                    Iterator it = sorted.iterator();
                    while (it.hasNext()) {
                        String knownHost = ((ServerConfig) it.next()).host;
                        // The saved host's label gets an extra suffix marking it as the current
                        // device.
                        items.add(knownHost + (Intrinsics.areEqual(knownHost, host) ? "（当前设备）" : ""));
                    }
                    ArrayList options = (ArrayList) CollectionsKt.toMutableList(items);
                    // The scan entry is appended last, so its index equals sorted.size(). The
                    // handler receives sorted and the saved host.
                    options.add("扫描局域网设备…");
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(smbActivity)
                            .setTitle("选择要浏览的电脑（已记住 " + sorted.size() + " 台）");
                    alertDialogBuilder.setItems((CharSequence[]) options.toArray(new String[0]), new DialogClickHandler(sorted, smbActivity, host, 2));
                    alertDialogBuilder.setNegativeButton("取消", null);
                    alertDialogBuilder.show();
                    break;
                }
            }
            case 2: {
                AlertDialog.Builder reconfigureDialog = new AlertDialog.Builder(smbActivity).setTitle("重新配置共享盘");
                // Offers two choices, scanning or entering an address by hand, both handled by
                // SmbDialogClickListener mode 2.
                reconfigureDialog.setItems((CharSequence[]) new String[]{"扫描局域网设备", "手动输入设备地址"}, new SmbDialogClickListener(smbActivity, 2));
                reconfigureDialog.setNegativeButton("取消", null);
                reconfigureDialog.show();
                break;
            }
            case 3: {
                AlertDialog.Builder clearDialog = new AlertDialog.Builder(smbActivity).setTitle("清除共享盘配置");
                clearDialog.setMessage("将删除保存的设备地址与账号；已添加的共享盘相册也会一并移除。");
                // Clearing happens only through the positive button, handled by
                // SmbDialogClickListener mode 3. The negative button just dismisses the dialog.
                clearDialog.setPositiveButton("清除", new SmbDialogClickListener(smbActivity, 3));
                clearDialog.setNegativeButton("取消", null);
                clearDialog.show();
                break;
            }
            case 4: {
                smbActivity.scanNetwork();
                break;
            }
            default: {
                // Any mode other than 0 to 4 opens the connect dialog with a null argument.
                smbActivity.showConnectDialog(null);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
