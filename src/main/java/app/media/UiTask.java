/*
 * Runs one of several UI follow-ups chosen by kind, each unpacking target, data and extra with
 * casts fixed for that branch. The branches show an export-to-USB result dialog, put a loaded
 * gallery image into the focused overlay, list LAN share scan results, report a connection test,
 * fade in an image, keep a rolling transfer log, and launch the package installer for an update
 * file. Callers must pair each kind with objects of the matching types, because a mismatch throws
 * ClassCastException inside run. The three-argument constructor always builds the installer task.
 */
package app.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.telvidex.app.AlbumsActivity;
import com.telvidex.app.GalleryFlowActivity;
import com.telvidex.app.PlayerActivity;
import com.telvidex.app.R;
import com.telvidex.app.SmbActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * 通用 Runnable，kind 决定执行哪一个分支。
 */
public final class UiTask implements Runnable {
	public final int kind;
	/**
	 * Their meaning depends on kind; for example, kind 3 takes the wait dialog, the error text
	 * (null on success) and the SmbActivity.
	 */
	public final Object target, data, extra;

	public UiTask(AlertDialog dialog, Activity activity, File file) {
		kind = 6;
		target = dialog;
		extra = activity;
		data = file;
	}

	public UiTask(Object target, Object data, Object extra, int kind) {
		this.kind = kind;
		this.target = target;
		this.data = data;
		this.extra = extra;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: { // 导出到 U 盘的结果
				final AlbumsActivity self = (AlbumsActivity)target;
				final File to = (File)data;
				final CopyResult r = (CopyResult)extra;

				self.btnExport.setText(self.getString(R.string.playlist_export));
				// A null destination means no writable USB drive was found, and the result object
				// is not read in that case.
				if (to == null) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(self).setTitle("导出失败");
					builder.setMessage("没有检测到可写入的U盘。\n\n请确认U盘已插好；部分电视（如小米）不允许应用写入U盘，可改用播放页「下键」扫码，把照片保存到手机。");
					builder.setPositiveButton("知道了", null);
					builder.show();
				} else if (r.error != null) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(self).setTitle("导出失败");
					builder.setMessage(r.error);
					builder.setPositiveButton("知道了", null);
					builder.show();
				} else {
					PlayerActivity.pendingRestart = true;
					final StringBuilder msg = new StringBuilder();
					msg.append("已导出 " + r.copied + " 张到：\n" + r.targetPath + "\n");
					// Each count line is added only when its count is non-zero, and trim drops the
					// trailing newline when none are added.
					if (r.skipped > 0) msg.append("\nU盘已有 " + r.skipped + " 张，自动跳过");
					if (r.deleted > 0) msg.append("\n电视副本已删除 " + r.deleted + " 张");
					if (r.failed > 0) msg.append("\n\n有 " + r.failed + " 张拷贝失败，电视上的副本已保留");
					final AlertDialog.Builder builder = new AlertDialog.Builder(self).setTitle("导出完成");
					builder.setMessage(StringsKt.trim(msg.toString()).toString());
					builder.setPositiveButton("知道了", null);
					builder.show();
				}
				// Runs for every outcome, failures included.
				self.reloadAlbums();
				break;
			}
			case 1: { // 图片加载完成
				// Drops late results, since the activity may be gone or the overlay may have been
				// replaced after the load began.
				if (((GalleryFlowActivity) target).destroyed || ((GalleryFlowActivity) target).overlay != data)
					return;

				final Bitmap bmp = (Bitmap) extra;

				// A null or zero-width bitmap counts as a failed load and removes the overlay;
				// otherwise selected marks portrait images, whose height is greater than their
				// width.
				if (bmp == null || bmp.getWidth() <= 0)
					((GalleryFlowActivity) target).removeOverlay();
				else {
					((FocusedItemView) data).image = bmp;
					((FocusedItemView) data).selected = bmp.getHeight() > bmp.getWidth();
					((FocusedItemView) data).invalidate();
				}
				break;
			}
			case 2: { // 局域网共享设备扫描结果
				final AlertDialog wait = (AlertDialog)target;
				final List<LanHost> hosts = (List<LanHost>)data;
				final SmbActivity self = (SmbActivity)extra;

				wait.dismiss();
				if (hosts.isEmpty()) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(self).setTitle("没有发现共享设备");
					builder.setMessage("没有找到开着文件共享的设备。\n\n请确认电脑 / NAS 已开机、已开启文件夹共享，并和电视连着同一个WiFi。\n也可以选「手动输入设备地址」。");
					builder.setPositiveButton("手动输入", new SmbDialogClickListener(self, 5));
					builder.setNegativeButton("返回", null);
					builder.show();
				} else {
					final ArrayList<String> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(hosts, 10));
					for (LanHost host : hosts) {
						String label = host.ip;
						if (host.name != null && !StringsKt.isBlank(host.name)) {
							label += " · " + host.name;
						}
						// Each label is the ip, then " · name" if the name is non-blank, plus a
						// saved-password marker when findKnownHost returns a host for that ip.
						items.add(label + (SmbShareManager.findKnownHost(self, host.ip) != null ? "（已存密码，选中即连）" : ""));
					}
					final String[] labels = items.toArray(new String[0]);
					final AlertDialog.Builder builder = new AlertDialog.Builder(self)
							.setTitle("发现 " + hosts.size() + " 台设备，点选要连接的一台");
					// Labels are built in host order, so the clicked index picks the matching
					// LanHost from the same list.
					builder.setItems((CharSequence[]) labels, new ChoiceClickListener(self, hosts, 1));
					builder.setNegativeButton("取消", null);
					builder.show();
				}
				break;
			}
			case 3: { // 连接测试结果
				final AlertDialog wait = (AlertDialog)target;
				final SmbActivity self = (SmbActivity)extra;
				wait.dismiss();
				final String e = (String) data;
				// A null message means the test succeeded.
				if (e == null) {
					Toast.makeText(self, "连接成功", Toast.LENGTH_SHORT).show();
				} else {
					final AlertDialog.Builder builder = new AlertDialog.Builder(self).setTitle("连接失败");
					builder.setMessage(e);
					builder.setPositiveButton("知道了", null);
					builder.show();
				}
				break;
			}
			case 4: { // 图片淡入显示
				final ImageView iv = (ImageView)target;
				final String urlKey = (String)data;
				final Bitmap real = (Bitmap)extra;
				// This is a reference comparison: the bitmap is applied only if the view still
				// carries the same key object, so a view reused for another URL ignores this stale
				// result.
				if (iv.getTag() != urlKey) return;
				iv.setAlpha(0f);
				iv.setImageBitmap(real);
				iv.animate().alpha(1f).setDuration(420).start();
				break;
			}
			case 5: { // 追加一行传输日志，只保留最近 6 行
				final ArrayDeque logLines = (ArrayDeque)target;
				final String line = (String)data;

				logLines.addLast(line);
				while (logLines.size() > 6) logLines.removeFirst();
				final String logText = CollectionsKt.joinToString(logLines, "\n", "", "", -1, "...", null);

				((TextView)extra).setText(logText);
				break;
			}
			case 6: { // 拉起系统安装界面安装更新包
				final AlertDialog dialog = (AlertDialog)target;
				final Activity activity = (Activity)extra;
				final File file = (File)data;

				dialog.dismiss();
				// Dismisses the dialog first, then stops without launching anything if the
				// activity is finishing or destroyed.
				if (activity.isFinishing() || activity.isDestroyed()) return;
				final AppLogger logger = AppLogger.INSTANCE;

				String authority = activity.getPackageName() + ".fileprovider";
				Uri uri = FileProvider.getUriForFile(activity, authority, file);

				// 两条路都试
				for (String action : (List<String>) CollectionsKt.listOf(new String[]{Intent.ACTION_INSTALL_PACKAGE, Intent.ACTION_VIEW})) {
					try {
						Intent intent = new Intent(action);
						intent.setDataAndType(uri, "application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
						activity.startActivity(intent);
						return;
					} catch (SecurityException e) {
						// A SecurityException does not fall through to the next action: it opens
						// this app's unknown-sources page, then the security settings page, and if
						// both fail it shows a toast and returns.
						logger.logMessage(activity, "【更新安装】" + action + " 被系统安全拦截（未授权未知来源）");
						Toast.makeText(activity, "请在弹出的系统页面中允许「留驻」安装应用，然后回来重新点「立即更新」", Toast.LENGTH_LONG).show();
						// 引导到本应用的「安装未知应用」授权页，不行再退到安全设置页
						try {
							activity.startActivity(new Intent(
									Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
									Uri.parse("package:" + activity.getPackageName())));
							return;
						} catch (Exception e2) {
							logger.logMessage(activity, "【更新安装】授权页拉起失败：" + e2.getClass().getSimpleName() + ": " + e2.getMessage());
							try {
								activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
								return;
							} catch (Exception e3) {
								logger.logMessage(activity, "【更新安装】安全设置页也拉不起：" + e3.getClass().getSimpleName() + ": " + e3.getMessage());
							}
						}
						Toast.makeText(activity, "系统限制了自动安装，请用U盘到官网下载安装包手动更新", Toast.LENGTH_LONG).show();
						return;
					} catch (Exception e) {
						// Any other failure is logged and the loop moves on to the next action.
						logger.logMessage(activity, "【更新安装】" + action + " 拉起失败：" + e.getClass().getSimpleName() + ": " + e.getMessage());
					}
				}

				// 两条路都没拉起来 → 提示去官网
				Toast.makeText(activity, "无法打开安装界面，请到官网下载最新版", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
}
