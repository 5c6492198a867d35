/*
 * Drives the sign-in, sign-up, reset and third-party binding screens against the test server. Each
 * screen is built with open, which clears the finished mark so a later isFinishing check reflects
 * the screen's own close. The tests then type into fields, click buttons, and read the outcome
 * from toasts, MemberUtil and the server's account records. SMS codes are requested through the
 * timer view and read back from the server. Started screens are not launched; tests build them
 * from the intent that waitForStart returns.
 */
package com.alrovio.news.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alrovio.news.AppTest;
import com.alrovio.news.R;
import com.alrovio.news.uimodule.MainActivity;
import com.alrovio.news.uimodule.setting.SettingActivity;
import com.alrovio.news.uimodule.signin.pwd.PwdSigninActivity;
import com.alrovio.news.uimodule.signin.signinup.BindAlipayActivity;
import com.alrovio.news.uimodule.signin.signinup.BindWechatActivity;
import com.alrovio.news.uimodule.signin.signinup.ResetPwdActivity;
import com.alrovio.news.uimodule.signin.signinup.SignupActivity;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninActivity;
import com.alrovio.news.uimodule.test.TestActivity;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.MemberUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Signing in with an SMS code, a password, registering, resetting, third parties. */
public class SigninTest extends AppTest {


    /** Builds a screen the way the app starts it; clears the mark the signature check left, so its own close shows. */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // mFinished is Activity's private flag, set back to false so isFinishing reports only a
        // finish that comes later in the test.
        ReflectionHelpers.setField(Activity.class, activity, "mFinished", false);
        return activity;
    }

    /**
     * setText fires the view's text watchers as typing would, so button states update.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void signsInWithSmsCode() {
        CodeSigninActivity a = open(CodeSigninActivity.class, new Intent(context, CodeSigninActivity.class));
        type(a, R.id.et_mobile, "13800001111");
        TextView timer = a.findViewById(R.id.timer_textview);
        // With the agreement box unticked, asking for a code only shows a toast; the server gets
        // no request, so it holds no code.
        timer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This toast uses a custom view, so its text is read from that view.
        assertEquals("请仔细阅读《隐私政策》和《用户协议》并勾选同意",
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(server.smsCode("13800001111"));

        ((CheckBox) a.findViewById(R.id.activity_code_sign_cb_read)).performClick();
        timer.performClick();
        // Once the box is ticked the request goes through, and the timer view switches to its
        // resend countdown.
        waitFor("the SMS code", () -> server.smsCode("13800001111") != null);
        assertTrue(timer.getText().toString().startsWith("重新发送"));

        type(a, R.id.et_vcode, server.smsCode("13800001111"));
        a.findViewById(R.id.btn_signin).performClick();
        toast("登录成功!");
        assertTrue(MemberUtil.isSignedIn(context));
        assertEquals("13800001111", MemberUtil.getMember(context).getMobile());
        // The token MemberUtil holds must be one the server issued.
        assertTrue(server.state("tokens").getAsJsonObject().has(MemberUtil.getAccessToken(context)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void signsInWithPassword() {
        PwdSigninActivity a = open(PwdSigninActivity.class, new Intent(context, PwdSigninActivity.class));
        type(a, R.id.et_mobile, "13800138000");
        type(a, R.id.et_pwd, "654321");
        // The keyboard's action asks for the agreement as the button does.
        ((TextView) a.findViewById(R.id.et_pwd)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请仔细阅读《隐私政策》和《用户协议》并勾选同意",
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        ((CheckBox) a.findViewById(R.id.activity_pwd_sign_cb_read)).performClick();
        // 654321 is refused with the server's message and the user stays signed out; 123456 then
        // succeeds.
        a.findViewById(R.id.btn_signin).performClick();
        toast("账号或密码错误");
        assertFalse(MemberUtil.isSignedIn(context));

        type(a, R.id.et_pwd, "123456");
        a.findViewById(R.id.btn_signin).performClick();
        toast("登录成功!");
        assertTrue(MemberUtil.isSignedIn(context));
        assertEquals("彩云听友", MemberUtil.getNickName(context));
        assertTrue(a.isFinishing());
    }

    @Test
    public void registersWithPassword() {
        SignupActivity a = open(SignupActivity.class, new Intent(context, SignupActivity.class));
        type(a, R.id.et_mobile, "13900002222");
        a.findViewById(R.id.timer_textview).performClick();
        waitFor("the SMS code", () -> server.smsCode("13900002222") != null);
        type(a, R.id.et_vcode, server.smsCode("13900002222"));
        type(a, R.id.et_pwd, "abc123");
        type(a, R.id.et_repwd, "abc123");
        ((CheckBox) a.findViewById(R.id.activity_register_cb_read)).performClick();
        a.findViewById(R.id.btn_signin).performClick();
        toast("注册成功!");
        assertTrue(MemberUtil.isSignedIn(context));
        // The server keeps the password as it was entered, so the new account reads back abc123.
        assertEquals("abc123", account("13900002222").get("password").getAsString());
        assertTrue(a.isFinishing());
    }

    /** The developer test screen, opened from its manifest entry; 重置密码 opens the reset screen. */
    @Test
    public void testScreenOpensResetPassword() {
        // Building the intent from the class name and resolving it checks that the manifest
        // declares the test screen.
        Intent intent = new Intent().setClassName(context, TestActivity.class.getName());
        assertNotNull(intent.resolveActivity(context.getPackageManager()));
        Activity test = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        click(test.getWindow().getDecorView(), "重置密码");
        waitForStart(test, ResetPwdActivity.class);
    }

    /** From Settings; the agreement is not asked for here (isAgreementRequired false). */
    @Test
    public void resetsPasswordFromSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_resetpwd).performClick();
        ResetPwdActivity a = open(ResetPwdActivity.class, waitForStart(settings, ResetPwdActivity.class));
        assertEquals("重置密码", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        type(a, R.id.et_mobile, "13800138000");
        a.findViewById(R.id.timer_textview).performClick();
        waitFor("the SMS code", () -> server.smsCode("13800138000") != null);
        type(a, R.id.et_vcode, server.smsCode("13800138000"));
        type(a, R.id.et_pwd, "new-pwd");
        type(a, R.id.et_repwd, "new-pwd");
        a.findViewById(R.id.btn_signin).performClick();
        // The reset completes asynchronously, so the test polls the server's record. The screen
        // then starts the main screen and closes, and the user is left signed out.
        waitFor("the reset", () -> "new-pwd".equals(account("13800138000").get("password").getAsString()));
        waitForStart(a, MainActivity.class);
        assertTrue(a.isFinishing());
        assertFalse(MemberUtil.isSignedIn(context));
    }

    /** WeChat answers with an identity no account holds (102001), so a phone is bound; then it signs in at once. */
    @Test
    public void signsInWithWechatBindingPhone() throws Exception {
        // The WeChat package has to be installed for the platform list to offer it; the list then
        // has one entry.
        install("com.tencent.mm");
        CodeSigninActivity a = open(CodeSigninActivity.class, new Intent(context, CodeSigninActivity.class));
        ((CheckBox) a.findViewById(R.id.activity_code_sign_cb_read)).performClick();
        RecyclerView platforms = a.findViewById(R.id.recyclerview);
        assertEquals(1, platforms.getAdapter().getItemCount());
        row(platforms, 0).performClick();
        // The unknown identity leads to the bind screen, and the sign-in screen closes.
        Intent bind = waitForStart(a, BindWechatActivity.class);
        assertTrue(a.isFinishing());

        BindWechatActivity b = open(BindWechatActivity.class, bind);
        type(b, R.id.et_mobile, "13800138000");
        b.findViewById(R.id.timer_textview).performClick();
        waitFor("the SMS code", () -> server.smsCode("13800138000") != null);
        type(b, R.id.et_vcode, server.smsCode("13800138000"));
        b.findViewById(R.id.btn_signin).performClick();
        toast("登录成功!");
        assertTrue(MemberUtil.isSignedIn(context));
        // The bound identity is stored under third-party key 0 of the account.
        assertEquals("weixin-user", account("13800138000").getAsJsonObject("thirds").get("0").getAsString());
        assertTrue(b.isFinishing());

        // Signing out locally and clearing toasts keeps the earlier success toast from satisfying
        // the next checks.
        MemberUtil.setSignedIn(context, false);
        ShadowToast.reset();
        // The screen is left while WeChat's identity is checked: the request ends with it.
        ActivityController<CodeSigninActivity> left = Robolectric.buildActivity(CodeSigninActivity.class,
                new Intent(context, CodeSigninActivity.class)).setup();
        ((CheckBox) left.get().findViewById(R.id.activity_code_sign_cb_read)).performClick();
        // The click, the idle and the destruction of the screen all run inside the server.with
        // callback, before it returns.
        server.with(state -> {
            row(left.get().findViewById(R.id.recyclerview), 0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            left.pause().stop().destroy();
            return null;
        });
        // The pause gives a late reply time to arrive; the user must still be signed out because
        // the request ended with the screen.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MemberUtil.isSignedIn(context));

        // A new screen repeats the WeChat sign-in; the identity is now bound, so it signs in
        // directly without the bind screen.
        a = open(CodeSigninActivity.class, new Intent(context, CodeSigninActivity.class));
        ((CheckBox) a.findViewById(R.id.activity_code_sign_cb_read)).performClick();
        row(a.findViewById(R.id.recyclerview), 0).performClick();
        toast("登录成功!");
        assertTrue(MemberUtil.isSignedIn(context));
        assertEquals("彩云听友", MemberUtil.getNickName(context));
    }

    /**
     * Alipay: the real AuthTask can't finish here (it calls Alipay's servers, then waits for
     * the Alipay app), so this starts where SigninWithFragment.bindAlipay leads after a 102001.
     */
    @Test
    public void bindsPhoneToAlipayAuthCode() {
        // The authCode extra is what the bind screen sends along with the phone; on this path the
        // password fields stay hidden.
        Intent intent = new Intent(context, BindAlipayActivity.class).putExtra("authCode", "ali-code-1");
        BindAlipayActivity b = open(BindAlipayActivity.class, intent);
        assertEquals(View.GONE, b.findViewById(R.id.pwd_container).getVisibility());
        type(b, R.id.et_mobile, "13700003333");
        b.findViewById(R.id.timer_textview).performClick();
        waitFor("the SMS code", () -> server.smsCode("13700003333") != null);
        type(b, R.id.et_vcode, server.smsCode("13700003333"));
        ((CheckBox) b.findViewById(R.id.activity_register_cb_read)).performClick();
        b.findViewById(R.id.btn_signin).performClick();
        toast("登录成功!");
        assertTrue(MemberUtil.isSignedIn(context));
        // Key 3 of the account's third-party entries holds the Alipay auth code.
        assertEquals("ali-code-1", account("13700003333").getAsJsonObject("thirds").get("3").getAsString());
        assertTrue(b.isFinishing());
    }

    /**
     * Waits until the newest toast's text is exactly this, read with getTextOfLatestToast.
     */
    private static void toast(String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Installs an empty PackageInfo so the package manager reports the package as present.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Idling first lets pending adapter layout run; a row that is not laid out has no view holder,
     * and reading itemView would throw.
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
            for (JsonElement e : st.getAsJsonArray("accounts")) {
                if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) {
                    return e.getAsJsonObject().deepCopy();
                }
            }
            return null;
        });
    }
}
