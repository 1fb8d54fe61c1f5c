package app.media;

import com.telvidex.app.SmbActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SmbTask extends X1.i implements W1.a_2 {
    public final int mode;
    public final SmbActivity activity;

    public SmbTask(SmbActivity smbActivity, int mode) {
        super(0);
        this.mode = mode;
        this.activity = smbActivity;
    }

    @Override
    public final Object c() {
        final SmbActivity smbActivity = this.activity;
        switch (this.mode) {
            case 0: {
                List smbFiles = null;
                try {
                    smbFiles = SmbShareManager.INSTANCE.listDirectory(smbActivity, smbActivity.currentPath);
                } catch (Exception unused) {
                }
                smbActivity.runOnUiThread(new ActivityUiRunnable(smbActivity, 7, smbFiles));
                break;
            }
            case 1: {
                int requestCode = SmbActivity.REQUEST_CODE_UNKNOWN;
                SmbShareManager smbShareManager = SmbShareManager.INSTANCE;
                ArrayList loadKnownHosts = SmbShareManager.loadKnownHosts(smbActivity);
                if (loadKnownHosts.size() <= 1) {
                    smbActivity.openBrowser();
                    break;
                } else {
                    ServerConfig saved = SmbShareManager.loadSavedHost(smbActivity);
                    final String host = saved != null ? saved.host : null;
                    List sorted = K1.g_2.F0(loadKnownHosts, new KeyComparator(3, host));
                    ArrayList items = new ArrayList(K1.i.q0(sorted));
                    Iterator it = sorted.iterator();
                    while (it.hasNext()) {
                        String host2 = ((ServerConfig) it.next()).host;
                        items.add(host2 + (kotlin.jvm.internal.Intrinsics.areEqual(host2, host) ? "（当前设备）" : ""));
                    }
                    ArrayList options = K1.g_2.J0(items);
                    options.add("扫描局域网设备…");
                    h.g_2 alertDialogBuilder = new h.g_2(smbActivity)
                            .setTitle("选择要浏览的电脑（已记住 " + sorted.size() + " 台）");
                    alertDialogBuilder.a((CharSequence[]) options.toArray(new String[0]), new DialogClickHandler(sorted, smbActivity, host, 2));
                    alertDialogBuilder.b("取消", null);
                    alertDialogBuilder.d();
                    break;
                }
            }
            case 2: {
                int requestCode = SmbActivity.REQUEST_CODE_UNKNOWN;
                h.g_2 message2 = new h.g_2(smbActivity).setTitle("重新配置共享盘");
                message2.a((CharSequence[]) new String[]{"扫描局域网设备", "手动输入设备地址"}, new SmbDialogClickListener(smbActivity, 2));
                message2.b("取消", null);
                message2.d();
                break;
            }
            case 3: {
                int requestCode = SmbActivity.REQUEST_CODE_UNKNOWN;
                h.g_2 message3 = new h.g_2(smbActivity).setTitle("清除共享盘配置");
                message3.setMessage("将删除保存的设备地址与账号；已添加的共享盘相册也会一并移除。");
                message3.c("清除", new SmbDialogClickListener(smbActivity, 3));
                message3.b("取消", null);
                message3.d();
                break;
            }
            case 4: {
                int requestCode = SmbActivity.REQUEST_CODE_UNKNOWN;
                smbActivity.scanNetwork();
                break;
            }
            default: {
                int requestCode = SmbActivity.REQUEST_CODE_UNKNOWN;
                smbActivity.showConnectDialog(null);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
