/*
 * Computes a SHA-256 fingerprint of the app's own signing certificate, using SigningInfo on SDK 28
 * and later and the older signatures array below that. Each digest byte is formatted by
 * TextFormatter.HEX_BYTE_SIX and the pieces are joined with no separator; a missing signer gives
 * null, and lookup or hashing exceptions propagate unwrapped.
 */
package app.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;


import java.security.MessageDigest;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class SignatureDigest {
    // 62 is the default-argument mask: only the separator is given
    public static final String encodedKey = CollectionsKt.joinToString(CollectionsKt.listOf(new String[]{"86330271eba5c2f6", "31f26c8bc35736db", "e3fbb314915e68a1", "554ae28e9151cdb3"}), "", "", "", -1, "...", null);
    public static volatile int cachedIndex = -1;

    // SHA-256 digest of the first signing certificate, or null when none is available
    public static String getSigningDigest(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            byte[] sigBytes;
            if (Build.VERSION.SDK_INT >= 28) {
                // 134217728 is GET_SIGNING_CERTIFICATES, which fills signingInfo. Several signers
                // use the contents signers, a single one uses its certificate history, and only
                // element 0 is hashed.
                SigningInfo signingInfo = packageManager.getPackageInfo(context.getPackageName(), 134217728).signingInfo;
                if (signingInfo == null) {
                    return null;
                }
                Signature[] apkContentsSigners;
                if (signingInfo.hasMultipleSigners()) {
                    apkContentsSigners = signingInfo.getApkContentsSigners();
                } else {
                    apkContentsSigners = signingInfo.getSigningCertificateHistory();
                }
                if (apkContentsSigners == null || apkContentsSigners.length == 0) {
                    return null;
                }
                sigBytes = apkContentsSigners[0].toByteArray();
                Intrinsics.checkNotNull(sigBytes);
            } else {
                // 64 is GET_SIGNATURES; only the first signature is hashed.
                Signature[] signatures = packageManager.getPackageInfo(context.getPackageName(), 64).signatures;
                if (signatures == null || signatures.length == 0) {
                    return null;
                }
                sigBytes = signatures[0].toByteArray();
                Intrinsics.checkNotNull(sigBytes);
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(sigBytes);
            Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
            return ArraysKt.joinToString(digest, "", "", "", -1, "...", (Function1) TextFormatter.HEX_BYTE_SIX);
        } catch (Throwable undeclared$) {
            // Checked exceptions such as NameNotFoundException leave unwrapped. The throw keyword
            // only satisfies the compiler, because the helper never returns.
            throw rethrowUnchecked(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
