/*
 * Stand-in for k1 of the security SDK's hidden core (package ms.bz.bd.c), which no registry serves:
 * answers the SDK's running state.
 */
package ms.bz.bd.c;

public class k1 {
    private static final Object RUNNING = new Object();

    public static Object එ() {
        return RUNNING;
    }
}
