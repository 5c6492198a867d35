package com.alrovio.news.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alrovio.news.AppTest;
import com.alrovio.news.R;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.uimodule.setting.SettingActivity;
import com.alrovio.news.util.MemberUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Jobs 31-33, 36, 37: the signed-in user's screens (bound accounts, Me tab, profile, feedback, settings). */
public class AccountTest extends AppTest {

    private static final String MOBILE = "13800138000";

    @Before
    public void freshApp() {
        // A new process: no member cached from an earlier test; the hosts from getConfig, as at start.
        ReflectionHelpers.setStaticField(MemberUtil.class, "member", null);
        UserDataSource.newInstance(context).getConfig().toBlocking().first();
    }

    /** Signs in through the app's data source with WeChat's identity, binding it to the phone. */
    private void signInWithWechat() {
        UserDataSource users = UserDataSource.newInstance(context);
        users.sendSms(MOBILE, "1", "android").toBlocking().first();
        users.bindWechatAccount(MOBILE, server.smsCode(MOBILE), "weixin-user", "", "", "0", "2", "")
                .toBlocking().first();
    }

    @Test
    public void bindsQqInSettings() {
        signInWithWechat();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(context.getPackageManager()).installPackage(qq);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.account_container).getVisibility());
        RecyclerView rows = a.findViewById(R.id.bind_account_fragment).findViewById(R.id.recyclerview);
        waitFor("the bound accounts", () -> rows.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("QQ", "未绑定", "新浪微博", "未绑定", "微信", "已经绑定", "支付宝", "未绑定"), texts(rows));

        row(rows, 0).performClick();
        waitFor("QQ bound", () -> texts(rows).get(1).equals("已经绑定"));
        assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("qq-user", account(MOBILE).getAsJsonObject("thirds").get("1").getAsString());
    }

    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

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
