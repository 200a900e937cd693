/*
 * Stand-in for d2 of the security SDK's hidden core (package ms.bz.bd.c), which no registry serves:
 * reports an event code through android.util.Log.
 */
package ms.bz.bd.c;

import android.util.Log;

public class d2 {
    public static void එ(int code) {
        Log.i("mobsec", "event " + code);
    }
}
