package app.media;

import android.content.ClipData;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import com.telvidex.app.MainActivity;
import com.telvidex.app.PlayerActivity;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * Implements several callback interfaces in one class. The kind selects the behaviour inside the
 * shared methods, and target holds the object each branch casts, so kind and target type must
 * match.
 */
public final class CallbackAdapter
    implements d.b_2, a0.g_2, w1.e, Y.d_2, Y.j_2, h0.A_2, l0.l_2, p0.f_2 {
    public final int kind;
    public final Object target;

    /**
     * The no-argument form fixes kind 22 and uses n2.b_2.d as its target.
     */
    public CallbackAdapter() {

        this.kind = 22;
        n2.b_2 instance = n2.b_2.d;
        this.target = instance;
    }

    @Override
    public void a(Object obj) {
        int i = this.kind;
        M0.a_2 item = (M0.a_2) obj;
        switch (i) {
            case 4:
                M0.h_2 owner = (M0.h_2) this.target;
                owner.getClass();
                long j = item.b;
                owner.b.getClass();
                byte[] bytes =
                    A2.b_2.p(item.a, item.c);
                M0.g_2 entry = new M0.g_2(j, bytes);
                // The entry is always stored in owner.d, even when it is not forwarded below.
                owner.d.add(entry);
                long j2 = owner.k;
                // Items earlier than owner.k are stored but not passed on. A k of
                // -9223372036854775807 disables this cutoff, so every item is forwarded.
                if (j2 != -9223372036854775807L && item.b < j2) {
                    return;
                }
                owner.a(entry);
                break;
            default:
                ((x1.F_2) this.target).a(item);
                break;
        }
    }

    @Override
    public Object apply(Object obj) {
        J0.t_2 value = (J0.t_2) obj;
        ((J0.m_2) this.target).getClass();
        return value;
    }

    @Override
    public void b(Object obj) {
        int i = this.kind;
        // Kinds 7 to 12 forward the target to a V.Q_2 listener, and kinds 14 to 16 forward it to a
        // d0.b_2. Any other kind only touches the listener with getClass().
        switch (i) {
            case 7:
                ((V.Q_2) obj).J((V.H_2) this.target);
                break;
            case 8:
                ((V.Q_2) obj).q((V.c0_2) this.target);
                break;
            case 9:
                ((V.Q_2) obj).I((X.c_2) this.target);
                break;
            case 10:
                ((V.Q_2) obj).J(((c0.C_2) this.target).b.P);
                break;
            case 11:
                ((V.Q_2) obj).d((V.J_2) this.target);
                break;
            case 12:
                ((V.Q_2) obj).A((List) this.target);
                break;
            case 14:
                ((d0.b_2) obj).a((V.M_2) this.target);
                break;
            case 15:
                ((d0.b_2) obj).f((c0.e) this.target);
                break;
            case 16:
                ((d0.b_2) obj).h((j0.v_2) this.target);
                break;
            default:
                ((d0.b_2) obj).getClass();
                break;
        }
    }

    @Override
    public int c(Object obj) {
        h0.m_2 candidate = (h0.m_2) obj;
        candidate.getClass();
        V.q_2 value = (V.q_2) this.target;
        String str = value.n;
        String str2 = candidate.b;
        // Returns 1 when the candidate's b equals either the value's n or h0.B_2.b(value), and the
        // candidate accepts the value. Otherwise it returns 0.
        return ((str2.equals(str) || str2.equals(h0.B_2.b(value))) && candidate.c(value, false)) ? 1 : 0;
    }

    @Override
    public long d(long j) {

        p0.t_2 source = (p0.t_2) this.target;
        long j2 = source.e;
        // Scales j by source.e per 1,000,000 and clamps the result to [0, source.j - 1]. For
        // example, j = 2,500,000 and e = 44,100 give 110,250 before clamping.
        return Y.y_2.i((j * j2) / 1000000, 0L, source.j - 1);
    }

    @Override
    public void e(Object obj) {
        Uri uri = (Uri) obj;
        boolean z = MainActivity.gateShown;
        MainActivity activity = (MainActivity) this.target;
        X1.h_2.e("this$0", activity);
        // A null URI leaves the preferences untouched. Instead it opens a dialog offering the
        // built-in browser or a retry.
        if (uri != null) {
            try {
                // Flag 1 requests persisted read access so the tree can be reopened later. A
                // SecurityException is ignored, and the URI is stored anyway.
                activity.getContentResolver().takePersistableUriPermission(uri, 1);
            } catch (SecurityException unused) {
            }
            Set set = PrefsKt.protectedKeys;
            // The tree URI replaces any folder path. The album index is reset to 0 so an old index
            // does not point into the new folder.
            PrefsKt.setTreeUri(activity, uri.toString());
            PrefsKt.setFolderPath(activity, null);
            PrefsKt.setCurrentAlbum(activity, 0);
            activity.hideLoading();
            activity.ensureAccess();
            AppUtils.promptClearUploads(activity, SmbContextFactory.NULL_FACTORY);
            return;
        }
        h.g_2 builder = new h.g_2(activity).setTitle("没有找到U盘？");
        builder.a.f = "如果刚才的页面里看不到U盘（部分电视的系统选择页不显示U盘），可以改用内置浏览器直接扫描U盘。";
        builder.c("用内置浏览器查找", new MainDialogClickListener(activity, 1));
        builder.b("再试一次", new MainDialogClickListener(activity, 2));
        h.d_2 alertParams = builder.a;
        alertParams.k = "取消";
        alertParams.l = null;
        builder.d();
    }

    @Override
    public x1.a0_2 f(int rendererIndex, V.Y_2 group, int[] support) {
        x1.F_2 builder = x1.I_2.h();
        int i = 0;
        while (true) {
            int i2 = group.a;
            // Emits one entry per track in the group (group.a of them), so support must have at
            // least that many elements.
            if (i >= i2) {
                return builder.h();
            }
            int supportBits = support[i];
            builder.a(
                    new l0.f_2(
                            rendererIndex,
                            group,
                            i,
                            (l0.i) this.target,
                            supportBits));
            i++;
        }
    }

    public boolean g(C2.r_2 info, int flags, Bundle opts) {
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 25+ with flag bit 1 set, permission is requested first, and a failure returns
        // false. The options bundle is copied so the caller's bundle is not modified.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                ((I.g_2) info.e_2).m();
            } catch (Exception e) {
                Log.w(
                        "InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable contentInfo = (Parcelable) ((I.g_2) info.e_2).O();
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
        }
        I.g_2 contentInfo2 = (I.g_2) info.e_2;
        ClipData clipData =
                new ClipData(
                        contentInfo2.F(),
                        new ClipData.Item(contentInfo2.Q()));
        E.d_2 builder;
        // API 31+ uses the C2.r_2 builder and older versions use the E.e builder. Both are given
        // source 2.
        if (sdkInt >= 31) {
            builder = new C2.r_2(clipData, 2);
        } else {
            E.e compatBuilder = new E.e();
            compatBuilder.e_2 = clipData;
            compatBuilder.j = 2;
            builder = compatBuilder;
        }

        builder.p(contentInfo2.t());
        builder.o(opts);
        // Reports success only when the call returns null.
        return E.P_2.f((View) this.target, builder.e())
                == null;
    }

    @Override
    public a0.h_2 n() {
        boolean z = PlayerActivity.pendingRestart;
        PlayerActivity activity = (PlayerActivity) this.target;
        X1.h_2.e("this$0", activity);
        return new SmbDataSource2(activity);
    }

    public CallbackAdapter(int i, Object obj) {

        this.kind = i;
        this.target = obj;
    }

    /**
     * Keeps only manifestDataSource and ignores the other arguments. Kind 16 makes b() hand it to
     * h().
     */
    public CallbackAdapter(
            d0.a_2 token, j0.q_2 originalDataSpec, j0.v_2 manifestDataSource, IOException error, boolean errorEnabled) {
        this.kind = 16;
        this.target = manifestDataSource;
    }

    public CallbackAdapter(
            d0.a_2 token,
            Object value,
            int kind) {
        this.kind = kind;
        this.target = value;
    }

    /**
     * The kind is fixed at 17, and the long argument is not stored.
     */
    public CallbackAdapter(
            d0.a_2 token,
            Object value,
            long j) {
        this.kind = 17;
        this.target = value;
    }
}
