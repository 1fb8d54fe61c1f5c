package app.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.util.Pair;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.telvidex.app.AlbumsActivity;
import com.telvidex.app.GalleryFlowActivity;
import com.telvidex.app.PlayerActivity;
import com.telvidex.app.R;
import com.telvidex.app.SmbActivity;
import com.telvidex.app.TransferActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 通用 Runnable，kind 决定执行哪一个分支。
 */
public final class UiTask implements Runnable {
	public final int kind;
	public final Object target, data, extra;

	public UiTask(h.h_2 dialog, Activity activity, File file) {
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

				self.exportButton.setText(self.getString(R.string.playlist_export));
				if (to == null) {
					final h.g_2 builder = new h.g_2(self).setTitle("导出失败");
					builder.a.f = "没有检测到可写入的U盘。\n\n请确认U盘已插好；部分电视（如小米）不允许应用写入U盘，可改用播放页「下键」扫码，把照片保存到手机。";
					builder.c("知道了", null);
					builder.d();
				} else if (r.error != null) {
					final h.g_2 builder = new h.g_2(self).setTitle("导出失败");
					builder.a.f = r.error;
					builder.c("知道了", null);
					builder.d();
				} else {
					PlayerActivity.pendingRestart = true;
					final StringBuilder msg = new StringBuilder();
					msg.append("已导出 " + r.copied + " 张到：\n" + r.targetPath + "\n");
					if (r.skipped > 0) msg.append("\nU盘已有 " + r.skipped + " 张，自动跳过");
					if (r.deleted > 0) msg.append("\n电视副本已删除 " + r.deleted + " 张");
					if (r.failed > 0) msg.append("\n\n有 " + r.failed + " 张拷贝失败，电视上的副本已保留");
					final h.g_2 builder = new h.g_2(self).setTitle("导出完成");
					builder.a.f = e2.e.E0(msg.toString()).toString();
					builder.c("知道了", null);
					builder.d();
				}
				self.reloadAlbums();
				break;
			}
			case 1: { // 图片加载完成
				if (((GalleryFlowActivity) target).destroyed || ((GalleryFlowActivity) target).focusedItem != data)
					return;

				final Bitmap bmp = (Bitmap) extra;

				if (bmp == null || bmp.getWidth() <= 0)
					((GalleryFlowActivity) target).onFocusedImageFailed();
				else {
					((FocusedItemView) data).image = bmp;
					((FocusedItemView) data).selected = bmp.getHeight() > bmp.getWidth();
					((FocusedItemView) data).invalidate();
				}
				break;
			}
			case 2: { // 局域网共享设备扫描结果
				final h.h_2 wait = (h.h_2)target;
				final List<LanHost> hosts = (List<LanHost>)data;
				final SmbActivity self = (SmbActivity)extra;

				wait.dismiss();
				if (hosts.isEmpty()) {
					final h.g_2 builder = new h.g_2(self).setTitle("没有发现共享设备");
					builder.a.f = "没有找到开着文件共享的设备。\n\n请确认电脑 / NAS 已开机、已开启文件夹共享，并和电视连着同一个WiFi。\n也可以选「手动输入设备地址」。";
					builder.c("手动输入", new DialogClickTask(self, 5));
					builder.b("返回", null);
					builder.d();
				} else {
					final ArrayList<String> items = new ArrayList<>(K1.i.q0(hosts));
					for (LanHost host : hosts) {
						String label = host.ip;
						if (host.name != null && !e2.m_2.X(host.name)) {
							label += " · " + host.name;
						}
						items.add(label + (SmbShareManager.findKnownHost(self, host.ip) != null ? "（已存密码，选中即连）" : ""));
					}
					final String[] labels = items.toArray(new String[0]);
					final h.g_2 builder = new h.g_2(self)
							.setTitle("发现 " + hosts.size() + " 台设备，点选要连接的一台");
					builder.a((CharSequence[]) labels, new HostChoiceListener(self, hosts, 1));
					builder.b("取消", null);
					builder.d();
				}
				break;
			}
			case 3: { // 连接测试结果
				final h.h_2 wait = (h.h_2)target;
				final SmbActivity self = (SmbActivity)extra;
				wait.dismiss();
				final String e = (String) data;
				if (e == null) {
					Toast.makeText(self, "连接成功", Toast.LENGTH_SHORT).show();
				} else {
					final h.g_2 builder = new h.g_2(self).setTitle("连接失败");
					builder.a.f = e;
					builder.c("知道了", null);
					builder.d();
				}
				break;
			}
			case 4: { // 图片淡入显示
				final ImageView iv = (ImageView)target;
				final String urlKey = (String)data;
				final Bitmap real = (Bitmap)extra;
				if (iv.getTag() != urlKey) return;
				iv.setAlpha(0f);
				iv.setImageBitmap(real);
				iv.animate().alpha(1f).setDuration(420).start();
				break;
			}
			case 5: { // 追加一行传输日志，只保留最近 6 行
				final int defaultMode = TransferActivity.defaultMode;
				final K1.e logLines = (K1.e)target;
				final String line = (String)data;

				logLines.a(line);
				while (logLines.j > 6) logLines.f();
				final String logText = K1.g_2.z0(logLines, "\n", null, null, null, 62);

				((TextView)extra).setText(logText);
				break;
			}
			case 6: { // 拉起系统安装界面安装更新包
				final h.h_2 dialog = (h.h_2)target;
				final Activity activity = (Activity)extra;
				final File file = (File)data;

				dialog.dismiss();
				if (activity.isFinishing() || activity.isDestroyed()) return;
				final AppLogger logger = AppLogger.AppLog;

				String authority = activity.getPackageName() + ".fileprovider";
				v.f_2 fp = FileProvider.c(activity, authority, 0);
				String filePath;
				try {
					filePath = file.getCanonicalPath();
				} catch (IOException e) {
					throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
				}

				// Find the configured root that has the longest path prefix of the given file
				Map.Entry<String, File> root = null;
				for (Map.Entry<String, File> candidate : fp.b.entrySet()) {
					String rootPath = candidate.getValue().getPath();

					if (v.f_2.a(filePath, rootPath) && (root == null || rootPath.length() > root.getValue().getPath().length()))
						root = candidate;
				}

				if (root == null) {
					throw new IllegalArgumentException(s1.j_2.c("Failed to find configured root that contains ", filePath));
				}

				String packageInfo;
				String rootPath = root.getValue().getPath();
				if (rootPath.endsWith("/")) {
					packageInfo = filePath.substring(rootPath.length());
				} else {
					packageInfo = filePath.substring(rootPath.length() + 1);
				}

				String reference = Uri.encode(root.getKey()) + '/' + Uri.encode(packageInfo, "/");
				Uri uri = new Uri.Builder().scheme("content").authority(fp.a).encodedPath(reference).build();

				// 两条路都试
				for (String action : (List<String>) K1.h_2.m0(new String[]{Intent.ACTION_INSTALL_PACKAGE, Intent.ACTION_VIEW})) {
					try {
						Intent intent = new Intent(action);
						intent.setDataAndType(uri, "application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
						activity.startActivity(intent);
						return;
					} catch (SecurityException e) {
						logger.d(activity, "【更新安装】" + action + " 被系统安全拦截（未授权未知来源）");
						Toast.makeText(activity, "请在弹出的系统页面中允许「留驻」安装应用，然后回来重新点「立即更新」", Toast.LENGTH_LONG).show();
						// 引导到本应用的「安装未知应用」授权页，不行再退到安全设置页
						try {
							activity.startActivity(new Intent(
									Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
									Uri.parse("package:" + activity.getPackageName())));
							return;
						} catch (Exception e2) {
							logger.d(activity, "【更新安装】授权页拉起失败：" + e2.getClass().getSimpleName() + ": " + e2.getMessage());
							try {
								activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
								return;
							} catch (Exception e3) {
								logger.d(activity, "【更新安装】安全设置页也拉不起：" + e3.getClass().getSimpleName() + ": " + e3.getMessage());
							}
						}
						Toast.makeText(activity, "系统限制了自动安装，请用U盘到官网下载安装包手动更新", Toast.LENGTH_LONG).show();
						return;
					} catch (Exception e) {
						logger.d(activity, "【更新安装】" + action + " 拉起失败：" + e.getClass().getSimpleName() + ": " + e.getMessage());
					}
				}

				// 两条路都没拉起来 → 提示去官网
				Toast.makeText(activity, "无法打开安装界面，请到官网下载最新版", Toast.LENGTH_LONG).show();
				break;
			}
			case 7: { // 加载 EmojiCompat 字体
				final N.o_2 self = (N.o_2) target;
				final android.support.v4.media.session.b_2 callback = (android.support.v4.media.session.b_2) data;
				final ThreadPoolExecutor executor = (ThreadPoolExecutor) extra;

				try {
					final N.g_2 result = J3.e.v(self.b);

					if (result == null)
						throw new RuntimeException("EmojiCompat font provider not available on this device.");
					else {
						final N.t_2 fontLoader = (N.t_2) result.b;
						synchronized (fontLoader.k) {
							fontLoader.m = executor;
						}
						((N.k_2)result.b).a(new N.n_2(callback, executor));
					}
				} catch (Throwable throwable) {
					callback.E(throwable);
					executor.shutdown();
				}
				break;
			}

			case 8: {
				final Y0.F_2 surfaceAttacher = (Y0.F_2)target;
				final AttachedSurfaceControl rootSurfaceControl = ((SurfaceView)data).getRootSurfaceControl();
				if (rootSurfaceControl == null) return;
				surfaceAttacher.a = Y0.z_2.a();
				Y.a_2.j(surfaceAttacher.a.add(rootSurfaceControl, new Y0.E_2()));
				((Runnable)extra).run();
				E.c_2.s(rootSurfaceControl, E.e0_2.e());
				break;
			}

			case 9: {
				final c0.S_2 playbackDelegate = (c0.S_2)target;
				playbackDelegate.getClass();
				final x1.a0_2 commandset = ((x1.F_2)data).h();
				final d0.g_2 session = playbackDelegate.c;
				final V.T_2 player = session.n;
				player.getClass();
				final d0.f_2 playbackState = session.k;
				playbackState.getClass();
				playbackState.b = x1.I_2.i(commandset);
				if (!commandset.isEmpty()) {
					playbackState.e = (j0.z_2)commandset.get(0);
					final j0.z_2 playbackItem = (j0.z_2)extra;
					playbackItem.getClass();
					playbackState.f = playbackItem;
				}
				if ((j0.z_2) playbackState.d == null) {
					playbackState.d = d0.f_2.d(player, (x1.I_2) playbackState.b, (j0.z_2) playbackState.e, (V.V_2) playbackState.a);
				}
				playbackState.i(((c0.F_2)player).z());
				break;
			}

			case 10: {
				final A0.d_2 activityRef = (A0.d_2)target;
				final d0.g_2 session = ((c0.b0_2)activityRef.j).h;
				final Pair pair = (Pair)data;
				session.l((Integer)pair.first, (j0.z_2)pair.second, (Exception)extra);
				break;
			}
			case 11: {
				final A0.d_2 activityRef = (A0.d_2)target;
				final d0.g_2 session = ((c0.b0_2)activityRef.j).h;
				final Pair pair = (Pair)data;
				session.H((Integer)pair.first, (j0.z_2)pair.second, (j0.v_2)extra);
				break;
			}

			case 12: {
				final e0.u_2 playbackHolder = (e0.u_2)target;
				playbackHolder.getClass();
				final int sdkInt = Y.y_2.a;
				final c0.F_2 session = playbackHolder.c.b;
				session.getClass();
				final d0.g_2 playbackSession = session.s;
				final d0.a_2 eventTime = playbackSession.Q();
				playbackSession.R(eventTime, 1009, new d0.d_2(eventTime, (V.q_2)data, (c0.f_2)extra, 2));
				break;
			}

			case 13: {
				final f0.o_2 listenerHolder = (f0.o_2)target;
				((f0.p_2)data).l(listenerHolder.a, listenerHolder.b, (Exception)extra);
				break;
			}

			case 14: {
				final C2.y_2 requestHolder = (C2.y_2)target;
				((j0.D_2)data).H(requestHolder.e, (j0.z_2)requestHolder.j, (j0.v_2)extra);
				break;
			}

			default: {
				final e0.u_2 playbackHolder = (e0.u_2)target;
				playbackHolder.getClass();
				final int sdkInt = Y.y_2.a;
				final c0.F_2 session = playbackHolder.c.b;
				session.getClass();
				final d0.g_2 playbackSession = session.s;
				final d0.a_2 eventTime = playbackSession.Q();
				playbackSession.R(eventTime, 1017, new d0.d_2(eventTime, (V.q_2)data, (c0.f_2)extra, 0));
				break;
			}
		}
	}
}
