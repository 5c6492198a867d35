/*
 * Drives the comment, like, collect and share controls on detail screens opened through
 * DetailTest.open, and checks both the widgets and what the test server recorded in server.state.
 * Sign-in goes straight through UserDataSource and blocks on each Rx result, so a test can sign in
 * before a screen opens or while one is already open. The title and spinning helpers read the
 * label and the progress bar nested inside a like or collect view. Saved comments, likes and
 * favourites are read back from the server state, by position or by a substring of its JSON text.
 */
package com.alrovio.news.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrovio.news.R;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.vo.Share;
import com.alrovio.news.uimodule.detail.images.ImagesActivity;
import com.alrovio.news.uimodule.detail.imagetext.ImageTextActivity;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninActivity;
import com.alrovio.news.view.ShareDialog;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** On a detail screen: comments, like and collect, share. */
public class ActionsTest extends DetailTest {

    /** Signs in through the app's own data source, which stores the member as the sign-in screen does. */
    private String signIn(String mobile) {
        UserDataSource users = UserDataSource.newInstance(context);
        // The SMS request has to come first, because the sign-in call below reads the code the
        // server issued for this same number; toBlocking().first() makes each call finish before
        // the next one starts.
        users.sendSms(mobile, "1", "android").toBlocking().first();
        return users.codeRegisterOrSignin(mobile, server.smsCode(mobile), "2.0.18", "28").toBlocking().first()
                .getMember().getUserId();
    }

    /**
     * Reads the label inside a like or collect view. The tests expect it to read 赞 when there is
     * no like and the count, such as 1, after one like.
     */
    private static String title(Activity a, int favorView) {
        return ((TextView) a.findViewById(favorView).findViewById(R.id.tv_favor)).getText().toString();
    }

    /**
     * True while the view's own progress bar is VISIBLE. The tests wait for this to turn false
     * before they check a result, and the failed-load test needs it to stay false.
     */
    private static boolean spinning(Activity a, int favorView) {
        return a.findViewById(favorView).findViewById(R.id.progresbar).getVisibility() == View.VISIBLE;
    }

    @Test
    public void postsCommentOnceSignedIn() {
        ImageTextActivity article = open(ImageTextActivity.class, "n02", 12);
        waitFor("the article", () -> shows(article, "全省春耕备耕工作有序推进") && shows(article, "评论(0)"));
        // The first tap happens while signed out, so it must start CodeSigninActivity instead of
        // opening the input.
        article.findViewById(R.id.tv_comment).performClick();
        waitForStart(article, CodeSigninActivity.class);

        // Signs in while the article stays open; the second tap on the same button must now open
        // the comment dialog.
        String userId = signIn("13900001111");
        article.findViewById(R.id.tv_comment).performClick();
        // Running the main looper lets the dialog show before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment)).setText("   ");
        input.findViewById(R.id.btn_send).performClick();
        // Input made only of spaces is refused with this toast.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // The looper runs first so that any pending dismiss would already have happened; the
        // dialog must still be open.
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.et_comment)).setText("  春耕正当时  ");
        // The padded text is sent; the page and the server are both expected to hold it without
        // the outer spaces.
        input.findViewById(R.id.btn_send).performClick();

        waitFor("the posted comment", () -> shows(article, "春耕正当时") && shows(article, "评论(1)"));
        assertTrue(shows(article, "用户1111"));
        // The newest comment is taken as the last element of the server's comments array.
        JsonElement saved = server.state("comments").getAsJsonArray().get(server.state("comments").getAsJsonArray().size() - 1);
        assertEquals("n02", saved.getAsJsonObject().get("contentCode").getAsString());
        assertEquals("春耕正当时", saved.getAsJsonObject().get("comment").getAsString());
        assertEquals(userId, saved.getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void likesAndCollectsAnItem() {
        // Signing in before the screen opens means the action bar loads in this user's state.
        String userId = signIn("13900002222");
        ImageTextActivity article = open(ImageTextActivity.class, "n03", 13);
        waitFor("the action bar", () -> shows(article, "大理古城夜市：一条街吃遍云南味道")
                && "赞".equals(title(article, R.id.ic_likee)) && !spinning(article, R.id.ic_collection));

        article.findViewById(R.id.ic_likee).performClick();
        waitFor("the like", () -> "1".equals(title(article, R.id.ic_likee)) && !spinning(article, R.id.ic_likee));
        assertTrue(article.findViewById(R.id.ic_likee).isSelected());
        // This substring check depends on the server writing user before contentCode in each like.
        assertTrue(server.state("likes").toString().contains("{\"user\":\"" + userId + "\",\"contentCode\":\"n03\""));

        article.findViewById(R.id.ic_collection).performClick();
        waitFor("the favourite", () -> article.findViewById(R.id.ic_collection).isSelected() && !spinning(article, R.id.ic_collection));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Favourites are kept per user id; the first entry must be this article.
        assertEquals("n03", server.state("favourites").getAsJsonObject().get(userId).getAsJsonArray().get(0)
                .getAsJsonObject().get("contentCode").getAsString());

        // Tapped again, both are taken back.
        article.findViewById(R.id.ic_likee).performClick();
        // A second tap undoes the like, so the label goes back to 赞.
        waitFor("the like taken back", () -> "赞".equals(title(article, R.id.ic_likee)) && !spinning(article, R.id.ic_likee));
        article.findViewById(R.id.ic_collection).performClick();
        waitFor("the favourite taken back", () -> "已经取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!article.findViewById(R.id.ic_likee).isSelected() && !article.findViewById(R.id.ic_collection).isSelected());
        // Both undos must leave the server lists empty.
        assertEquals("[]", server.state("likes").toString());
        assertEquals("[]", server.state("favourites").getAsJsonObject().get(userId).toString());
    }

    /** Liking or collecting an item whose detail did not load sends nothing and leaves no spinner. */
    @Test
    public void likeOnAnItemThatDidNotLoadLeavesNoSpinner() {
        signIn("13900003333");
        ImagesActivity gallery = open(ImagesActivity.class, "n99", 16);
        // Type 16 with an unknown code, so the detail fails to load and the error text is shown.
        waitFor("the error", () -> shows(gallery, "内容不存在") && "赞".equals(title(gallery, R.id.ic_likee)));
        gallery.findViewById(R.id.ic_likee).performClick();
        gallery.findViewById(R.id.ic_collection).performClick();
        // The looper runs so that any spinner the taps started would be showing by now.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!spinning(gallery, R.id.ic_likee) && !spinning(gallery, R.id.ic_collection));
        // The like button must still have a click listener, so it can be tapped again later.
        assertTrue(gallery.findViewById(R.id.ic_likee).hasOnClickListeners());
        assertEquals(0, server.state("likes").getAsJsonArray().size());
    }

    @Test
    public void sharesAnItemToAnInstalledClient() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a client package with the shadow package manager, so only that share target
        // counts as installed.
        shadowOf(context.getPackageManager()).installPackage(wechat);
        ImageTextActivity article = open(ImageTextActivity.class, "n04", 11);
        waitFor("the article", () -> shows(article, "一碗过桥米线的讲究"));
        article.findViewById(R.id.ic_share).performClick();
        // The ShareDialog is built from the intent the article started, and its share extra is
        // then read from that intent.
        ShareDialog dialog = Robolectric.buildActivity(ShareDialog.class, waitForStart(article, ShareDialog.class)).setup().get();
        Share share = dialog.getIntent().getParcelableExtra("extra_share");
        // The share URL is built from the server base URL, share/imagetxt/ and the item code.
        assertEquals(server.baseUrl() + "share/imagetxt/n04", share.getUrl());
        assertEquals("一碗过桥米线的讲究", share.getTitle());

        click(dialog.getWindow().getDecorView(), "QQ");
        // A target whose client is not installed only shows a toast.
        assertEquals("该应用未安装", ShadowToast.getTextOfLatestToast());
        click(dialog.getWindow().getDecorView(), "微信");
        // The installed target goes ahead until a success toast appears.
        waitFor("the share result", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
