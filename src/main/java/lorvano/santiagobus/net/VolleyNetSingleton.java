/*
 * Declares a static instance slot and a context field, with no methods.
 */
package lorvano.santiagobus.net;

import android.content.Context;

public class VolleyNetSingleton {
    private static VolleyNetSingleton mInstance;
    private Context mContext;


}
