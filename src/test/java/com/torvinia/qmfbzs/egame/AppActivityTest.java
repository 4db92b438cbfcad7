/*
 * Drives AppActivity under Robolectric and checks what it sends to the stubbed SDKs and the native
 * side by reading the log lines those stubs and the activity write under fixed tags. Native entry
 * points are private static methods, so nativeCall reaches them by reflection, and lastLog reads
 * only the most recent message for a tag. EgamePay.paid is static and shared by all tests, so it
 * is reset after each one.
 */
package com.torvinia.qmfbzs.egame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import cn.egame.terminal.paysdk.EgamePay;

import java.lang.reflect.Method;
import java.util.List;

import org.cocos2dx.cpp.JniTestHelper;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() {
        // setup() runs the lifecycle up to resume, so every test starts with onCreate's log lines
        // already written.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void unpaid() {
        // Without this reset, a test that sets paid would make purchases succeed in tests that run
        // later.
        EgamePay.paid = false;
    }

    /** Calls a private static method as the engine's native side does. */
    private static Object nativeCall(Class<?> owner, String name, Object... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            // getDeclaredMethod needs exact parameter types, so Integer is mapped to the primitive
            // int; any other argument uses its runtime class, so a null argument throws here.
            types[i] = args[i] instanceof Integer ? int.class : args[i].getClass();
        }
        Method method = owner.getDeclaredMethod(name, types);
        method.setAccessible(true);
        // The receiver is null because the target methods are static.
        return method.invoke(null, args);
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Gives null when the tag was never logged; only the latest entry is checked, so earlier
        // lines are not compared.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void startShowsEngineViewAndTellsNativeThePackage() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertEquals(activity.getString(org.telmefen.PopGem.R.string.app_name), activity.getTitle().toString());
        assertEquals("setPackageName org.telmefen.PopGem", lastLog("cocos2dcpp"));
        assertEquals("init", lastLog("EgamePay"));
    }

    @Test
    public void leaveDialogCancelGoesOnAndConfirmExits() throws Exception {
        nativeCall(JniTestHelper.class, "showTipDialog");
        // The dialog is posted to the main looper, so it only exists after the queued work runs.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("要离开游戏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancel must close the dialog and leave the activity running.
        assertFalse(activity.isFinishing());

        nativeCall(JniTestHelper.class, "showTipDialog");
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Confirm must report exitApp to the native side and then finish the activity.
        assertEquals("exitApp", lastLog("cocos2dcpp"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buyReportsFailureOrSuccessToNative() throws Exception {
        // paid starts false, so the stub answers payFailed; index 3 maps to the TOOL3 alias.
        nativeCall(AppActivity.class, "payGold", 3);
        assertEquals("pay TOOL3", lastLog("EgamePay"));
        assertEquals("购买道具：[6元钻石] 失败！", ShadowToast.getTextOfLatestToast());
        // A failed purchase reports 0 to the native side, not the index.
        assertEquals("payOK 0", lastLog("cocos2dcpp"));

        EgamePay.paid = true;
        nativeCall(AppActivity.class, "payGold", 6);
        assertEquals("购买道具：[18元钻石] 成功！", ShadowToast.getTextOfLatestToast());
        // A successful purchase reports the index itself, here 6.
        assertEquals("payOK 6", lastLog("cocos2dcpp"));

        nativeCall(AppActivity.class, "payGold", 9);
        // Index 9 has no price label, so the name in brackets is empty, and the reported value is
        // 0 even though the purchase succeeded.
        assertEquals("购买道具：[] 成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("payOK 0", lastLog("cocos2dcpp"));
    }

    @Test
    public void moreGamesAsksNoPayment() throws Exception {
        // Index 10 must open the more-games page, so the EgamePay and cocos2dcpp logs still hold
        // their onCreate lines and no toast appears.
        nativeCall(AppActivity.class, "payGold", 10);
        assertEquals("more", lastLog("CheckTool"));
        assertEquals("init", lastLog("EgamePay"));
        assertNull(ShadowToast.getLatestToast());
        assertEquals("setPackageName org.telmefen.PopGem", lastLog("cocos2dcpp"));
    }

    @Test
    public void priceLabels() throws Exception {
        assertEquals("1元", nativeCall(AppActivity.class, "getPrice", 1));
        assertEquals("6元", nativeCall(AppActivity.class, "getPrice", 3));
        assertEquals("20元", nativeCall(AppActivity.class, "getPrice", 8));
        // Only indexes 1 to 8 have labels; 0 and 9 give an empty string.
        assertEquals("", nativeCall(AppActivity.class, "getPrice", 0));
        assertEquals("", nativeCall(AppActivity.class, "getPrice", 9));
    }

    @Test
    public void pauseAndResumeReachAnalytics() {
        controller.pause();
        assertEquals("onPause", lastLog("EgameAgent"));
        controller.resume();
        assertEquals("onResume", lastLog("EgameAgent"));
    }

    @Test
    public void stoiMatchesOnlyOneToEight() {
        for (int i = 1; i <= 8; i++) {
            // Each digit 1 to 8 is built as a one-character string and must map back to its own
            // value.
            assertEquals(i, AppActivity.stoi("" + i));
        }
        assertEquals(0, AppActivity.stoi("0"));
        assertEquals(0, AppActivity.stoi("9"));
        assertEquals(0, AppActivity.stoi(""));
    }
}
