/*
 * Immutable value holding two scale factors, a tf value and a color count, with field-wise
 * equality, hashing and a readable form.
 */
package app.media;


public final class QuintConfig {

    public final float scaleX;

    public final float scaleY;

    public final float tf;

    public final int colorCount;

    public QuintConfig(int colorCount, float scaleX, float scaleY, float tf) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.tf = tf;
        this.colorCount = colorCount;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QuintConfig)) {
            return false;
        }
        QuintConfig quint = (QuintConfig) obj;
        quint.getClass();
        // Float.compare makes NaN equal to NaN and tells 0.0f from -0.0f, matching how
        // floatToIntBits feeds the hash.
        if (Float.compare(this.scaleX, quint.scaleX) != 0 || Float.compare(this.scaleY, quint.scaleY) != 0 || Float.compare(this.tf, quint.tf) != 0 || this.colorCount != quint.colorCount) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The constants 5 and 0 are the same n and pf printed by toString, so the hash starts from
        // (5*31+0)*31 = 4805 before scaleX, scaleY, tf and colorCount are folded in with factor
        // 31.
        return ((Float.floatToIntBits(this.tf) + ((Float.floatToIntBits(this.scaleY) + ((Float.floatToIntBits(this.scaleX) + (((5 * 31) + 0) * 31)) * 31)) * 31)) * 31) + this.colorCount;
    }

    public final String toString() {
        StringBuilder sb_1 = new StringBuilder("Quint(n=5, pf=0, sx=");
        sb_1.append(this.scaleX);
        sb_1.append(", sy=");
        sb_1.append(this.scaleY);
        sb_1.append(", tf=");
        sb_1.append(this.tf);
        sb_1.append(", cc=");
        return sb_1.append(this.colorCount).append(")").toString();
    }
}
