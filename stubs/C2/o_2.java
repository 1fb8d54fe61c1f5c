// Stand-in name used by the app's code for BouncyCastle's org.bouncycastle.asn1.ASN1ObjectIdentifier (bcprov).
package C2;

public class o_2 extends org.bouncycastle.asn1.ASN1ObjectIdentifier {
    public o_2(String identifier) {
        super(identifier);
    }
}
