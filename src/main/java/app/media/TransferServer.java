/*
 * Runs a NanoHTTPD server on port 8765 that lets a phone browser upload files into the current
 * album, list that album's media and fetch items by index, and save whatever is currently playing.
 * serve compares the token query parameter on every request before it dispatches on the URI path,
 * and turns any exception a handler throws into a 500 response. The list, view, download and thumb
 * endpoints rebuild the entry list through listEntries on each call, so an index only points at an
 * item in the list as it stands at that moment. The current-playback endpoints read the AppUtils
 * fields lastUri, lastSource and lastIsVideo instead of an index. Outside code watches activity
 * through the listener fields and lastAccessTime.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.LruCache;

import androidx.documentfile.provider.DocumentFile;
import fi.iki.elonen.NanoHTTPD;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 局域网传输服务器（手机浏览器上传/下载电视相册中的文件）。
 *
 * 所有端点都校验一个随机 token。
 *   /            上传页（手机浏览器打开）
 *   /upload      接收上传的文件，保存到当前相册目录
 *   /list        当前相册的媒体列表（JSON）
 *   /view /download /thumb  按序号查看、下载、取缩略图
 *   /current     当前播放界面：供手机保存当前播放的内容
 *   /current-thumb 当前播放内容的尺寸受限缩略图
 *   /current-full  当前播放的图片全尺寸（微信中「长按」可保存）
 *   /dl-current    当前正在播放内容的下载
 *   /activate    电视端输入激活码
 *   /status      激活状态（上传页据此锁定/解锁）
 */
public final class TransferServer extends NanoHTTPD {

    /**
     * Application context used for preferences, the content resolver, assets and the cache
     * directory by every handler below.
     */
    public final Context appContext;
    /**
     * Eight-character token that every request must carry; it is persisted, so links and QR codes
     * built from it keep working after a restart.
     */
    public final String token;
    /**
     * Refreshed at the start of each serve call, including rejected ones; volatile so a reader on
     * another thread sees the newest value.
     */
    public volatile long lastAccessTime;

    // 事件回调
    public Function1 progressListener;   // 每个文件传完后调用
    public Function1 logListener;        // 日志
    /**
     * Invoked only after a successful save, with true when seq or batch is missing or seq >=
     * batch, for example seq=3, batch=3.
     */
    public Function1 batchListener;       // 本批传完一个调用：argument=是否全部传完
    /**
     * Invoked with no arguments only when activateCode returns a Result whose type is not 0.
     */
    public Function0 activationListener;    // 激活成功后调用

    // 缩略图缓存（LRU，最多100张）
    public final LruCache<String, byte[]> thumbCache = new LruCache<>(100);

    /**
     * Binds port 8765 and reuses the stored token from the "transfer" preferences, generating one
     * only when none is stored or it is empty.
     */
    public TransferServer(Context ctx) {
        super(8765);
        appContext = ctx;
        SharedPreferences sp = ctx.getSharedPreferences("transfer", Context.MODE_PRIVATE);
        String t = sp.getString("token", null);
        if (t == null || t.isEmpty()) {
            // Uses a 31-character alphabet, so 8 SecureRandom draws give 31^8, about 8.5e11,
            // possible tokens.
            char[] chars = "abcdefghjkmnpqrstuvwxyz23456789".toCharArray();
            Random r = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) sb.append(chars[r.nextInt(chars.length)]);
            t = sb.toString();
            // apply() writes asynchronously; the in-memory token is set below either way, so the
            // server can use it at once.
            sp.edit().putString("token", t).apply();
        }
        token = t;
        lastAccessTime = System.currentTimeMillis();
    }

    @Override
    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        lastAccessTime = System.currentTimeMillis();
        // Copies the query parameters into a map that the index-based handlers read "i" from.
        HashMap<String, String> params = new HashMap<>(session.getParms());
        // token 校验（激活/状态也需要）
        if (!Objects.equals(params.get("token"), token)) {
            logMessage("✗ " + session.getUri() + " 令牌不对（手机上是旧页面，请重新扫码）");
            return newFixedLengthResponse(NanoHTTPD.Response.Status.FORBIDDEN, "text/plain", "403");
        }
        String uri = session.getUri();
        if (Objects.equals(uri, "/download") || Objects.equals(uri, "/dl-current")) logMessage("→ 收到下载请求");
        try {
            // A null URI is mapped to the empty string, which falls to the default 404 branch
            // instead of throwing.
            switch (uri != null ? uri : "") {
                case "/":
                case "/index.html":   return indexResponse();
                case "/upload":       return uploadResponse(session);
                case "/status":       return statusResponse();
                case "/activate":     return activateResponse(session);
                case "/list":         return listResponse();
                case "/view":         return viewResponse(params);
                case "/download":     return downloadResponse(params);
                case "/current":      return currentPageResponse(session);
                case "/current-thumb": {
                    Uri cur = AppUtils.lastUri;
                    if (cur == null) return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "404");
                    // Builds a throwaway MediaItem with zero sizes; loadThumbnail only needs its
                    // uri and isVideo. Unlike /thumb, this result is not cached, so each request
                    // decodes again.
                    String lastSource = AppUtils.lastSource; MediaItem it = new MediaItem(cur, lastSource != null ? lastSource : "", AppUtils.lastIsVideo, 0L, 0L);
                    byte[] thumb = loadThumbnail(it);
                    if (thumb == null) return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "no thumb");
                    return jpegResponse(thumb);
                }
                case "/current-full": {
                    Uri cur = AppUtils.lastUri;
                    if (cur == null) return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "404");
                    InputStream is = openUriStream(cur);
                    if (is == null) return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "404");
                    // The MIME type is guessed from the playing item's name, defaulting to
                    // "photo.jpg", which maps to image/jpeg.
                    String lastSource = AppUtils.lastSource; String name = lastSource != null ? lastSource : "photo.jpg";
                    return streamResponse(cur, is, mimeTypeOf(name));
                }
                case "/dl-current":   return currentDownloadResponse();
                case "/thumb":        return thumbResponse(params);
                default:              return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "404");
            }
        } catch (Exception e) {
            // Any handler exception, including those rethrown through sneakyThrow, becomes a
            // plain-text 500 carrying the exception message.
            return newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", "error: " + e.getMessage());
        }
    }

    public final NanoHTTPD.Response statusResponse() throws JSONException {
        JSONObject st = new JSONObject()
                .put("activated", AppUtils.isActivated(appContext));
        // Maps type 1 to the personal label and type 2 to the commercial label; any other value,
        // such as 0, gets the free label.
        int type = PrefsKt.getActivatedType(appContext);
        st.put("typeLabel", type != 1 ? type != 2 ? "免费版" : "商用版（已激活）" : "个人版（已激活）")
                .put("machineCode", AppUtils.getMachineCode(appContext));
        String json = st.toString();
        NanoHTTPD.Response r = jsonResponse(json);
        return r;
    }

    public final NanoHTTPD.Response activateResponse(NanoHTTPD.IHTTPSession session) throws NanoHTTPD.ResponseException, IOException, JSONException {
        HashMap<String, String> files = new HashMap<>();
        // parseBody must run first so that form fields from a POST body show up in getParms;
        // otherwise "code" would be read only from the query.
        session.parseBody(files);
        String code = (String) session.getParms().get("code");
        if (code == null) code = "";
        Result res = AppUtils.activateCode(appContext, code);
        // Success is defined by a non-zero result type; res.msg is passed to the page in both
        // cases.
        boolean ok = res.type != 0;
        if (ok && activationListener != null) activationListener.invoke();
        String json = new JSONObject().put("ok", ok).put("msg", res.msg).toString();
        NanoHTTPD.Response r = jsonResponse(json);
        return r;
    }

    public final NanoHTTPD.Response listResponse() {
        try {
            // Index numbers start at 0 in listEntries order, the same order that /view, /download
            // and /thumb use to resolve "i".
            ArrayList<MediaItem> items = listEntries();
            JSONArray arr = new JSONArray();
            int i = 0;
            for (MediaItem it : items) {
                arr.put(new JSONObject()
                        .put("i", i++)
                        .put("name", it.name)
                        .put("video", it.isVideo));
            }
            String json = arr.toString();
            NanoHTTPD.Response r = jsonResponse(json);
            return r;
        } catch (Throwable e) {
            // Rethrows the original throwable without wrapping it, so serve's catch reports its
            // own message.
            throw sneakyThrow(e);
        }
    }

    /**
     * Resolves "i" against a fresh listEntries result: a non-number such as "abc" gives 400, and
     * -1 or any value >= size gives 404.
     */
    public final NanoHTTPD.Response viewResponse(HashMap<String, String> params) throws Exception {
        String is = params.get("i");
        Integer idxObj = is != null ? StringsKt.toIntOrNull(is) : null;
        if (idxObj == null) return newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, "text/plain", "bad i");
        int idx = idxObj;
        ArrayList<MediaItem> items = listEntries();
        if (idx < 0 || idx >= items.size()) return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "404");
        MediaItem it = items.get(idx);
        // A null stream means openItemStream swallowed an open failure; that is reported as 404,
        // not 500.
        InputStream stream = openItemStream(it);
        if (stream == null) return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "404");
        String mime = mimeTypeOf(it.name);
        return streamResponse(it.uri, stream, mime);
    }

    /**
     * Validates "i" the same way as viewResponse but always sends application/octet-stream, so the
     * browser saves the file rather than showing it.
     */
    public final NanoHTTPD.Response downloadResponse(HashMap<String, String> params) throws Exception {
        String is = params.get("i");
        Integer idxObj = is != null ? StringsKt.toIntOrNull(is) : null;
        if (idxObj == null) return newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, "text/plain", "bad i");
        int idx = idxObj;
        ArrayList<MediaItem> items = listEntries();
        if (idx < 0 || idx >= items.size()) return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "404");
        MediaItem it = items.get(idx);
        InputStream stream = openItemStream(it);
        if (stream == null) return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "404");
        NanoHTTPD.Response r = streamResponse(it.uri, stream, "application/octet-stream");
        // Uses the filename* form with Uri.encode so non-ASCII names arrive percent-encoded as
        // UTF-8, for example a space becomes %20.
        r.addHeader("Content-Disposition", "attachment; filename*=UTF-8''" + Uri.encode(it.name));
        return r;
    }

    /**
     * Downloads the currently playing item; the attachment name falls back to "media" when
     * lastSource is null.
     */
    public final NanoHTTPD.Response currentDownloadResponse() {
        Uri cur = AppUtils.lastUri;
        if (cur == null) return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "暂无播放内容");
        String lastSource = AppUtils.lastSource; String name = lastSource != null ? lastSource : "media";
        InputStream is = openUriStream(cur);
        if (is == null) return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "404");
        NanoHTTPD.Response r = streamResponse(cur, is, "application/octet-stream");
        r.addHeader("Content-Disposition", "attachment; filename*=UTF-8''" + Uri.encode(name));
        return r;
    }

    public final NanoHTTPD.Response thumbResponse(HashMap<String, String> params) throws Exception {
        String is = params.get("i");
        Integer idxObj = is != null ? StringsKt.toIntOrNull(is) : null;
        if (idxObj == null) return newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, "text/plain", "bad i");
        int idx = idxObj;
        ArrayList<MediaItem> items = listEntries();
        if (idx < 0 || idx >= items.size()) return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "404");
        MediaItem it = items.get(idx);
        // Thumbnails are cached by the item's full URI string, so the same file keeps its cache
        // entry even if its index changes.
        String key = it.uri.toString();
        byte[] cached = thumbCache.get(key);
        if (cached != null) return jpegResponse(cached);
        // 生成缩略图（不保存磁盘，只留内存）
        byte[] thumb = loadThumbnail(it);
        // Failures are not cached, so an item without a thumbnail is decoded again on every
        // request.
        if (thumb == null) return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "no thumb");
        thumbCache.put(key, thumb);
        return jpegResponse(thumb);
    }

    /**
     * Saves an uploaded multipart "file" part into the current album, falls back to a local
     * directory, and answers with ok, inbox and msg.
     */
    public final NanoHTTPD.Response uploadResponse(NanoHTTPD.IHTTPSession session) throws JSONException {
        Context ctx = appContext;
        // 每日限额检查（免费版）
        if (!AppUtils.isFullVersion(ctx) && PrefsKt.getUploadFreeCount(ctx) >= 1) {
            // The quota check runs before the body is parsed, so non-full versions are refused
            // once one upload has been counted.
            String json = new JSONObject().put("ok", false).put("quota", true).put("msg", "今日免费体验已用完（每天可传 1 张）\n激活永久版后不限量").toString();
            NanoHTTPD.Response r = jsonResponse(json);
            return r;
        }
        String filename = (String) session.getParms().get("filename");
        // Without a filename parameter a timestamped .jpg name is used; a value like "../../x.jpg"
        // is reduced to "x.jpg" below.
        if (filename == null) filename = "photo_" + System.currentTimeMillis() + ".jpg";
        // 只保留文件名本身，防止文件名里夹带路径
        String base = new File(filename).getName();

        String seqStr = (String) session.getParms().get("seq");
        Integer seq = seqStr != null ? StringsKt.toIntOrNull(seqStr) : null;
        String batchStr = (String) session.getParms().get("batch");
        Integer batch = batchStr != null ? StringsKt.toIntOrNull(batchStr) : null;
        // A tag is built only for batches of more than one: seq=2, batch=3 gives "本批第 2/3 个：",
        // while a single upload gets an empty tag.
        String batchTag = (seq != null && batch != null && batch > 1) ? ("本批第 " + seq + "/" + batch + " 个：") : "";
        HashMap<String, String> tmpFiles = new HashMap<>();
        // parseBody writes each uploaded part to a temporary file and records its path under the
        // field name; a broken transfer ends here with a retry message.
        try { session.parseBody(tmpFiles); } catch (Exception recvEx) {
            logMessage("✗ " + base + " 接收中断：" + recvEx.getClass().getSimpleName());
            return jsonResponse(new JSONObject().put("ok", false).put("msg", "文件接收中断，请重试").toString());
        }
        String tmpPath = tmpFiles.get("file");
        if (tmpPath == null) { logMessage("✗ " + base + " 没有文件内容（请求格式不对）");
            return jsonResponse(new JSONObject().put("ok", false).put("msg", "没有收到文件").toString()); }

        File tmp = new File(tmpPath);
        if (!tmp.exists() || tmp.length() == 0) { logMessage("✗ " + base + " 内容为空（传输中断）");
            return jsonResponse(new JSONObject().put("ok", false).put("msg", "文件接收失败，请重试").toString()); }

        // Size in MB with one decimal, for example 3,670,016 bytes gives "3.5".
        String mb = String.format("%.1f", tmp.length() / (1024.0 * 1024.0));
        // status：0 = 存入当前相册，1 = 暂存本机，-1 = 失败
        int status = -1;
        String result = null;
        // status and result stay at -1 and null unless one of the album branches verifies a copy;
        // a null album skips straight to the local fallback.
        Album album = AppUtils.getCurrentAlbum(ctx);
        if (album != null) {
            try {
                // For an isSaf album the path string is parsed as a tree Uri and a new document is
                // created in it, with the MIME type taken from the extension.
                if (album.isSaf) {
                    // 相册是文档树 Uri：在其中新建文件写入
                    DocumentFile tree = DocumentFile.fromTreeUri(ctx, Uri.parse(album.path));
                    if (tree.canWrite()) {
                        DocumentFile dest = tree.createFile(mimeTypeOf(base), base);
                        if (dest != null) {
                            Uri destUri = dest.getUri();
                            OutputStream destOut = ctx.getContentResolver().openOutputStream(destUri);
                            Long copied = null;
                            if (destOut != null) {
                                try (OutputStream out = destOut; FileInputStream in = new FileInputStream(tmp)) {
                                    // copyTo returns the byte count; copied stays null when the
                                    // output stream could not be opened.
                                    copied = ByteStreamsKt.copyTo(in, out, 8192);
                                }
                            }
                            if (copied != null && copied > 0L) {
                                status = 0;
                                result = "已保存到相册";
                            } else {
                                // A document that received nothing is deleted so no empty entry
                                // remains; an exception here is swallowed by the outer catch.
                                DocumentsContract.deleteDocument(ctx.getContentResolver(), destUri);
                            }
                        }
                    }
                } else if (!album.isReadOnly()) {
                    // Plain-directory albums are written only when the path is an existing
                    // writable directory; uniqueFile keeps existing files from being overwritten.
                    File tvDir = new File(album.path);
                    if (tvDir.isDirectory() && tvDir.canWrite()) {
                        File f = uniqueFile(tvDir, base);
                        try (FileInputStream in = new FileInputStream(tmp); FileOutputStream out = new FileOutputStream(f)) {
                            ByteStreamsKt.copyTo(in, out, 8192);
                        } catch (IOException e) {
                            f.delete();   // no half-written file stays in the album
                            throw e;
                        }
                        // The copy counts as saved only when the written file has exactly the temp
                        // file's length; otherwise it is removed.
                        if (f.exists() && f.length() == tmp.length()) {
                            try { MediaScannerConnection.scanFile(ctx, new String[]{f.getAbsolutePath()}, null, null); } catch (Exception ignored) {}
                            status = 0;
                            result = "已保存到U盘相册（" + f.getAbsolutePath() + "）";
                        } else {
                            f.delete();
                        }
                    }
                }
            } catch (Exception ignored) {}
        }
        // Reached when there is no album, the album is read-only or not writable, or any step
        // above failed or threw, since each of those leaves result null.
        if (result == null) {
            // 写不进相册时暂存到本机目录
            try {
                // The fallback directory comes from MediaFormats.resolveAlbumDir for the current
                // album and is created if missing.
                File localDir = MediaFormats.resolveAlbumDir(ctx, AppUtils.getCurrentAlbum(ctx));
                localDir.mkdirs();
                File out = uniqueFile(localDir, base);   // 唯一名，防同名覆盖
                try (FileInputStream in = new FileInputStream(tmp); FileOutputStream fo = new FileOutputStream(out)) {
                    ByteStreamsKt.copyTo(in, fo, 8192);
                } catch (IOException e) {
                    out.delete();
                    throw e;
                }
                // Status 1 marks a file kept locally; the response reports it as inbox=true while
                // ok is still true.
                if (out.exists() && out.length() == tmp.length()) {
                    try { MediaScannerConnection.scanFile(ctx, new String[]{out.getAbsolutePath()}, null, null); } catch (Exception ignored) {}
                    status = 1;
                    result = "U盘只读，已暂存电视本机（" + out.getAbsolutePath() + "，仍参与轮播）";
                } else {
                    status = -1;
                    result = "保存失败";
                }
            } catch (Exception se) {
                status = -1;
                result = "保存失败：" + se.getMessage();
            }
        }
        // The temp file is deleted on every path that gets this far, whether the save worked or
        // not.
        tmp.delete();

        // Only saved uploads count against the free daily quota and notify batchListener; failures
        // leave the count unchanged.
        if (status >= 0) {
            // 计入免费每日额度
            if (!AppUtils.isFullVersion(ctx))
                PrefsKt.getPrefs(ctx).edit()
                        .putInt("upload_free_count", PrefsKt.getUploadFreeCount(ctx) + 1).apply();
            // Treats a missing seq or batch as the last file, so single uploads always report
            // completion.
            boolean isLast = (seq == null || batch == null || seq >= batch);
            if (batchListener != null) batchListener.invoke(isLast);
        }
        // Reported for every upload that reaches this point, including failures, with the tag,
        // base name, size and result text.
        if (progressListener != null) progressListener.invoke(batchTag + base + "（" + mb + "MB）→ " + result);
        // The extra batch summary fires only when seq equals batch and batch > 1, for example on
        // the third file of a batch of 3.
        if (seq != null && batch != null && seq.equals(batch) && batch > 1
                && progressListener != null)
            progressListener.invoke("本批 " + batch + " 个文件全部传完 ✓");
        // ok is true for both status 0 and status 1; inbox separates a local save from an album
        // save.
        String json = new JSONObject()
                .put("ok", status >= 0).put("inbox", status == 1).put("msg", result)
                .toString();
        NanoHTTPD.Response r = jsonResponse(json);
        return r;
    }

    /** 同名文件加后缀。 */
    public static File uniqueFile(File dir, String name) {
        // If "a.jpg" exists, tries "a (1).jpg", then "a (2).jpg", and so on; "README" becomes
        // "README (1)", and "x.tar.gz" keeps "x.tar" as its stem.
        File f = new File(dir, name);
        if (!f.exists()) return f;
        String stem = StringsKt.substringBeforeLast(name, '.', name);
        String ext  = StringsKt.substringAfterLast(name, '.', "");
        int i = 1;
        File cand = f;
        while (cand.exists()) {
            cand = new File(dir, ext.isEmpty() ? stem + " (" + i + ")" : stem + " (" + i + ")." + ext);
            i++;
        }
        return cand;
    }

    /** HTML 转义。 */
    public static String escapeHtml(String text) {
        // "&" is replaced first so the entities added by later replacements are not escaped again;
        // "<a&b>" becomes "&lt;a&amp;b&gt;".
        return StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(text, "&", "&amp;", false), "<", "&lt;", false), ">", "&gt;", false), "\"",
                "&quot;", false), "'", "&#39;", false);
    }

    /** 按扩展名取 MIME 类型。 */
    public static String mimeTypeOf(String name) {
        // Only the text after the last dot counts, lowercased with Locale.ROOT: "IMG.JPG" gives
        // image/jpeg, and a name without a dot gives application/octet-stream.
        String ext = StringsKt.substringAfterLast(name, '.', "").toLowerCase(Locale.ROOT);
        switch (ext) {
            case "gif":  return "image/gif";
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "mkv":  return "video/x-matroska";
            case "mp4":  return "video/mp4";
            case "mov":  return "video/quicktime";
            case "png":  return "image/png";
            case "webp": return "image/webp";
            default:     return "application/octet-stream";
        }
    }

    public static NanoHTTPD.Response jpegResponse(byte[] bytes) {
        // Fixed-length response, so Content-Length equals the array size.
        return newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "image/jpeg", new ByteArrayInputStream(bytes), bytes.length);
    }

    public static NanoHTTPD.Response jsonResponse(String json) {
        // no-store keeps browsers from showing stale lists or activation status.
        NanoHTTPD.Response r = newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json; charset=utf-8", json);
        r.addHeader("Cache-Control", "no-store");
        return r;
    }

    /** 当前相册的全部媒体条目（供 list/view/download/thumb 各端点共用）。 */
    public final ArrayList<MediaItem> listEntries() throws Exception {
        // Fetches the album and its media list from MediaFormats, which these endpoints treat as
        // the source of truth.
        Album cur = AppUtils.getCurrentAlbum(appContext);
        List<MediaItem> items = MediaFormats.listMedia(appContext, cur);
        Iterable<File> folders = MediaFormats.collectFolders(appContext, cur);
        ArrayList<MediaItem> scanned = new ArrayList<>();
        // Appends the items from each scanned folder after the album's own items; this order fixes
        // the index of every entry.
        for (File d : folders) CollectionsKt.toCollection(MediaFormats.scanDirectory(d.getAbsolutePath()), scanned);
        return (ArrayList<MediaItem>) CollectionsKt.plus(items, scanned);
    }

    /**
     * Link to the current-playback page, using the port the server is actually listening on.
     */
    public final String currentUrl(String ip) {
        return "http://" + ip + ":" + getListeningPort() + "/current?token=" + token;
    }

    /** 以 InputStream 生成下载响应。长度未知时先缓存到临时文件再发送，以便带上长度。 */
    public final NanoHTTPD.Response streamResponse(Uri uri, InputStream is, String mimeType) {
        // Content-Length needs a known size; when none can be found, the stream is copied to a
        // cache file so a fixed length can still be sent.
        Context ctx = appContext;
        // 探测长度：file 协议用 File；其它走 FD，拿不到就标 -1
        long len = -1;
        try {
            // file: URIs take the size from File.length, which is 0 for a missing file and then
            // triggers buffering.
            if (Objects.equals(uri.getScheme(), "file")) {
                len = new File(uri.getPath()).length();
            } else {
                // Other schemes ask the content resolver for a descriptor; a failure or an unknown
                // length leaves len at or below 0.
                AssetFileDescriptor afd = ctx.getContentResolver().openAssetFileDescriptor(uri, "r");
                if (afd != null) {
                    long length;
                    try (AssetFileDescriptor d = afd) { length = d.getLength(); }
                    len = length;
                }
            }
        } catch (Exception ignored) {}
        // A size of 0 is also buffered, so an empty source ends as a 500 after the copy instead of
        // an empty 200.
        if (len <= 0) {
            // 长度拿不到时先缓存到临时文件
            try {
                // The whole stream is copied into the app cache directory; a large file needs that
                // much free cache space.
                File tmp = File.createTempFile("dl_", ".bin", ctx.getCacheDir());
                try (FileOutputStream fo = new FileOutputStream(tmp)) { ByteStreamsKt.copyTo(is, fo, 8192); }
                len = tmp.length();
                if (len <= 0) { tmp.delete(); return newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", "文件读取失败"); }
                is = new FileInputStream(tmp);
                // Deleting right after opening only removes the directory entry; the open
                // FileInputStream can still read the data until it is closed.
                tmp.delete();
            } catch (Exception e2) { return newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", "文件读取失败：" + e2.getMessage()); }
        }
        return newFixedLengthResponse(NanoHTTPD.Response.Status.OK, mimeType, is, len);
    }

    public final void logMessage(final String msg) {
        // Listener exceptions are caught so a failing log sink cannot break request handling.
        try { if (logListener != null) logListener.invoke(msg);
                } catch (Exception e) {} }

    /** 生成 240px 以内的 JPEG 缩略图字节；null 表示取不到。 */
    public final byte[] loadThumbnail(MediaItem it) {
        // Returns JPEG bytes whose longer side is at most 240 px, or null when nothing can be
        // opened or decoded.
        Context ctx = appContext;
        Uri uri = it.uri;
        Bitmap bmp = null;
        try {
            // For video, a frame is taken with MediaMetadataRetriever, by path for file: URIs and
            // through the content resolver otherwise; the retriever is released even on error.
            if (it.isVideo) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try { if (Objects.equals(uri.getScheme(), "file")) mmr.setDataSource(uri.getPath());
    else mmr.setDataSource(ctx, uri);
    bmp = mmr.getFrameAtTime();
    } finally { try { mmr.release(); } catch (Exception ignored) {} } } else {
    // First pass reads only the image bounds so a full-size bitmap is never allocated just to
    // measure it.
    BitmapFactory.Options opts = new BitmapFactory.Options(); opts.inJustDecodeBounds = true;
    try (InputStream is = openItemStream(it)) { if (is != null) BitmapFactory.decodeStream(is, null, opts); }
    if (opts.outWidth > 0) {
    // Doubles the sample while both halved sides stay >= 240: a 4000x3000 image gets sample 8 and
    // decodes at 500x375.
    int sample = 1;
    while (opts.outWidth / (sample * 2) >= 240 && opts.outHeight / (sample * 2) >= 240) sample *= 2;
    BitmapFactory.Options real = new BitmapFactory.Options(); real.inSampleSize = sample;
    // The stream is opened a second time because the bounds pass has already consumed the first.
    try (InputStream is = openItemStream(it)) { if (is != null) bmp = BitmapFactory.decodeStream(is, null, real); }
    }
    }
    } catch (Exception e) { return null; }
    if (bmp == null) return null;
    // Scales the longer side to 240 only when it is larger: 500x375 gives scale 0.48 and 240x180,
    // while a 200x150 bitmap is kept unchanged.
    float scale = 240f / Math.max(bmp.getWidth(), bmp.getHeight());
    Bitmap thumb = (scale < 1f)
    ? Bitmap.createScaledBitmap(bmp, Math.max(1, (int) (bmp.getWidth()*scale)), Math.max(1, (int) (bmp.getHeight()*scale)), true)
    : bmp;
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    // Compressed at JPEG quality 72; the bytes are taken after both bitmaps are recycled.
    thumb.compress(Bitmap.CompressFormat.JPEG, 72, bo);
    if (thumb != bmp) bmp.recycle(); thumb.recycle(); return bo.toByteArray();
    }

    public final InputStream openItemStream(MediaItem it) {
        Context ctx = appContext; Uri uri = it.uri;
        try {
            // smb URIs go to SmbShareManager, file URIs to a FileInputStream, and all others,
            // including a null scheme, to the content resolver.
            switch (uri.getScheme() != null ? uri.getScheme() : "") {
                case "smb": return SmbShareManager.INSTANCE.openInputStream(ctx, uri.toString());
                case "file": String p = uri.getPath();
                    File f = new File(p); return new FileInputStream(f);
            }
                return ctx.getContentResolver().openInputStream(uri);
                } catch (Exception e) { return null; }
    }

    /**
     * Same dispatch as openItemStream, but takes a bare Uri, as needed for the currently playing
     * item.
     */
    public final InputStream openUriStream(Uri uri) {
        Context ctx = appContext;
        try {
            switch (uri.getScheme() != null ? uri.getScheme() : "") {
                case "smb": return SmbShareManager.INSTANCE.openInputStream(ctx, uri.toString());
                case "file": String p = uri.getPath();
                    File f = new File(p); return new FileInputStream(f);
            }
                return ctx.getContentResolver().openInputStream(uri);
                } catch (Exception e) { return null; }
    }

    /**
     * 当前正在播放界面：
     *   - 微信中的图片 → 原图 <img> 直显（长按保存）
     *   - 其它 → 缩略图预览 + 下载按钮（非微信自动开始下载）
     */
    public final NanoHTTPD.Response currentPageResponse(NanoHTTPD.IHTTPSession session) {
        // With nothing playing (lastSource null) the page is a 404 text response.
        String name = AppUtils.lastSource;
        if (name == null) return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "暂无播放内容");
        boolean video = AppUtils.lastIsVideo;
        String kind = video ? "视频" : "照片";
        String ua = (String) session.getHeaders().get("user-agent");
        if (ua == null) ua = "";
        // The user-agent check is case-insensitive; a photo in a MicroMessenger browser gets the
        // full image for long-press saving, and every other case gets a thumbnail plus a download
        // link.
        boolean inWeChat = StringsKt.contains(ua, "MicroMessenger", true);
        boolean showFullImage = inWeChat && !video;
        String mediaTag;
        // The token is inserted into the image URLs, so the page's follow-up requests pass serve's
        // check.
        if (showFullImage) mediaTag = "<img src=\"/current-full?token=" + token + "\" alt=\"当前照片\">";
        else               mediaTag = "<img src=\"/current-thumb?token=" + token + "\" onerror=\"this.style.display='none'\">";
        String guide = showFullImage
                ? "微信中<b>长按上方图片</b>，选择「保存图片」即可存入手机相册"
                : (video && inWeChat)
                    ? "微信内置浏览器可能无法保存视频；<br>请点右上角「···」→ 在浏览器打开，再点下方按钮"
                    : "若未自动开始下载，请点上方按钮";
        String action = showFullImage
                ? "<div class=\"guide\">👆 长按上方图片<br>选择「保存图片」</div>"
                : "<a class=\"btn\" href=\"/dl-current?token=" + token + "\" download=\""
                    + escapeHtml(name) + "\">保存到手机</a>";
        // Outside MicroMessenger, a script starts the download after 800 ms; inside it, no
        // automatic navigation is added.
        String autoDl = (!inWeChat)
                ? "<script>setTimeout(function(){location.href='/dl-current?token=" + token + "'},800);</script>"
                : "";

        // The file name is HTML-escaped both in the caption and in the download attribute.
        String html = "<!DOCTYPE html>\n" +
                "<html lang=\"zh-CN\"><head><meta charset=\"utf-8\">\n" +
                "<meta http-equiv=\"Cache-Control\" content=\"no-store\">\n" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
                "<title>保存到手机</title>\n" +
                "<style>\n" +
                "body{font-family:-apple-system,\"PingFang SC\",\"Microsoft YaHei\",sans-serif;background:#f5f5f7;\n" +
                "display:flex;flex-direction:column;align-items:center;padding:32px 16px;text-align:center}\n" +
                "img,video{max-width:92vw;max-height:56vh;border-radius:12px;background:#ddd;margin:16px 0}\n" +
                ".btn{display:block;width:88vw;padding:16px;border:none;border-radius:12px;font-size:18px;\n" +
                "background:#07c160;color:#fff;text-decoration:none}\n" +
                ".guide{display:block;width:88vw;padding:18px 16px;border-radius:12px;font-size:19px;\n" +
                "background:#07c160;color:#fff;line-height:1.8;box-sizing:border-box}\n" +
                ".tip{font-size:14px;color:#666;margin-top:14px;line-height:1.7}\n" +
                "h1{font-size:18px}\n" +
                "</style></head><body>\n" +
                "<h1>电视上正在播放的" + kind + "</h1>\n" +
                "<div style=\"font-size:14px;color:#666\">" + escapeHtml(name) + "</div>\n" +
                mediaTag + "\n" +
                action + "\n" +
                "<div class=\"tip\">" + guide + "</div>\n" +
                autoDl + "\n" +
                "</body></html>";
        NanoHTTPD.Response r = newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/html; charset=utf-8", html);
        r.addHeader("Cache-Control", "no-store");
        return r;
    }

    public final NanoHTTPD.Response indexResponse() throws IOException {
        Context ctx = appContext;
        String html;
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(ctx.getAssets().open("transfer.html"), Charsets.UTF_8), 8192)) {
            html = TextStreamsKt.readText(reader);
        }
        // Both placeholders are replaced on each request; the album name falls back to the default
        // label when there is no album or it has no name.
        html = StringsKt.replace(html, "{{TOKEN}}", token, false);
        Album cur = AppUtils.getCurrentAlbum(ctx);
        String cfName = "默认相册";
        if (cur != null && cur.name != null) cfName = cur.name;
        NanoHTTPD.Response r = newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/html; charset=utf-8", StringsKt.replace(html, "{{ALBUM}}", cfName, false));
        r.addHeader("Cache-Control", "no-store");
        return r;
    }

    public static String buildServerUrl(TransferServer server, String ip) {
        // Root URL with the token in the query; opening it on a phone serves the upload page from
        // indexResponse.
        String url = "http://" + ip + ":" + server.getListeningPort() + "/?token=" + server.token;
        return url + (("").length() != 0 ? "#" : "");
    }

    // 不声明地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged, and
        // the RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
