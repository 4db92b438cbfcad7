/*
 * Keeps the activity's Handler so native code can call the static showTipDialog, which posts
 * SHOW_DIALOG and makes AppActivity show its quit dialog. exitApp and setPackageName are
 * implemented natively.
 */
package org.cocos2dx.cpp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torvinia.qmfbzs.egame.AppActivity;

import org.cocos2dx.lib.Cocos2dxHandler;

public class JniTestHelper {
	
    static public native void exitApp();
    static public native void setPackageName(String packageName);
    /*为了在回调中去改变cocos ui的内容，通过handler消息传递*/
    private static Handler mHandler = null;
    
    /*保存cocos的handler指针*/
    public static  void init(Handler handler){
        mHandler = handler;
    }
  /*cpp调用的java静态方法*/
    private static void showTipDialog() {
        // Fails with a null handler unless init ran first.
        Message msg = mHandler.obtainMessage();
        msg.what = AppActivity.SHOW_DIALOG;
        msg.obj = new Cocos2dxHandler.DialogMessage("","");
        // Delivered to the Handler passed to init.
        msg.sendToTarget();
        Log.w("ads","sda");
    }
}
