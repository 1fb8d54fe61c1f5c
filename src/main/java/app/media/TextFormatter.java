/*
 * Single-argument function objects whose kind picks a formatting or record-stamping job; they are
 * shared as the static instances below. Kinds 0, 5, 6 and 8 and the default branch turn a number
 * into two hex digits, and 1 joins a map entry into a line. Kinds 2 and 3 stamp the current time
 * into a LinkedHashMap, 4 gives a file's absolute path, and 7 returns a throwable's cause.
 */
package app.media;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TextFormatter extends Lambda implements Function1 {
    public static final TextFormatter HEX_BYTE;
    public static final TextFormatter MAP_ENTRY_LINE;
    public static final TextFormatter ACTIVE_TIMESTAMP;
    public static final TextFormatter MAIN_TIMESTAMP;
    public static final TextFormatter FILE_PATH;
    public static final TextFormatter HEX_BYTE_FIVE;
    public static final TextFormatter HEX_BYTE_SIX;
    public static final TextFormatter THROWABLE_CAUSE;
    public static final TextFormatter HEX_BYTE_EIGHT;
    public static final TextFormatter HEX_BYTE_NINE;
    /**
     * Selects the branch in invoke; any value outside 0 to 8 takes the default hex branch.
     */
    public final int kind;

    static {
        HEX_BYTE = new TextFormatter(1, 0);
        MAP_ENTRY_LINE = new TextFormatter(1, 1);
        ACTIVE_TIMESTAMP = new TextFormatter(1, 2);
        MAIN_TIMESTAMP = new TextFormatter(1, 3);
        FILE_PATH = new TextFormatter(1, 4);
        HEX_BYTE_FIVE = new TextFormatter(1, 5);
        HEX_BYTE_SIX = new TextFormatter(1, 6);
        THROWABLE_CAUSE = new TextFormatter(1, 7);
        HEX_BYTE_EIGHT = new TextFormatter(1, 8);
        HEX_BYTE_NINE = new TextFormatter(1, 9);
    }

    public TextFormatter(int arity, int kind) {
        // arity is passed on to Lambda; every static instance uses 1.
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        String format;
        switch (this.kind) {
            case 0:
                // Only the low byte of the number is kept and printed unsigned in lowercase: 255
                // gives ff, 300 gives 2c.
                format = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
                break;
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                Intrinsics.checkNotNullParameter(entry, "<name for destructuring parameter 0>");
                // Key and value must both be Strings; they are joined with a full-width colon and
                // no space.
                return ((String) entry.getKey()) + "：" + ((String) entry.getValue());
            case 2:
                LinkedHashMap record = (LinkedHashMap) obj;
                Intrinsics.checkNotNullParameter(record, "m");
                // Local time in the default time zone, with Locale.US so the digits stay ASCII.
                // The entry is overwritten on each call, so it always holds the latest time.
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                Intrinsics.checkNotNullExpressionValue(format, "format(...)");
                record.put("存活至", format);
                return Unit.INSTANCE;
            case 3:
                LinkedHashMap hangRecord = (LinkedHashMap) obj;
                Intrinsics.checkNotNullParameter(hangRecord, "m");
                // Unlike kind 2, the first recorded time is kept and later calls leave it alone.
                if (!hangRecord.containsKey("主线程卡死")) {
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                    Intrinsics.checkNotNullExpressionValue(format, "format(...)");
                    hangRecord.put("主线程卡死", format);
                }
                return Unit.INSTANCE;
            case 4:
                File file = (File) obj;
                Intrinsics.checkNotNullParameter(file, "it");
                format = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(format, "getAbsolutePath(...)");
                break;
            case 5:
                format = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
                break;
            case 6:
                format = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
                break;
            case 7:
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(error, "it");
                // Returns null when the throwable has no cause.
                return error.getCause();
            case 8:
                format = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
                break;
            // Kind 9 and any unknown kind land here.
            default:
                format = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
                break;
        }
        return format;
    }
}
