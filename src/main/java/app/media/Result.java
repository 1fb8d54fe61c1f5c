/*
 * Immutable pair of a numeric type and a message, compared by value on both fields.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class Result {
    public final int type;
    public final String msg;

    public Result(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Result)) {
            return false;
        }
        Result result = (Result) obj;
        if (this.type != result.type) {
            return false;
        }
        return Intrinsics.areEqual(this.msg, result.msg);
    }

    @Override
    public final int hashCode() {
        // Combines both fields, so equal results hash alike: type 2 with msg "a" (hash 97) gives
        // 97 + 62 = 159.
        return this.msg.hashCode() + (this.type * 31);
    }

    @Override
    public final String toString() {
        return "Result(type=" + this.type + ", msg=" + this.msg + ")";
    }
}
