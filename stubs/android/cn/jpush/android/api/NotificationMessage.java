// Stand-in for the JPush SDK (cn.jpush.android), which no registry here serves and whose push
// service cannot be reached: a notification as the receiver gets it.
package cn.jpush.android.api;

public class NotificationMessage {

    public String notificationTitle;
    public String notificationContent;
    /** The extras of the push, as a JSON object string. */
    public String notificationExtras;

    public NotificationMessage() {
    }

    @Override
    public String toString() {
        return "NotificationMessage{notificationTitle='" + notificationTitle + "', notificationContent='"
                + notificationContent + "', notificationExtras='" + notificationExtras + "'}";
    }
}
