/*
 * Holds a shared ASN.1 object identifier and a boolean, both set once when the interface is first
 * initialized. Static fields initialize in textual order, so sha1Oid is built before checkFlags
 * runs.
 */
package crypto.oid;

public interface OidRegistry {

    // Only the SHA-1 identifier (1.3.14.3.2.26) is kept; the others are built and discarded in order.
    public static final org.bouncycastle.asn1.ASN1ObjectIdentifier sha1Oid = createSha1Oid();
    public static final boolean flagsReady = checkFlags();

    static org.bouncycastle.asn1.ASN1ObjectIdentifier createSha1Oid() {
        new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.14.3.2.2");
        new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.14.3.2.3");
        new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.14.3.2.4");
        new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.14.3.2.6");
        new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.14.3.2.7");
        new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.14.3.2.8");
        new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.14.3.2.9");
        new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.14.3.2.17");
        return new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.14.3.2.26");
    }

    /**
     * Returns true whenever it completes; if a constructor rejected its dotted string, interface
     * initialization would fail instead.
     */
    static boolean checkFlags() {
        new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.14.3.2.27");
        new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.14.3.2.29");
        new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.14.7.2.1.1");
        return true;
    }
}
