/* Stand-in for an AndroidX (activity) helper, which no reachable registry serves: accepts any object, null too. */
package androidx.activity;

public final class f_2 {
    public static void f(Object value) {
    }
}
