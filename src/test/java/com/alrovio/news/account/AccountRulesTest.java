/*
 * Checks account-level rules against the test server using UserDataSource calls, run synchronously
 * with toBlocking. Before each test a new UserDataSource is built from the shared context. The
 * failure helper turns a failing observable into the YError it threw, and the tests pass that
 * error through YError.handleError to read its code and message. The cases cover server errors
 * kept as sent, a network error mapped to a common code, the develop-mode prefix, sign-out on a
 * token the server dropped, and which stored region survives a restart.
 */
package com.alrovio.news.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.text.TextUtils;

import com.alrovio.news.AppTest;
import com.alrovio.news.R;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;

import rx.Observable;

/** The rules the account jobs rest on: error mapping, the forced sign-out, the stored Domain and region. */
public class AccountRulesTest extends AppTest {

    private UserDataSource users;

    @Before
    public void freshApp() {
        users = UserDataSource.newInstance(context);
    }


    /**
     * Returns the YError the call throws while producing its first item. Any other exception type
     * propagates, and a call that emits normally fails the test.
     */
    private static YError failure(Observable<?> call) {
        try {
            call.toBlocking().first();
        } catch (YError e) {
            return e;
        }
        throw new AssertionError("the call did not fail");
    }

    @Test
    public void errorsKeepServerStatusAndMapTheRest() {
        // A wrong password comes back with the server's own status and message.
        YError wrongPwd = YError.handleError(failure(users.pwdLogin("13800138000", "bad")));
        assertEquals("102003", wrongPwd.getCode());
        assertEquals("账号或密码错误", wrongPwd.getString());
        // A seven-digit mobile is refused with a different server code. The second check on
        // wrongPwd shows that mapping another error left the first one unchanged.
        YError badMobile = YError.handleError(failure(users.sendSms("1380013", "1", "android")));
        assertEquals("101001", badMobile.getCode());
        assertEquals("102003", wrongPwd.getCode());

        // A ConnectException carries no server status, so it maps to the common internet code and
        // a generic message; null in gives null out.
        YError offline = YError.handleError(new ConnectException("Failed to connect"));
        assertEquals(YError.ERROR_COMMON_INTERNET, offline.getCode());
        assertEquals("网络出错了,请稍后重试!", offline.getString());
        assertNull(YError.handleError(null));

        // Once develop mode is on, getString puts the code and a colon before the text. wrongPwd
        // was created before the switch and is read again, so the prefix is applied when getString
        // is called, not when the error is built.
        PrefsUtil.putBoolean2(context, context.getString(R.string.prefer_develop_mode), true);
        assertEquals("100001 : Failed to connect", YError.handleError(new ConnectException("Failed to connect")).getString());
        assertEquals("102003 : 账号或密码错误", wrongPwd.getString());
    }

    /** A token the server no longer knows (107005) signs the user out locally, with a notice. */
    @Test
    public void staleTokenSignsOut() {
        // Signs in by SMS code to get a token the server knows.
        users.sendSms("13800138000", "1", "android").toBlocking().first();
        users.codeRegisterOrSignin("13800138000", server.smsCode("13800138000"), "1.0", "1").toBlocking().first();
        String token = MemberUtil.getAccessToken(context);
        // Deleting that token from the server's token table makes the next authenticated call come
        // back with 107005.
        server.with(st -> st.getAsJsonObject("tokens").remove(token));

        // The failure also starts the local sign-out; the wait covers the notice appearing after
        // the failing call has returned.
        assertEquals("107005", failure(users.getBindList()).getCode());
        waitFor("the notice", () -> context.getString(R.string.apk_offline_hint).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MemberUtil.isSignedIn(context));
        assertTrue(TextUtils.isEmpty(MemberUtil.getAccessToken(context)));
    }

    /** getConfig keeps the EPG server chosen on the device; a region the user picked outlasts automatic ones. */
    @Test
    public void domainAndRegionPrefs() {
        assertEquals(server.epgUrl(), DomainPrefs.getDomain(context).getEpgServerHost());
        assertEquals(server.userUrl(), AgreementUrls.userServerHost);

        // Saves with the picked flag false, true, false: the later automatic save of 曲靖 must not
        // replace 大理, which the user picked.
        DomainPrefs.saveRegion(context, "昆明", false);
        DomainPrefs.saveRegion(context, "大理", true);
        DomainPrefs.saveRegion(context, "曲靖", false);
        // The region is read again after freshProcess, so the rule has to hold for the stored
        // value.
        freshProcess();
        assertEquals("大理", DomainPrefs.getRegion(context));
    }
}
