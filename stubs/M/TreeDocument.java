// Stand-in name used by the app's code for androidx.documentfile.provider.DocumentFile / TreeDocumentFile (documentfile).
// DocumentFile cannot be subclassed outside its package, so this wraps one; context and uri are the values the
// real (private) fields hold: the Context given to fromTreeUri and getUri().
package M;

import android.content.Context;
import android.net.Uri;
import androidx.documentfile.provider.DocumentFile;

public final class TreeDocument {
    public final DocumentFile file;
    public final Context context;
    public final Uri uri;

    private TreeDocument(Context context, DocumentFile file) {
        this.file = file;
        this.context = context;
        this.uri = file.getUri();
    }

    public static TreeDocument fromTreeUri(Context context, Uri treeUri) {
        DocumentFile file = DocumentFile.fromTreeUri(context, treeUri);
        return file == null ? null : new TreeDocument(context, file);
    }

    public TreeDocument[] listFiles() {
        DocumentFile[] children = file.listFiles();
        TreeDocument[] result = new TreeDocument[children.length];
        for (int i = 0; i < children.length; i++) {
            result[i] = new TreeDocument(context, children[i]);
        }
        return result;
    }

    public String getName() {
        return file.getName();
    }
}
