// Stand-in name used by the app's code for androidx.documentfile.provider.DocumentFile / TreeDocumentFile (documentfile):
// e(ctx,uri) fromTreeUri, a() canWrite, b(mime,name) createFile; fields a = context, b = getUri().
// DocumentFile cannot be subclassed outside its package, so this wraps one.
package M;

import android.content.Context;
import android.net.Uri;
import androidx.documentfile.provider.DocumentFile;

public final class a_2 {
    public final DocumentFile file;
    public final Context a;
    public final Uri b;

    private a_2(Context context, DocumentFile file) {
        this.file = file;
        this.a = context;
        this.b = file.getUri();
    }

    public static a_2 e(Context context, Uri treeUri) {
        DocumentFile file = DocumentFile.fromTreeUri(context, treeUri);
        return file == null ? null : new a_2(context, file);
    }

    public boolean a() {
        return file.canWrite();
    }

    public a_2 b(String mimeType, String displayName) {
        DocumentFile created = file.createFile(mimeType, displayName);
        return created == null ? null : new a_2(a, created);
    }
}
