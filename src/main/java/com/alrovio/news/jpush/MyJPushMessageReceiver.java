/*
 * Handles JPush callbacks. Connection, registration and notification arrival are only logged. When
 * a notification is tapped, its JSON extras are parsed into a PushItem and a screen is opened
 * based on the item's movie type. If the app is already running, or the type is "web", the
 * matching screen starts directly. Otherwise WelcomeActivity starts with a data URI that carries
 * the type and item code, so the routing can happen after launch.
 */
package com.alrovio.news.jpush;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import timber.log.Timber;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.alrovio.news.data.vo.PushItem;
import com.alrovio.news.uimodule.MainActivity;
import com.alrovio.news.uimodule.detail.BaseDetailActivity;
import com.alrovio.news.uimodule.detail.images.ImagesActivity;
import com.alrovio.news.uimodule.detail.imagetext.ImageTextActivity;
import com.alrovio.news.uimodule.detail.linkdetail.LinkDetailActivity;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailActivity;
import com.alrovio.news.uimodule.detail.subjectdetail.SubjectDetailActivity;
import com.alrovio.news.uimodule.minecamera.detail.CameraImageDetailActivity;
import com.alrovio.news.uimodule.minecamera.detail.CameraVideoDetailActivity;
import com.alrovio.news.uimodule.welcome.WelcomeActivity;
import com.alrovio.news.util.ContentRouter;
import com.alrovio.news.util.StringUtils;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onConnected(Context context, boolean b) {
        super.onConnected(context, b);
        Timber.d("onConnected");
    }

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        Timber.d("onRegister" + s);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        Timber.d("onNotifyMessageArrived--%s",notificationMessage.toString());
        Timber.d("onNotifyMessageArrived--notificationTitle--%s",notificationMessage  .notificationTitle);
        Timber.d("onNotifyMessageArrived--notificationContent--%s",notificationMessage  .notificationContent);
        Timber.d("onNotifyMessageArrived--notificationExtras--%s",notificationMessage  .notificationExtras);

    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        Timber.d("onNotifyMessageOpened--%s",notificationMessage.notificationExtras);
        String extrasStr=notificationMessage.notificationExtras;
        // A notification with no extras opens nothing.
        if (TextUtils.isEmpty(extrasStr))return;

        PushItem item=new Gson().fromJson(extrasStr,PushItem.class);
        String movie_type=item.getMovieType();
        String itemCode=item.getItemCode();
        String url=item.getUrl();
        // Without a movie type there is no route, so the tap is ignored.
        if (TextUtils.isEmpty(movie_type))return;

        String type=movie_type;
        // A receiver's context has no task, so each screen started from it gets a new one.
        context = new ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                // addFlags changes the same Intent and returns it, so every start call below gets
                // FLAG_ACTIVITY_NEW_TASK.
                super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
        // A "web" push skips the welcome screen even when the app is not running.
        if (BaseDetailActivity.isAppRunning(context)||StringUtils.isSameText(type,"web")) {
            switch (type) {
                case "link":
                    LinkDetailActivity.start(context, url);
                    break;
                case "video":
                // Videos and lives share the same detail screen, as do columns and series below.
                case "live":
                    ShortVideoDetailActivity.start(context, itemCode, url);
                    break;
                case "column":
                case "series":
                    SubjectDetailActivity.start(context, itemCode, url);
                    break;
                case "gallery":
                    ImagesActivity.start(context, itemCode, url);
                    break;
                case "imagetxt":
                    ImageTextActivity.start(context, itemCode, url);
                    break;
                case "wopai_video":
                    CameraVideoDetailActivity.start(context, itemCode, url, false);
                    break;
                case "wopai_vote":
                case "wopai_image":
                    CameraImageDetailActivity.start(context, itemCode, url, false);
                    break;
                case "home":
                    MainActivity.start(context);
                    break;
                case "web":
                    ContentRouter.openUrl(context, url);
                    break;
                // A "text" push opens nothing.
                case "text":
                    break;

                // Any unrecognised type falls back to the main screen.
                default:
                    MainActivity.start(context);
                    break;
            }
        }else {
            Intent goIndex = new Intent(context, WelcomeActivity.class);
            // The query is appended to the push URL. For example, url "u", type "video" and
            // itemCode "42" give "u?movieType=video&itemCode=42".
            goIndex.setData(Uri.parse(url + "?movieType=" + type + "&itemCode=" + itemCode));
            // setFlags replaces any earlier flags, and the wrapper adds NEW_TASK again when
            // starting the activity.
            goIndex.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(goIndex);
        }
    }
}
