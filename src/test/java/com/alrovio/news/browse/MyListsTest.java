/*
 * Tests of the viewing-history and favourites screens against the test server. Each test first
 * writes items through a data source, the history under the signed-out user id and the favourites
 * under a member signed in by SMS code, then builds the list activity and checks the order, what a
 * tap opens, and what clearing leaves on the server. signOut runs after every test and also at the
 * start of the history test, so a member left signed in cannot change the user id the history is
 * stored under.
 */
package com.alrovio.news.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alrovio.news.AppTest;
import com.alrovio.news.R;
import com.alrovio.news.data.CollectionDataSource;
import com.alrovio.news.data.Event;
import com.alrovio.news.data.HistoryDataSource;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.vo.CollectionVo;
import com.alrovio.news.data.vo.Image;
import com.alrovio.news.uimodule.collection.CollectionActivity;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailActivity;
import com.alrovio.news.uimodule.history.HistoryActivity;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.RxBus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** My viewing history and my favourites. */
public class MyListsTest extends AppTest {

    /**
     * The phone number the favourites test signs in with; the test server hands back its code
     * through smsCode.
     */
    private static final String MOBILE = "13800138000";

    /** Ends any session (the member is also kept in memory), as Settings' log-out does. */
    @After
    public void signOut() {
        // Blocks until logout emits, so the session is gone before the next test starts.
        UserDataSource.newInstance(context).logout().toBlocking().first();
    }

    /**
     * Packs code, type and title in that order; the loops read them back as it[0], it[1] and
     * it[2].
     */
    private static String[] item(String code, String type, String title) {
        return new String[]{code, type, title};
    }

    @Test
    public void historyListsWhatIWatchedNewestFirstAndClears() {
        signOut();
        HistoryDataSource history = HistoryDataSource.newInstance(context);
        for (String[] it : new String[][]{item("v01", "video", "视频：航拍抚仙湖"), item("l01", "live", "直播：泼水节现场")}) {
            // addHistory takes the type before the code, hence it[1] then it[0].
            history.addHistory(MemberUtil.getUserId(context), it[1], it[0], it[2], "", "云南台", "100",
                    server.epgUrl() + "detail/" + it[0], new ArrayList<Image>(), "0", "0", "0").toBlocking().first();
        }
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(context, HistoryActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor("the history", () -> shows(root, "视频：航拍抚仙湖"));
        // Texts are trimmed before indexOf so padding around a title cannot hide a match.
        List<String> shown = texts(root).stream().map(String::trim).collect(Collectors.toList());
        // The live item was added second, so newest first puts it above the video: its index must
        // be found and smaller.
        assertTrue(shown.indexOf("直播：泼水节现场") >= 0 && shown.indexOf("直播：泼水节现场") < shown.indexOf("视频：航拍抚仙湖"));

        Screens.tap(root, "视频：航拍抚仙湖");
        // Tapping the video row opens the short-video screen with its code in extra_code.
        assertEquals("v01", waitForStart(screen, ShortVideoDetailActivity.class).getStringExtra("extra_code"));

        screen.findViewById(R.id.clear).performClick();
        waitFor("the empty history", () -> shows(root, "暂无历史记录"));
        assertFalse(shows(root, "视频：航拍抚仙湖"));
        // Once the list is empty the clear button hides, and the server's history object holds no
        // entries.
        assertEquals(View.GONE, screen.findViewById(R.id.clear).getVisibility());
        assertEquals(0, server.state("history").getAsJsonObject().size());
    }

    @Test
    public void favouritesListDropsWhatIUncollectAndClears() {
        UserDataSource users = UserDataSource.newInstance(context);
        users.sendSms(MOBILE, "1", "android").toBlocking().first();
        // Signing in with the code the server issued makes MemberUtil.getUserId return the
        // member's id.
        users.codeRegisterOrSignin(MOBILE, server.smsCode(MOBILE), "2.0.18", "28").toBlocking().first();
        String me = MemberUtil.getUserId(context);
        CollectionDataSource favourites = CollectionDataSource.newInstance(context);
        for (String[] it : new String[][]{item("n02", "imagetxt", "全省春耕备耕工作有序推进"), item("k01", "link", "活动：晒出你的家乡美食")}) {
            favourites.addCollection(me, it[1], it[0], it[2], "", "云南网", "100", server.epgUrl() + "detail/" + it[0],
                    new ArrayList<Image>(), "0", "0", "0").toBlocking().first();
        }
        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class,
                new Intent(context, CollectionActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor("the favourites", () -> shows(root, "全省春耕备耕工作有序推进")
                && shows(root, "活动：晒出你的家乡美食"));

        // Un-collected on its detail screen, which tells the lists as it leaves (Event 600).
        favourites.delCollection(me, "n02").toBlocking().first();
        // A CollectionVo with false marks n02 as no longer collected, and the list drops that row.
        RxBus.getInstance().post(new Event(600, new CollectionVo("n02", false)));
        waitFor("the row to go", () -> !shows(root, "全省春耕备耕工作有序推进"));
        // With true the item is still collected, so its row stays; this is checked at once without
        // waiting.
        RxBus.getInstance().post(new Event(600, new CollectionVo("k01", true)));
        assertTrue(shows(root, "活动：晒出你的家乡美食"));

        screen.findViewById(R.id.clear).performClick();
        waitFor("the empty favourites", () -> shows(root, "暂无收藏"));
        assertFalse(shows(root, "活动：晒出你的家乡美食"));
        // Clearing deletes the member's whole entry from the server's favourites, not just its
        // items.
        assertFalse(server.state("favourites").getAsJsonObject().has(me));
    }
}
