package com.bradevik.cockroach.activityfinish;

import android.os.Message;

/**
 * Finishes the Activity whose lifecycle message failed on the main thread. Each method takes the
 * failed message: launch (the token sits inside msg.obj), resume, pause and stop (msg.obj).
 */
public interface MessageHandler {

    void finishFromMessageToken(Message msg);

    void finishFromMessageObj(Message msg);

    void finishFromMessageObjAlt(Message msg);

    void finishFromMessageObjAltTwo(Message msg);
}
