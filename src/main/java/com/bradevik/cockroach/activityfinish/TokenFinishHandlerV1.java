/*
 * Finishes an activity through the ActivityManagerNative default instance, found by reflection,
 * calling its three-argument finishActivity with result code 0 and no data. finishFromMessageToken
 * reads a "token" field from msg.obj, while the other three methods expect msg.obj to be the token
 * itself. Every exception, including a wrong type, is printed and swallowed.
 */
package com.bradevik.cockroach.activityfinish;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通过 ActivityManagerNative.finishActivity(IBinder, int, Intent) 关闭 Activity
 */
public class TokenFinishHandlerV1 implements MessageHandler {

    @Override
    public void finishFromMessageToken(Message msg) {
        try {
            // Only a field declared on msg.obj's exact class is found; setAccessible allows it to
            // be read even if private.
            Field tokenField = msg.obj.getClass().getDeclaredField("token");
            tokenField.setAccessible(true);
            finishActivityByToken(((IBinder) tokenField.get(msg.obj)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishFromMessageObj(Message msg) {
        try {
            // All three obj methods handle msg.obj the same way: an obj that is not an IBinder
            // throws ClassCastException, which is caught below.
            finishActivityByToken(((IBinder) msg.obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishFromMessageObjAlt(Message msg) {
        try {
            finishActivityByToken(((IBinder) msg.obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishFromMessageObjAltTwo(Message msg) {
        try {
            finishActivityByToken(((IBinder) msg.obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishActivityByToken(IBinder binder) throws Exception {
        Class ActivityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
        Object ActivityManagerNative = ActivityManagerNativeClass.getDeclaredMethod("getDefault").invoke(null);
        // The method is looked up on the runtime class of the default instance, so it must be
        // declared there, not only inherited.
        Method finishActivity = ActivityManagerNative.getClass().
                getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class);
        finishActivity.invoke(ActivityManagerNative, binder, 0, null);
    }
}
