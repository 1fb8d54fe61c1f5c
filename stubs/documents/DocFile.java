// Stand-in name used by the app's code for androidx.documentfile.provider.DocumentFile / TreeDocumentFile (documentfile).
// DocumentFile cannot be subclassed outside its package, so this wraps one; context and uri are the values the
// real (private) fields hold: the Context given to fromTreeUri and getUri().
package documents;

import android.content.Context;
import android.net.Uri;
import androidx.documentfile.provider.DocumentFile;

public final class DocFile {
    public final DocumentFile file;
    public final Context context;
    public final Uri uri;

    private DocFile(Context context, DocumentFile file) {
        this.file = file;
        this.context = context;
        this.uri = file.getUri();
    }

    public static DocFile fromTreeUri(Context context, Uri treeUri) {
        DocumentFile file = DocumentFile.fromTreeUri(context, treeUri);
        return file == null ? null : new DocFile(context, file);
    }

    public DocFile[] listFiles() {
        DocumentFile[] children = file.listFiles();
        DocFile[] result = new DocFile[children.length];
        for (int i = 0; i < children.length; i++) {
            result[i] = new DocFile(context, children[i]);
        }
        return result;
    }

    public String getName() {
        return file.getName();
    }
}
