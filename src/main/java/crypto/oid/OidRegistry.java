package crypto.oid;

import C2.o_2;

public interface OidRegistry {

    // Only the SHA-1 identifier (1.3.14.3.2.26) is kept; the others are built and discarded in order.
    public static final o_2 sha1Oid = createSha1Oid();
    public static final boolean flagsReady = checkFlags();

    static o_2 createSha1Oid() {
        new o_2("1.3.14.3.2.2");
        new o_2("1.3.14.3.2.3");
        new o_2("1.3.14.3.2.4");
        new o_2("1.3.14.3.2.6");
        new o_2("1.3.14.3.2.7");
        new o_2("1.3.14.3.2.8");
        new o_2("1.3.14.3.2.9");
        new o_2("1.3.14.3.2.17");
        return new o_2("1.3.14.3.2.26");
    }

    static boolean checkFlags() {
        new o_2("1.3.14.3.2.27");
        new o_2("1.3.14.3.2.29");
        new o_2("1.3.14.7.2.1.1");
        return true;
    }
}
