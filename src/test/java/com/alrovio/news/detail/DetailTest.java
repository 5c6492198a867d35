package com.alrovio.news.detail;

import android.app.Activity;

import com.alrovio.news.AppTest;
import com.alrovio.news.util.ContentRouter;

import org.robolectric.Robolectric;

/** Base of the detail-screen tests: a screen opened as a list row opens it. */
public abstract class DetailTest extends AppTest {

    /** Opens a detail screen the way a list row does: ContentRouter with the row's code, type and API. */
    protected <T extends Activity> T open(Class<T> cls, String code, int type) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ContentRouter.openByType(list, code, type, server.epgUrl() + "detail/" + code);
        return Robolectric.buildActivity(cls, waitForStart(list, cls)).setup().get();
    }
}
