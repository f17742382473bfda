/*
 * Stores a polynomial as a trimmed array with the highest degree first, and does addition, scaling
 * and evaluation through the field's multiply and XOR. Every operation returns a new Polynomial,
 * so instances are never changed after construction.
 */
package poly;

import codec.GaloisField;

/** A polynomial over a GaloisField; coefficients run from the highest degree down. */
public final class Polynomial {
    public final GaloisField field;
    public final int[] coefficients;

    public Polynomial(GaloisField field, int[] coefficients) {
        this.field = field;
        // This strips leading zeros but always keeps the last entry, so the zero polynomial is
        // [0]; for example, [0, 0, 5, 1] becomes [5, 1] with degree 1.
        int first = 0;
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        int[] kept = new int[coefficients.length - first];
        System.arraycopy(coefficients, first, kept, 0, kept.length);
        this.coefficients = kept;
    }

    public int degree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        // This check is valid only because the constructor trims the array: a leading 0 can remain
        // only in the single-entry array [0].
        return coefficients[0] == 0;
    }

    public int coefficientAt(int degree) {
        // Degree 0 is the last entry; for [5, 1], coefficientAt(1) is 5, and any degree above
        // degree() falls outside the array.
        return coefficients[coefficients.length - 1 - degree];
    }

    public Polynomial add(Polynomial other) {
        // Coefficients are added with XOR, aligned from the lowest degree. For example, [1, 2, 3]
        // + [4, 5] gives offset 1 and [1, 2^4, 3^5] = [1, 6, 6]. If the leading terms cancel, the
        // constructor trims the result, so [3, 1] + [3, 2] becomes [1].
        int[] longer = coefficients.length >= other.coefficients.length ? coefficients : other.coefficients;
        int[] shorter = longer == coefficients ? other.coefficients : coefficients;
        int[] sum = longer.clone();
        int offset = longer.length - shorter.length;
        for (int i = 0; i < shorter.length; i++) {
            sum[offset + i] ^= shorter[i];
        }
        return new Polynomial(field, sum);
    }

    public Polynomial scale(int factor) {
        // A factor of 0 makes every product 0, and the constructor then reduces the result to [0].
        int[] product = new int[coefficients.length];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.multiply(coefficients[i], factor);
        }
        return new Polynomial(field, product);
    }

    public int evaluateAt(int point) {
        // This is Horner's rule in the field: for [a, b, c] it computes (a·x ^ b)·x ^ c, which
        // needs one multiply per coefficient after the first.
        int value = coefficients[0];
        for (int i = 1; i < coefficients.length; i++) {
            value = field.multiply(point, value) ^ coefficients[i];
        }
        return value;
    }
}
