/*
 * Hosts the Cocos2d-x game and connects it to the EgamePay payment SDK and a quit-confirmation
 * dialog. onCreate stores the activity in the static context, hands mHandler to JniTestHelper and
 * initializes payment, so both must happen before payGold runs. payGold sends an item id to
 * EgamePay as the alias "TOOL"+id on the UI thread. The listener reads the item number back from
 * that alias, shows a toast and reports the result to native payOK.
 */
package com.torvinia.qmfbzs.egame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.cpp.JniTestHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity{
    static Cocos2dxActivity context;
    /**
     * Indexed by item number 1 to 8; index 0 is empty and is what stoi returns for an alias it
     * cannot match.
     */
    static final String[] BUTTONS={"","新手礼包","1元钻石","6元钻石","10元钻石","15元钻石","18元钻石","20元钻石","钻石大礼包"};
    static {
        System.loadLibrary("cocos2dcpp");
    }
//	 系统消息处理
    public static final int SHOW_DIALOG = 1;
	/**
	 * Built on the main thread, so a SHOW_DIALOG message posted from any thread shows the dialog
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler() {                              //通过handler进行消息传递刷新ui
		public void handleMessage(Message msg) {                         
		 switch (msg.what) {
		 case SHOW_DIALOG:
		 
		 new AlertDialog.Builder(AppActivity.this)
		 .setTitle("")
		 .setMessage("要离开游戏吗？")
		 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		  @Override
		  public void onClick(DialogInterface dialog, int which) {
		    dialog.dismiss();
		  }
		  }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
		  @Override
		  public void onClick(DialogInterface dialog, int which) {
		   dialog.dismiss();
		   // Only the positive button passes control to native exitApp; cancel just closes the
		   // dialog.
		   JniTestHelper.exitApp();
		  }
		 }).create().show();
		 break;
		 }
		 }
		 };
		 
		 protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  context=this;
		  JniTestHelper.init(mHandler);   
		  JniTestHelper.setPackageName(this.getPackageName());
		  
		  // 初始化支付SDK
		  EgamePay.init(this);
		 }
		 
		 @Override
		 public Cocos2dxGLSurfaceView onCreateView() {
		  Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		  // 游戏不需要处理rgb以外的颜色，可以关掉
		  glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		  
		  return glSurfaceView;
		 }
   @Override
   protected void onPause()
   {
       super.onPause();
       EgameAgent.onPause(this);
   }
   
   @Override
   protected void onResume()
   {
       super.onResume();
       EgameAgent.onResume(this);
   }
	 
		 
		    private static void payGold(int id) {
	// Id 10 opens CheckTool.more instead of a payment; any other id becomes an alias, for example
	// 3 gives "TOOL3".
	if ( id == 10 )
	{
		CheckTool.more(context);
	}
	else
	{
		final HashMap<String, String> payParams = new HashMap<String, String>();//支付参数
		payParams.put("toolsAlias", toolsAlias(id));
		payParams.put("toolsDesc", "8888888");
		
		// The payment call is moved to the UI thread; payParams is final so the Runnable can
		// capture it.
		context.runOnUiThread(new Runnable() {

			public void run() {
				EgamePay.pay(context, payParams, new EgamePayListener() {

					@Override
					public void paySuccess(Map<String, String> params) {
						String sindex = params.get("toolsAlias");
						// Only the last character is parsed: "TOOL6" gives 6, "18元钻石".
						int index = stoi(sindex.substring(sindex.length()-1));
						String result="购买道具：["+BUTTONS[index]+"] 成功！";
						Toast.makeText(context, result, Toast.LENGTH_SHORT)
							.show();
						// Success reports the parsed item number; failure and cancel below always
						// report 0.
						payOK(index);
					}

					@Override
					public void payFailed(Map<String, String> params, int errorInt) {
						String sindex = params.get("toolsAlias");
						int index = stoi(sindex.substring(sindex.length()-1));
						String result="购买道具：["+BUTTONS[index]+"] 失败！";
						Toast.makeText(context, result, Toast.LENGTH_SHORT)
							.show();
						payOK(0);
					}

					@Override
					public void payCancel(Map<String, String> params) {
						String sindex = params.get("toolsAlias");
						int index = stoi(sindex.substring(sindex.length()-1));
						String result="购买道具：["+BUTTONS[index]+"] 取消！";
						Toast.makeText(context, result, Toast.LENGTH_SHORT)
							.show();
						payOK(0);
					}
					});
			}});
	}
}
		    private static String toolsAlias(int n) {
		    	return "TOOL"+n;
		    }
		    /**
		     * Maps 1 to 8 to a price string, for example 3 gives "6元"; any other number gives "".
		     */
		    private static String getPrice(int n) {//返回对应价格
		    	if ( n>=1 && n<=8)
		    	{
		    		int []prices={
		    		1,1,6,10,15,18,20,20
		    		};
		    		return prices[n-1]+"元";
		    	}
		    	return "";
		    }
		    /**
		     * Accepts only "1" to "8" and returns that number; any other string, such as "0" or
		     * "9", returns 0.
		     */
		    static int stoi(String s){
		    	for (int i=1;i<9;++i)
		    	{
		    		if ( s.equals(""+i))
		    			return i;
		    	}
		    	return 0;
		    }
		    /**
		     * Native callback that receives the purchased item number, or 0 when no purchase
		     * succeeded.
		     */
		    public static native void payOK(int index);
}
