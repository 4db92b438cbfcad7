// Stand-in for the egame payment SDK: no payment service is reached and every purchase answers unpaid
// (payFailed), unless test code sets paid.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EgamePay {
    public static final int ERROR_UNPAID = -1;
    /** Set by test code only. */
    public static boolean paid;

    public static void init(Activity activity) {
        Log.i("EgamePay", "init");
    }

    public static void pay(Context context, Map<String, String> params, EgamePayListener listener) {
        Log.i("EgamePay", "pay " + params.get("toolsAlias"));
        if (paid) {
            listener.paySuccess(params);
        } else {
            listener.payFailed(params, ERROR_UNPAID);
        }
    }
}
