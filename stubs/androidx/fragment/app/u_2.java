/* Stand-in for an AndroidX (fragment) holder, which no reachable registry serves: one int chosen at construction. */
package androidx.fragment.app;

public final class u_2 {
    public final int a;

    public u_2(int a) {
        this.a = a;
    }
}
