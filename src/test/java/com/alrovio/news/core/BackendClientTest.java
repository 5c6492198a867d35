/*
 * Checks the client's outgoing requests and its error handling, using a local recorder server and
 * the backend that AppTest provides. The first test points both hosts at an HttpServer on a free
 * loopback port. It sends a GET, a JSON POST and a multipart POST through the data sources, then
 * compares each captured signature header with an MD5 it rebuilds from SALT, the signed text and
 * the timestamp header. The other tests map throwables and server statuses through
 * YError.handleError, check that a revoked token signs the member out with a toast, and rebuild
 * the hosts from the stored domain. Tests share the static hosts in AgreementUrls and the saved
 * member, so within a test the domain must be applied before the first call.
 */
package com.alrovio.news.core;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.alrovio.news.AppTest;
import com.alrovio.news.R;
import com.alrovio.news.data.CameraDataSource;
import com.alrovio.news.data.CollectionDataSource;
import com.alrovio.news.data.CommentDataSource;
import com.alrovio.news.data.HistoryDataSource;
import com.alrovio.news.data.NewsDataSource;
import com.alrovio.news.data.SearchDataSource;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.vo.Domain;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.Member;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.PrefsUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * The backend client: request signing and headers, error mapping, the forced logout,
 * and the stored EPG server as the one place requests go.
 */
public class BackendClientTest extends AppTest {

    /**
     * Prefix of every string the tests hash: the signed text follows, then the timestamp header,
     * each piece ending in '#'.
     */
    private static final String SALT = "#SIGNATURE_SALT#";

    @Test
    public void signsGetPostAndMultipartAndSendsClientHeaders() throws Exception {
        // Each request the recorder sees becomes {method, raw query, headers, body text}, and poll
        // reads them back in the order they were sent.
        BlockingQueue<Object[]> seen = new LinkedBlockingQueue<>();
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the default.
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        recorder.createContext("/", x -> {
            seen.add(new Object[]{x.getRequestMethod(), x.getRequestURI().getRawQuery(), x.getRequestHeaders(),
                    new String(readAll(x.getRequestBody()), UTF_8)});
            // A success envelope with status "200" and a one-item result, so each call below can
            // finish with single().
            byte[] out = "{\"status\":\"200\",\"message\":\"ok\",\"result\":[{\"title\":\"t\"}]}".getBytes(UTF_8);
            x.getResponseHeaders().set("Content-Type", "application/json");
            x.sendResponseHeaders(200, out.length);
            x.getResponseBody().write(out);
            x.close();
        });
        recorder.start();
        try {
            String url = "http://127.0.0.1:" + recorder.getAddress().getPort() + "/";
            // Both hosts point at the recorder, so the calls below reach it instead of the shared
            // backend.
            DomainPrefs.applyDomain(new Gson().fromJson("{\"epgServer\":\"" + url + "\",\"userServerHost\":\"" + url + "\"}", Domain.class));

            // GET: the non-empty query values in name order (contentCode, contentType, userId)
            long before = System.currentTimeMillis();
            CollectionDataSource.newInstance(context).delLike("u9", "n01", "").toBlocking().single();
            // poll waits at most 5 seconds; if no request arrives it returns null, and the next
            // line fails with a NullPointerException rather than an assertion.
            Object[] get = seen.poll(5, TimeUnit.SECONDS);
            Headers h = (Headers) get[2];
            assertEquals("GET", get[0]);
            assertEquals("userId=u9&contentCode=n01&contentType=", get[1]);
            String ts = h.getFirst("timestamp");
            // The timestamp must be in milliseconds, taken between the start of the call and this
            // check.
            assertTrue(Long.parseLong(ts) >= before && Long.parseLong(ts) <= System.currentTimeMillis());
            // Example: sorted by name the values are contentCode=n01, contentType="" (dropped) and
            // userId=u9, so the hashed text is SALT + "n01#u9#" + ts + "#".
            assertEquals(md5(SALT + "n01#u9#" + ts + "#"), h.getFirst("signature"));
            // No member is saved yet, so the header is sent but empty.
            assertEquals("", h.getFirst("accessToken"));
            // clientInfo is a JSON object carried in a header; deviceId is only checked to be
            // non-empty.
            JsonObject info = new JsonParser().parse(h.getFirst("clientInfo")).getAsJsonObject();
            assertEquals("2", info.get("deviceType").getAsString());
            assertEquals("yunnan", info.get("appCode").getAsString());
            assertEquals(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName,
                    info.get("version").getAsString());
            assertEquals(Build.MODEL, info.get("deviceModel").getAsString());
            assertFalse(info.get("deviceId").getAsString().isEmpty());

            // POST with a JSON body: the body text, then '#'; a signed-in member's token is sent
            MemberUtil.saveMember(context, new Gson().fromJson("{\"userId\":\"u9\",\"accessToken\":\"tok-9\"}", Member.class));
            UserDataSource.newInstance(context).sendSms("13800000001", "1", "android").toBlocking().single();
            Object[] post = seen.poll(5, TimeUnit.SECONDS);
            h = (Headers) post[2];
            // The signature covers the body exactly as sent, so the test hashes the recorded text
            // instead of rebuilding the JSON.
            String body = (String) post[3];
            assertEquals("POST", post[0]);
            assertEquals("13800000001", new JsonParser().parse(body).getAsJsonObject().get("mobile").getAsString());
            assertEquals(md5(SALT + body + "#" + h.getFirst("timestamp") + "#"), h.getFirst("signature"));
            assertEquals("tok-9", h.getFirst("accessToken"));

            // multipart POST: the parts take no part in the signature
            File pic = File.createTempFile("pic", ".png");
            try (FileOutputStream out = new FileOutputStream(pic)) {
                out.write(new byte[]{1, 2, 3});
            }
            CameraDataSource.newInstance(context).uploadPicture(pic.getPath()).toBlocking().single();
            Object[] multipart = seen.poll(5, TimeUnit.SECONDS);
            h = (Headers) multipart[2];
            assertTrue(h.getFirst("Content-Type").startsWith("multipart/"));
            // With nothing signed, the hashed text is just SALT + ts + "#".
            assertEquals(md5(SALT + h.getFirst("timestamp") + "#"), h.getFirst("signature"));
        } finally {
            // Stopping with no delay frees the port even when an assertion above has failed.
            recorder.stop(0);
        }
    }

    @Test
    public void handleErrorMapsThrowablesAndServerStatusesPassThrough() {
        // An error the app has already built comes back as the same instance, and null maps to
        // null.
        YError own = new YError(ErrorStatue.EMPTY.code(YError.ERROR_COMMON_EMPTY), "没有内容");
        assertSame(own, YError.handleError(own));
        assertNull(YError.handleError(null));

        // A socket timeout maps to the common network code and a fixed user message, whatever text
        // the exception carries.
        YError net = YError.handleError(new SocketTimeoutException("timeout after 10000ms"));
        assertEquals(YError.ERROR_COMMON_INTERNET, net.getCode());
        assertEquals("网络出错了,请稍后重试!", net.getString());

        // With the develop-mode preference on, an IOException keeps its own message, and getString
        // puts the code 100001 and " : " in front of it.
        PrefsUtil.putBoolean2(context, context.getString(R.string.prefer_develop_mode), true);
        YError raw = YError.handleError(new IOException("connection reset"));
        assertEquals("connection reset", raw.getMessage());
        assertEquals("100001 : connection reset", raw.getString());
        // The preference is turned off again so it does not carry into later checks.
        PrefsUtil.putBoolean2(context, context.getString(R.string.prefer_develop_mode), false);

        // a server status reaches the screen's onError as a YError with the server's code and message
        YError[] got = new YError[1];
        // "12345" is not an 11-digit number, so the backend answers 101001; the
        // ResponseTransformer delivers that status to onError, where handleError keeps the
        // server's code and message.
        UserDataSource.newInstance(context).sendSms("12345", "1", "android")
                .compose(new ResponseTransformer<>(false))
                .subscribe(r -> { }, e -> got[0] = YError.handleError(e));
        // The error may arrive later, so the test polls until the callback has stored it.
        waitFor("the sms error", () -> got[0] != null);
        assertEquals("101001", got[0].getCode());
        assertEquals("请填写正确的11位手机号码", got[0].getString());
    }

    @Test
    public void errorsKeepTheirOwnCodeWhenAnotherRequestFailsBeforeTheyAreShown() {
        // the detail screen loads its comments and related news together; both come back empty
        YError comments = error(CommentDataSource.newInstance(context).getComment("k01", 1, 10));
        YError related = error(NewsDataSource.newInstance(context).getNewsRecommend("nothing"));
        // Both lookups come back empty, yet each keeps its own code: comment-empty for comments,
        // common-empty for related news.
        assertEquals(YError.ERROR_COMMENT_EMPTY, comments.getCode());
        assertEquals(YError.ERROR_COMMON_EMPTY, related.getCode());
    }

    @Test
    public void offlineStatusSignsOutWithAHint() {
        String mobile = "13900000007";
        UserDataSource users = UserDataSource.newInstance(context);
        users.sendSms(mobile, "1", "android").toBlocking().single();
        // The sms code is read back from the backend's state; signing in with it saves the member
        // and its token locally.
        Member member = users.codeRegisterOrSignin(mobile, server.smsCode(mobile), "2.0.18", "28").toBlocking().single().getMember();
        assertTrue(MemberUtil.isSignedIn(context));
        assertEquals(member.getAceessToken(), MemberUtil.getAccessToken(context));

        // the server ends the session (signed in elsewhere): the next user call answers 107005
        server.with(st -> st.getAsJsonObject("tokens").remove(member.getAceessToken()));
        YError error = error(HistoryDataSource.newInstance(context).getHistory(member.getUserId(), 1, 10));
        assertEquals("107005", error.getCode());

        // The sign-out and the toast follow the error asynchronously, so the test waits for both
        // before it checks that the token and the user id are cleared.
        waitFor("the forced sign-out", () -> !MemberUtil.isSignedIn(context) && ShadowToast.getLatestToast() != null);
        assertNull(MemberUtil.getAccessToken(context));
        assertNull(MemberUtil.getUserId(context));
        assertEquals(context.getString(R.string.apk_offline_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestsGoToTheStoredEpgServerAndTheHostsItHandsOut() throws Exception {
        // a new process: only the EPG server stored (as Settings keeps it), no host applied yet
        DomainPrefs.saveDomain(context, new Domain().setEpgServerHost(server.epgUrl()));
        freshProcess();
        // The static hosts are cleared, so only what applyDomain rebuilds from the preferences is
        // in effect.
        AgreementUrls.epgServerHost = AgreementUrls.userServerHost = AgreementUrls.imageHost = null;
        DomainPrefs.applyDomain(DomainPrefs.getDomain(context));
        UserDataSource users = UserDataSource.newInstance(context);
        // The stored domain holds only the EPG host; the assertions below show that getConfig
        // fills in the user host.
        users.getConfig().toBlocking().single();

        assertEquals(server.epgUrl(), AgreementUrls.epgServerHost);
        assertEquals(server.userUrl(), AgreementUrls.userServerHost);
        // The stored EPG host stays the one that was saved.
        assertEquals(server.epgUrl(), DomainPrefs.getDomain(context).getEpgServerHost());
        // A relative image path resolves against the backend's base URL.
        assertTrue(AgreementUrls.resolveUrl("/n01.png").startsWith(server.baseUrl()));
        // Later calls of both kinds reach the backend: the sms code appears in its state, and hot
        // words come back non-empty.
        users.sendSms("13900000008", "1", "android").toBlocking().single();
        assertNotNull(server.smsCode("13900000008"));
        assertFalse(SearchDataSource.newInstance(context).getHotwords().toBlocking().single().isEmpty());
    }

    /**
     * Runs the call to the end and returns the YError it throws; any other exception propagates,
     * and a call that succeeds fails with "no error".
     */
    private static YError error(Observable<?> call) {
        try {
            call.toBlocking().single();
        } catch (YError e) {
            return e;
        }
        throw new AssertionError("no error");
    }

    /**
     * Lowercase hex of the MD5 digest, two digits per byte (32 characters), the form the signature
     * header is compared in.
     */
    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Copies 4096-byte chunks until read returns 0 or -1, and returns the whole body.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }
}
