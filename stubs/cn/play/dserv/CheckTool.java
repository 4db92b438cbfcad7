// Stand-in for egame's more-games page: the call is only reported to the log.
package cn.play.dserv;

import android.content.Context;
import android.util.Log;

public class CheckTool {
    public static void more(Context context) {
        Log.i("CheckTool", "more");
    }
}
