package com.alrovio.news.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alrovio.news.AppTest;
import com.alrovio.news.R;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.uimodule.MainActivity;
import com.alrovio.news.uimodule.setting.SettingActivity;
import com.alrovio.news.uimodule.signin.pwd.PwdSigninActivity;
import com.alrovio.news.uimodule.signin.signinup.ResetPwdActivity;
import com.alrovio.news.uimodule.signin.signinup.SignupActivity;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninActivity;
import com.alrovio.news.util.MemberUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 26-30: signing in with an SMS code, a password, registering, resetting, third parties. */
public class SigninTest extends AppTest {

    @Before
    public void freshApp() {
        // A new process: no member cached from an earlier test; the hosts from getConfig, as at start.
        ReflectionHelpers.setStaticField(MemberUtil.class, "member", null);
        UserDataSource.newInstance(context).getConfig().toBlocking().first();
    }

    /** Builds a screen the way the app starts it; clears the mark the signature check left, so its own close shows. */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ReflectionHelpers.setField(Activity.class, activity, "mFinished", false);
        return activity;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void signsInWithSmsCode() {
        CodeSigninActivity a = open(CodeSigninActivity.class, new Intent(context, CodeSigninActivity.class));
        type(a, R.id.et_mobile, "13800001111");
        ((CheckBox) a.findViewById(R.id.activity_code_sign_cb_read)).performClick();
        TextView timer = a.findViewById(R.id.timer_textview);
        timer.performClick();
        waitFor("the SMS code", () -> server.smsCode("13800001111") != null);
        assertTrue(timer.getText().toString().startsWith("重新发送"));

        type(a, R.id.et_vcode, server.smsCode("13800001111"));
        a.findViewById(R.id.btn_signin).performClick();
        waitFor("signed in", () -> MemberUtil.isSignedIn(context));
        assertEquals("13800001111", MemberUtil.getMember(context).getMobile());
        assertTrue(server.state("tokens").getAsJsonObject().has(MemberUtil.getAccessToken(context)));
        assertTrue(a.isFinishing());
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signsInWithPassword() {
        PwdSigninActivity a = open(PwdSigninActivity.class, new Intent(context, PwdSigninActivity.class));
        type(a, R.id.et_mobile, "13800138000");
        type(a, R.id.et_pwd, "654321");
        ((CheckBox) a.findViewById(R.id.activity_pwd_sign_cb_read)).performClick();
        a.findViewById(R.id.btn_signin).performClick();
        waitFor("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MemberUtil.isSignedIn(context));

        type(a, R.id.et_pwd, "123456");
        a.findViewById(R.id.btn_signin).performClick();
        waitFor("signed in", () -> MemberUtil.isSignedIn(context));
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
        waitFor("registered", () -> MemberUtil.isSignedIn(context));
        assertEquals("abc123", account("13900002222").get("password").getAsString());
        assertTrue(a.isFinishing());
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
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
        waitFor("the reset", () -> "new-pwd".equals(account("13800138000").get("password").getAsString()));
        waitForStart(a, MainActivity.class);
        assertTrue(a.isFinishing());
        assertFalse(MemberUtil.isSignedIn(context));
    }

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
