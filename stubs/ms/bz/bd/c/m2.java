/*
 * Stand-in for m2 of the security SDK's hidden core (package ms.bz.bd.c), which no registry serves.
 * The real one decodes the code's hidden strings; this one decodes nothing and hands back its
 * String argument unchanged.
 */
package ms.bz.bd.c;

public class m2 {
    public static Object a(int kind, int index, long seed, String value, byte[] data) {
        return value;
    }
}
