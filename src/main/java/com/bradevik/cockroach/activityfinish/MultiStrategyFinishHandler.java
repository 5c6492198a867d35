/*
 * Implements MessageHandler by closing the activity named in a ClientTransaction message. It takes
 * the activity token from msg.obj and asks the activity manager service, reached by reflection, to
 * finish that activity. finishFromMessageToken tries three ways to get the token in turn, moving
 * to the next only when the previous one throws. The other three handler methods do nothing.
 */
package com.bradevik.cockroach.activityfinish;

import android.app.ActivityManager;
import android.app.servertransaction.ClientTransaction;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 多策略关闭处理器
 * 包含多种关闭方式作为兜底
 */
public class MultiStrategyFinishHandler implements MessageHandler {

    /**
     * The order is a direct cast with getActivityToken(), then the same method by reflection, then
     * the mActivityToken field. Each failure is printed; if all three fail, the message is left
     * unhandled and no exception escapes.
     */
    @Override
    public void finishFromMessageToken(Message msg) {
        try {
            finishFromActivityObj(msg);
        }catch (Throwable e){
            e.printStackTrace();
            try {
                finishFromActivityTokenMethod(msg);
            }catch (Throwable e1){
                e1.printStackTrace();
                try {
                    finishFromActivityTokenField(msg);
                }catch (Throwable e2){
                    e2.printStackTrace();
                }
            }
        }
    }

    private void finishFromActivityObj(Message msg) throws Throwable{
        // A msg.obj of another type throws ClassCastException here, which moves on to the
        // reflective paths.
        ClientTransaction activityObj = (ClientTransaction) msg.obj;
        IBinder token = activityObj.getActivityToken();
        finishActivityByToken(token);
    }

    private void finishFromActivityTokenField(Message msg) throws Throwable{
        Field tokenField = msg.obj.getClass().getDeclaredField("mActivityToken");
        tokenField.setAccessible(true);
        IBinder token = (IBinder) tokenField.get(msg.obj);
        finishActivityByToken(token);
    }

    private void finishFromActivityTokenMethod(Message msg) throws Throwable {
        // getDeclaredMethod sees only methods declared on msg.obj's own class, not inherited ones,
        // and no setAccessible is called here.
        Method getTokenMetod = msg.obj.getClass().getDeclaredMethod("getActivityToken");
        IBinder token = (IBinder) getTokenMetod.invoke(msg.obj);
        finishActivityByToken(token);
    }

    private void finishActivityByToken(IBinder binder) throws Exception {
        Method method = ActivityManager.class.getDeclaredMethod("getService");
        Object ActivityManager = method.invoke(null);
        Class clz = ActivityManager.getClass();
        // The arguments are the token, result code 0, no result data, and 0 for the last int.
        Method finishActivity = clz.getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class, int.class);
        finishActivity.setAccessible(true);
        finishActivity.invoke(ActivityManager, binder, 0, null, 0);
    }

    // 以下消息无需处理
    @Override
    public void finishFromMessageObj(Message msg) {

    }

    @Override
    public void finishFromMessageObjAlt(Message msg) {

    }

    @Override
    public void finishFromMessageObjAltTwo(Message msg) {

    }

}
