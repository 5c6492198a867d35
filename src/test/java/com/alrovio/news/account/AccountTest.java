/*
 * Exercises the signed-in user's screens against the test server, building each activity with
 * Robolectric and reading the server's state to confirm what the app sent. Most tests first sign
 * in through UserDataSource by binding the WeChat identity to a fixed mobile. They then drive
 * views by id, idle the main looper so queued work and dialogs show, and wait on toasts or
 * preference values. Robolectric does not launch the screens the app starts, so the tests take the
 * started intent and build the next screen from it. Small helpers find a shown dialog fragment's
 * dialog, a list row's view, the latest toast, and a copy of a server account by mobile.
 */
package com.alrovio.news.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.EditText;
import android.widget.TextView;

import com.alrovio.news.AppTest;
import com.alrovio.news.R;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.vo.YMediaItem;
import com.alrovio.news.sdk.LocationClientManager;
import com.alrovio.news.uimodule.MainActivity;
import com.alrovio.news.uimodule.me.ChangeAvatorActivity;
import com.alrovio.news.uimodule.me.ChangeInfoActivity;
import com.alrovio.news.uimodule.me.ChangeNameActivity;
import com.alrovio.news.uimodule.setting.SettingActivity;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninActivity;
import com.alrovio.news.uimodule.webview.WebViewActivity;
import com.alrovio.news.uimodule.feedback.FeedBackActivity;
import com.alrovio.news.util.AppInstallUtil;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.PrefsUtil;
import com.alrovio.news.view.EpgServerSelectDialog;
import com.alrovio.news.view.FontScaleDialog;
import com.alrovio.news.view.CustomSelectDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The signed-in user's screens (bound accounts, Me tab, profile, feedback, settings). */
public class AccountTest extends AppTest {

    /**
     * The fixed mobile shared by the sign-in helper and the account lookups, so every check reads
     * the account that was bound.
     */
    private static final String MOBILE = "13800138000";


    /** Signs in through the app's data source with WeChat's identity, binding it to the phone. */
    private void signInWithWechat() {
        UserDataSource users = UserDataSource.newInstance(context);
        // An SMS code is requested first so the server has one to hand back through smsCode for
        // the bind call.
        users.sendSms(MOBILE, "1", "android").toBlocking().first();
        users.bindWechatAccount(MOBILE, server.smsCode(MOBILE), "weixin-user", "", "", "0", "2", "")
                .toBlocking().first();
    }

    @Test
    public void bindsQqInSettings() {
        signInWithWechat();
        // Installing a package under QQ's name is what lets the QQ row in the bound-accounts list
        // act.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(context.getPackageManager()).installPackage(qq);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The account container shows only when signed in; changesSettings, which does not sign
        // in, sees it GONE.
        assertEquals(View.VISIBLE, a.findViewById(R.id.account_container).getVisibility());
        RecyclerView rows = a.findViewById(R.id.bind_account_fragment).findViewById(R.id.recyclerview);
        // Four platforms, each giving a name and a status, make eight texts; only the WeChat row
        // starts out bound.
        waitFor("the bound accounts", () -> rows.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("QQ", "未绑定", "新浪微博", "未绑定", "微信", "已经绑定", "支付宝", "未绑定"), texts(rows));

        // Row 0 is QQ. The bind completes asynchronously, so the test waits on the status text and
        // then checks that the server stored the QQ identity under key 1.
        row(rows, 0).performClick();
        waitFor("QQ bound", () -> texts(rows).get(1).equals("已经绑定"));
        assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("qq-user", account(MOBILE).getAsJsonObject("thirds").get("1").getAsString());
    }

    /** The Me tab follows the sign-in state; about, privacy and agreement open the pages getConfig gave. */
    @Test
    public void meTabShowsStateAndPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 4 in the tab bar's list opens the Me tab; idling lets the fragment transaction
        // commit so the lookup by tag finds the fragment.
        row(main.findViewById(R.id.tabhost_fragment).findViewById(R.id.recyclerview), 4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View me = main.getSupportFragmentManager().findFragmentByTag("tag_mefragment").getView();
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_unsignin).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.ll_signin).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.feedback).getVisibility());
        // Signed out, tapping the header starts code sign-in; the test only checks that it was
        // started.
        me.findViewById(R.id.ll_unsignin).performClick();
        waitForStart(main, CodeSigninActivity.class);

        // After signing in outside the tab, idling alone is enough for the tab already on screen
        // to switch to its signed-in views.
        signInWithWechat();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, me.findViewById(R.id.ll_unsignin).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.feedback).getVisibility());
        assertEquals("彩云听友", ((TextView) me.findViewById(R.id.tv_nickname)).getText().toString());

        int[] entries = {R.id.aboutus, R.id.fragment_me_privacy, R.id.fragment_me_agreement};
        String[] pages = {"about", "privacy", "agreement"};
        // Entries and page names pair up by index; for example, the about entry must open the base
        // URL followed by page/about.html.
        for (int k = 0; k < entries.length; k++) {
            me.findViewById(entries[k]).performClick();
            assertEquals(server.baseUrl() + "page/" + pages[k] + ".html",
                    waitForStart(main, WebViewActivity.class).getStringExtra("extra_url"));
        }
    }

    /** Nickname, then avatar (album, square crop on uCrop's screen, upload, update), from the profile screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // uCrop's screen decodes, shows and crops the picture
    public void editsNicknameAndAvatar() throws Exception {
        signInWithWechat();
        ChangeInfoActivity info = Robolectric.buildActivity(ChangeInfoActivity.class).setup().get();
        assertTrue(texts(info.findViewById(R.id.item_nickname)).contains("彩云听友"));
        info.findViewById(R.id.item_nickname).performClick();
        // The name screen is built from the intent the profile screen started.
        ChangeNameActivity name = Robolectric.buildActivity(ChangeNameActivity.class,
                waitForStart(info, ChangeNameActivity.class)).setup().get();
        EditText field = name.findViewById(R.id.et_name);
        assertEquals("彩云听友", field.getText().toString());
        // The padded input checks that the name is trimmed before it is saved, both locally and on
        // the server.
        field.setText(" 新名字 ");
        name.findViewById(R.id.change).performClick();
        waitFor("the new name", () -> "新名字".equals(MemberUtil.getNickName(context)));
        assertEquals("新名字", account(MOBILE).get("nickName").getAsString());

        // Camera and storage are granted in advance so the avatar screen does not stop on a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.item_avator).performClick();
        ChangeAvatorActivity avatar = Robolectric.buildActivity(ChangeAvatorActivity.class,
                waitForStart(info, ChangeAvatorActivity.class)).setup().get();
        avatar.findViewById(R.id.btn_change).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 of the select dialog is the album choice; picking it starts the album for a
        // result.
        RecyclerView choices = dialog(avatar, CustomSelectDialog.class).findViewById(R.id.recyclerview);
        row(choices, 1).performClick();
        Intent gallery = shadowOf(avatar).getNextStartedActivityForResult().intent;
        // A 400x300 blue JPEG is written to the path the album result will point at, so the crop
        // has a non-square picture to work on.
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg");
        picked.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<YMediaItem> items = new ArrayList<>();
        items.add(new YMediaItem("1", "picked", "Camera", picked.getPath(), 0, picked.length()));
        // The album result goes back with request code 30001 and an extra_media list of one item;
        // the avatar screen answers by starting the crop for a result.
        shadowOf(avatar).receiveResult(gallery, 30001, new Intent().putParcelableArrayListExtra("extra_media", items));
        Intent crop = shadowOf(avatar).getNextStartedActivityForResult().intent;
        // Resolving the crop intent confirms it names uCrop's activity as declared in the
        // manifest.
        assertEquals(UCropActivity.class.getName(), crop.resolveActivity(context.getPackageManager()).getClassName());
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // uCrop loads the picture asynchronously, so cropping waits until the crop view has a
        // drawable.
        waitFor("the picture", () -> ((UCropView) cropper.findViewById(com.yalantis.ucrop.R.id.ucrop))
                .getCropImageView().getDrawable() != null);
        // The crop menu item makes uCrop write the cropped file and finish; the next lines check
        // for RESULT_OK.
        shadowOf(cropper).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        waitFor("the crop", cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop result is handed back by hand, which starts the upload and the profile update.
        shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        toast("头像修改成功,审核通过之后会展示!");
        // The stored head image is a URL under the server's files path and matches the server's
        // copy of the account.
        assertTrue(MemberUtil.getHeadImage(context).startsWith(server.baseUrl() + "files/"));
        assertEquals(MemberUtil.getHeadImage(context), account(MOBILE).get("headImage").getAsString());
        File cropped = new File(UCrop.getOutput(shadowOf(cropper).getResultIntent()).getPath());
        // The first upload on the server must have the same size as the cropped file uCrop wrote.
        assertEquals(cropped.length(), server.state("uploads").getAsJsonArray().get(0).getAsJsonObject().get("size").getAsInt());
        // inJustDecodeBounds reads only the dimensions; equal width and height from a 400x300
        // source shows that a 1:1 crop was used.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getPath(), size);
        assertTrue(size.outWidth > 0 && size.outWidth == size.outHeight); // the square the app asks for
    }

    @Test
    public void logsOut() {
        signInWithWechat();
        String token = MemberUtil.getAccessToken(context);
        // open clears the finished mark, so the isFinishing check at the end reflects the logout.
        ChangeInfoActivity info = open(ChangeInfoActivity.class, new Intent(context, ChangeInfoActivity.class));
        assertEquals("退出登录", ((TextView) info.findViewById(R.id.btn_logout)).getText().toString());
        info.findViewById(R.id.btn_logout).performClick();
        toast("已经退出登录");
        assertFalse(MemberUtil.isSignedIn(context));
        // Logging out also removes the token on the server, not just on the device.
        assertFalse(server.state("tokens").getAsJsonObject().has(token));
        assertTrue(info.isFinishing());
    }

    /** Signed out, sending leads to sign-in; signed in, the server holds the text and the screen closes. */
    @Test
    public void sendsFeedback() {
        FeedBackActivity a = open(FeedBackActivity.class, new Intent(context, FeedBackActivity.class));
        // On this layout the send button has the id btn_signin. It is enabled only for text that
        // is not blank, so three spaces leave it off.
        View send = a.findViewById(R.id.btn_signin);
        ((TextView) a.findViewById(R.id.et_content)).setText("   ");
        assertFalse(send.isEnabled());
        ((TextView) a.findViewById(R.id.et_content)).setText(" 字体太小了 ");
        assertTrue(send.isEnabled());
        // Signed out, the click leads to code sign-in instead of sending.
        send.performClick();
        waitForStart(a, CodeSigninActivity.class);

        signInWithWechat();
        // After sign-in the same screen sends; the stored advice is trimmed and carries the
        // signed-in user's id.
        send.performClick();
        toast("反馈提交成功!");
        JsonObject advice = server.state("advice").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("字体太小了", advice.get("advice").getAsString());
        assertEquals(MemberUtil.getUserId(context), advice.get("user").getAsString());
        assertTrue(a.isFinishing());
    }

    /** Wi-Fi autoplay, font size, EPG server, version taps into develop mode, copying the push id. */
    @Test
    public void changesSettings() {
        LocationClientManager.getInstance().initAllSdk(); // as the splash does: JPush registers the device
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Not signed in here, so the bound-accounts block is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.account_container).getVisibility());
        Switch wifi = a.findViewById(R.id.switch_wifi);
        // The Wi-Fi autoplay switch starts checked; one click stores true under the auto-stop key.
        assertTrue(wifi.isChecked());
        wifi.performClick();
        assertTrue(PrefsUtil.getBoolean3(context, context.getString(R.string.prefer_wift_auto_stop)));

        assertTrue(texts(a.findViewById(R.id.btn_fontscale)).contains("中"));
        a.findViewById(R.id.btn_fontscale).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View font = dialog(a, FontScaleDialog.class).findViewById(R.id.custom_indicator_by_java);
        ((SeekBar) ((ViewGroup) font).getChildAt(1)).setProgress(2);
        assertEquals(120, DomainPrefs.getFontScale(context));
        assertTrue(texts(a.findViewById(R.id.btn_fontscale)).contains("大"));

        assertTrue(texts(a.findViewById(R.id.change_epg)).contains(server.epgUrl()));
        a.findViewById(R.id.change_epg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView servers = dialog(a, EpgServerSelectDialog.class).findViewById(R.id.recyclerview);
        // Row 3 of the server list is the test host; picking it changes the label and rewrites the
        // epgServer field of the saved domain JSON.
        row(servers, 3).performClick();
        assertTrue(texts(a.findViewById(R.id.change_epg)).contains("http://test.newsapp.example/epg"));
        assertTrue(PrefsUtil.getString2(context, R.string.prefer_p_domain).contains("\"epgServer\":\"http://test.newsapp.example/epg\""));

        View version = a.findViewById(R.id.version);
        assertTrue(texts(version).contains("V" + AppInstallUtil.getVersionName(context)));
        // The looper is idled after each tap so its toast is posted. After 20 taps the toast says
        // ten more are needed and the develop view stays hidden; the thirtieth tap shows it with
        // develop mode on.
        for (int k = 1; k <= 20; k++) {
            version.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("再点击10次进入优化体验模式", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.ll_develop_view).getVisibility());
        for (int k = 21; k <= 30; k++) {
            version.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_develop_view).getVisibility());
        assertTrue(((Switch) a.findViewById(R.id.switch_develop_mode)).isChecked());
        // The push row holds a label and the registration id; clicking it copies the second text
        // to the clipboard.
        List<String> pushRow = texts(a.findViewById(R.id.jpush));
        assertEquals(2, pushRow.size());
        a.findViewById(R.id.jpush).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(pushRow.get(1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The host dialog still picks after the screen is recreated (a turn); with no stored setting a pick saves nothing. */
    @Test
    public void epgServerPickAfterRecreationAndWithoutSetting() {
        // The dialog is opened, then the activity is recreated; the fragment manager brings the
        // dialog back, and a pick from it must still reach the new activity.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.get().findViewById(R.id.change_epg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SettingActivity a = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        row(dialog(a, EpgServerSelectDialog.class).findViewById(R.id.recyclerview), 3).performClick();
        assertTrue(texts(a.findViewById(R.id.change_epg)).contains("http://test.newsapp.example/epg"));

        // Removing the stored domain and clearing DomainPrefs' cached static field leaves no
        // setting at all, so a pick shows no host and the preference stays empty.
        PrefsUtil.remove2(context, context.getString(R.string.prefer_p_domain));
        ReflectionHelpers.setStaticField(DomainPrefs.class, "domain", null);
        SettingActivity bare = Robolectric.buildActivity(SettingActivity.class).setup().get();
        bare.findViewById(R.id.change_epg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(dialog(bare, EpgServerSelectDialog.class).findViewById(R.id.recyclerview), 3).performClick();
        assertFalse(texts(bare.findViewById(R.id.change_epg)).contains("http://test.newsapp.example/epg"));
        assertEquals("", PrefsUtil.getString2(context, R.string.prefer_p_domain));
    }

    /**
     * Waits until the most recent toast shows exactly this text.
     */
    private static void toast(String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the Dialog of the first attached fragment of the given class. It throws if none is
     * attached, so callers idle the looper first to let the show transaction commit.
     */
    private static Dialog dialog(FragmentActivity a, Class<? extends DialogFragment> cls) {
        return ((DialogFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(cls::isInstance).findFirst().get()).getDialog();
    }

    /** Builds a screen as the app starts it; clears the mark the signature check left, so its own close shows. */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // mFinished is Activity's private flag; setting it back to false means isFinishing reports
        // only a finish that happens later in the test.
        ReflectionHelpers.setField(Activity.class, activity, "mFinished", false);
        return activity;
    }

    /**
     * Idling first lets pending adapter layout run; findViewHolderForAdapterPosition returns null
     * for a row that is not laid out, and reading itemView would then throw.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the server's state inside server.with and returns a deep copy, so later server changes
     * do not alter the result; returns null when no account has the mobile.
     */
    private JsonObject account(String mobile) {
        return server.with(st -> {
            for (com.google.gson.JsonElement e : st.getAsJsonArray("accounts")) {
                if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) {
                    return e.getAsJsonObject().deepCopy();
                }
            }
            return null;
        });
    }
}
