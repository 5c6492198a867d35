/*
 * Drives each data source end to end against the backend that AppTest provides, and reads the
 * backend's state through server.state and server.smsCode to check side effects. Tests that need a
 * member call signIn first. It sends an sms and replays the code the backend recorded, so the
 * saved token carries the later calls. An empty result is expected to surface as a YError with a
 * code for its feature, and error pulls that error out of a blocking call. file writes zero-filled
 * files of a given size into the cache directory for the upload tests.
 */
package com.alrovio.news.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alrovio.news.AppTest;
import com.alrovio.news.data.AdDataSource;
import com.alrovio.news.data.CameraDataSource;
import com.alrovio.news.data.CloudTvDataSource;
import com.alrovio.news.data.CollectionDataSource;
import com.alrovio.news.data.CommentDataSource;
import com.alrovio.news.data.HistoryDataSource;
import com.alrovio.news.data.NewsDataSource;
import com.alrovio.news.data.SearchDataSource;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.VideoDataSource;
import com.alrovio.news.data.vo.AdItem;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.Comment;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.Member;
import com.alrovio.news.data.vo.MineCameraVo;
import com.alrovio.news.data.vo.NewsRecommend;
import com.alrovio.news.data.vo.SearchMenu;
import com.alrovio.news.data.vo.SimpleText;
import com.alrovio.news.data.vo.VersionInfo;
import com.alrovio.news.data.vo.VideoModel;
import com.alrovio.news.data.vo.VoteModel;
import com.alrovio.news.data.vo.WeekData;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.DataCache;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.SearchHistory;
import com.google.gson.JsonElement;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The app's data sources against the replacement backend, one test per group of paths.
 */
public class DataSourcesTest extends AppTest {

    @Test
    public void userSignsInWithTheSmsCodeAndTheTokenCarriesLaterCalls() {
        Member member = signIn("13912340001");
        assertTrue(MemberUtil.isSignedIn(context));
        assertEquals(member.getUserId(), MemberUtil.getUserId(context));

        UserDataSource users = UserDataSource.newInstance(context);
        // Renaming also updates the locally stored member, which the next line reads.
        users.changNickName("滇池看鸥", member.getUserId()).toBlocking().single();
        assertEquals("滇池看鸥", MemberUtil.getNickName(context));
        users.feedback(member.getUserId(), "希望增加夜间模式").toBlocking().single();
        // The feedback is found in the backend's advice list, tied to the signed-in user id.
        JsonElement advice = server.state("advice").getAsJsonArray().get(0);
        assertEquals(member.getUserId(), advice.getAsJsonObject().get("user").getAsString());
        // checkUpdate returns the user as the backend holds it, so the new nickname makes the
        // round trip.
        VersionInfo version = users.checkUpdate("-1", member.getUserId()).toBlocking().single();
        assertEquals("滇池看鸥", version.getUser().getNickName());

        // logout clears the local member and also removes the token from the backend's token
        // table.
        users.logout().toBlocking().single();
        assertFalse(MemberUtil.isSignedIn(context));
        assertFalse(server.state("tokens").getAsJsonObject().has(member.getAceessToken()));
        // Signing in again with "000000" instead of the recorded code answers 102002.
        assertEquals("102002", error(users.codeRegisterOrSignin("13912340001", "000000", "2.0.18", "28")).getCode());
    }

    @Test
    public void newsReadsMenusAndAChannelPageByPage() {
        NewsDataSource news = NewsDataSource.newInstance(context);
        // Loading the menus also stores the region "530000", which getRegion reads back.
        List<CityMenu.Menu> menus = news.getMainMenus().toBlocking().single();
        assertEquals("云南", menus.get(0).getItemTitle());
        assertEquals("530000", DomainPrefs.getRegion(context));
        assertEquals("推荐", menus.get(1).getItemTitle());

        NewsRecommend recommend = news.getMainNewsRecommend(menus.get(1).getUrl()).toBlocking().single();
        assertFalse(recommend.getRecommendList().isEmpty());
        // Pages hold 4 items: page 1 is full, page 2 starts with an item not on page 1, and page
        // 99 is past the end, so it comes back as the common empty error rather than an empty
        // list.
        List<MainNews> page1 = news.getMainNewsList(recommend.getContentList(), 1, 4).toBlocking().single();
        List<MainNews> page2 = news.getMainNewsList(recommend.getContentList(), 2, 4).toBlocking().single();
        assertEquals(4, page1.size());
        assertFalse(page2.isEmpty());
        assertFalse(page1.contains(page2.get(0)));
        assertEquals(YError.ERROR_COMMON_EMPTY, error(news.getMainNewsList(recommend.getContentList(), 99, 4)).getCode());

        MainNews first = page1.get(0);
        MainNews detail = news.getDetail(first.getUrl()).toBlocking().single();
        assertEquals(first.getTitle(), detail.getTitle());
        // Loading a detail caches its API url in DataCache under the item's code.
        assertEquals(first.getUrl(), DataCache.getInstance().get(first.getItemCode()).getApi());
        // Related news for an item leaves out the item itself.
        assertFalse(news.getNewsRecommend(first.getItemCode()).toBlocking().single().contains(first));
        List<MainNews> subject = news.getSubjectRecommend(server.epgUrl() + "detail/z01", 1, 10).toBlocking().single();
        // A page of 10 returns 4 items, so the whole subject fits on page 1.
        assertEquals(4, subject.size());
    }

    @Test
    public void searchGivesHotWordsSuggestionsMenusAndResults() {
        SearchDataSource search = SearchDataSource.newInstance(context);
        List<SimpleText> hot = search.getHotwords().toBlocking().single();
        // Hot words are numbered from 1 up to the size of the list.
        assertEquals(1, hot.get(0).getIndex());
        assertEquals(hot.size(), hot.get(hot.size() - 1).getIndex());
        assertTrue(search.getKeywordLenovo("滇池").toBlocking().single().get(0).getTitle().contains("滇池"));

        List<SearchMenu> menus = search.getSearchMenu("滇池").toBlocking().single();
        // Loading the search menu puts the keyword at the head of the search history.
        assertEquals("滇池", SearchHistory.getHistory(context).get(0));
        List<MainNews> found = search.getSearchContent(menus.get(0).getUrl(), 1, 10).toBlocking().single();
        assertTrue(found.get(0).getTitle().contains("滇池"));
        // A keyword with no suggestions gives the search-specific empty code.
        assertEquals(YError.ERROR_SEARCH_EMPTY, error(search.getKeywordLenovo("zzzz")).getCode());
    }

    @Test
    public void videoAndCloudTvGiveMenusChannelsAndTheWeekSchedule() {
        VideoDataSource video = VideoDataSource.newInstance(context);
        List<CityMenu.Menu> videoMenus = video.getVideoMenus().toBlocking().single();
        assertEquals("新闻", videoMenus.get(0).getItemTitle());
        NewsRecommend page = video.getVideoPageMenus(videoMenus.get(2).getUrl()).toBlocking().single();
        // The third video menu opens a page with a two-entry submenu.
        assertEquals(2, page.getMenu().size());

        CloudTvDataSource tv = CloudTvDataSource.newInstance(context);
        List<CityMenu.Menu> tabs = tv.getCloudTvMenus().toBlocking().single();
        // The first tab lists TV channels and the second lists broadcasts.
        List<CityMenu.Menu> channels = tv.getTvMenus(tabs.get(0).getContentList()).toBlocking().single();
        assertEquals("云南卫视", channels.get(0).getItemTitle());
        assertFalse(tv.getBroadCasts(tabs.get(1).getContentList()).toBlocking().single().isEmpty());

        WeekData week = tv.getWeekData(channels.get(0).getUrl()).toBlocking().single();
        // The week has 7 entries with entry 5 selected, and the current schedule's start and end
        // times enclose the present moment.
        assertEquals(7, week.getSchedulesMap().size());
        assertTrue(week.getSchedulesMap().get(5).isSelect());
        assertNotNull(week.getSchedule());
        long now = System.currentTimeMillis();
        assertTrue(week.getSchedule().getStartTime() <= now && now <= week.getSchedule().getEndTime());
    }

    @Test
    public void favouritesLikesCommentsAndHistoryAddListDeleteClear() {
        Member me = signIn("13912340002");
        String user = me.getUserId();
        CollectionDataSource fav = CollectionDataSource.newInstance(context);
        fav.addCollection(user, "imagetxt", "n02", "全省春耕", null, "云南网", "860", server.epgUrl() + "detail/n02",
                null, "1", null, null).toBlocking().single();
        fav.addCollection(user, "video", "v01", "航拍抚仙湖", null, "云南台", "45000", server.epgUrl() + "detail/v01",
                null, "2", null, null).toBlocking().single();
        assertTrue(fav.getIsCollection(user, "n02").toBlocking().single());
        // v01 was added after n02 and is listed first, so the newest favourite comes first.
        assertEquals("v01", fav.getCollectionList(user, 1, 10).toBlocking().single().get(0).getItemCode());
        fav.delCollection(user, "n02").toBlocking().single();
        assertFalse(fav.getIsCollection(user, "n02").toBlocking().single());
        fav.clearCollection(user).toBlocking().single();
        // A cleared list is reported as the common empty error, not as an empty list.
        assertEquals(YError.ERROR_COMMON_EMPTY, error(fav.getCollectionList(user, 1, 10)).getCode());

        fav.addLike(user, "n02", "imagetxt").toBlocking().single();
        assertTrue(fav.getIsLike(user, "n02").toBlocking().single());
        // The like count is a string: one like gives "1", and removing it gives "0" again.
        assertEquals("1", fav.getLikeCount("n02").toBlocking().single());
        fav.delLike(user, "n02", "imagetxt").toBlocking().single();
        assertEquals("0", fav.getLikeCount("n02").toBlocking().single());

        CommentDataSource comments = CommentDataSource.newInstance(context);
        // Before any comment is added, the list gives the comment-specific empty code.
        assertEquals(YError.ERROR_COMMENT_EMPTY, error(comments.getComment("n02", 1, 10)).getCode());
        comments.addComment(user, "我", null, "全省春耕", "n02", "春耕忙", "imagetxt").toBlocking().single();
        List<Comment> list = comments.getComment("n02", 1, 10).toBlocking().single();
        assertEquals("春耕忙", list.get(0).getComment());
        assertEquals(user, list.get(0).getUserId());
        assertEquals("1", comments.getCommentCount("n02").toBlocking().single());

        HistoryDataSource history = HistoryDataSource.newInstance(context);
        history.addHistory(user, "imagetxt", "n02", "全省春耕", null, "云南网", "860", null, null, "1", null, null).toBlocking().single();
        history.addHistory(user, "imagetxt", "n03", "大理古城夜市", null, "大理日报", "3400", null, null, "1", null, null).toBlocking().single();
        List<MainNews> seen = history.getHistory(user, 1, 10).toBlocking().single();
        // History is newest first: n03, added after n02, comes before it.
        assertEquals(Arrays.asList("n03", "n02"), Arrays.asList(seen.get(0).getItemCode(), seen.get(1).getItemCode()));
        history.clearHistory(user).toBlocking().single();
        assertEquals(YError.ERROR_COMMON_EMPTY, error(history.getHistory(user, 1, 10)).getCode());
    }

    @Test
    public void cameraUploadsPostsAndVotesAndListsMyPosts() throws IOException {
        signIn("13912340003");
        CameraDataSource camera = CameraDataSource.newInstance(context);
        // Both pictures upload in one call and come back as two paths; the video upload after it
        // brings the backend's upload count to 3.
        List<String> pics = camera.uploadPicture(Arrays.asList(file("a.png", 300), file("b.png", 400)))
                .toBlocking().single().getPaths();
        assertEquals(2, pics.size());
        String videoPath = camera.uploadVideo(file("v.mp4", 2000)).toBlocking().single().getPath();
        assertEquals(3, server.state("uploads").getAsJsonArray().size());
        List<String> tags = camera.loadPhotoTags().toBlocking().single();

        // The three posts reuse the uploaded paths: a photo with the first tag, a vote with two
        // options, and the video with the first picture.
        camera.uploadPhotos(new VoteModel("翠湖晨光", pics, null, Collections.singletonList(tags.get(0)))).toBlocking().single();
        camera.uploadVotes(new VoteModel("哪张好看", pics, Arrays.asList("左边", "右边"), null)).toBlocking().single();
        camera.uploadVideo(new VideoModel("古城夜景", videoPath, pics.get(0), null)).toBlocking().single();

        List<MineCameraVo> mine = camera.getMineCameraList("media/list", 1, 10).toBlocking().single();
        // My posts come newest first, in the reverse of the order they were made.
        assertEquals(Arrays.asList("古城夜景", "哪张好看", "翠湖晨光"),
                Arrays.asList(mine.get(0).getMediaDesc(), mine.get(1).getMediaDesc(), mine.get(2).getMediaDesc()));
        MineCameraVo vote = camera.getDetail(mine.get(1).getDetailUrl()).toBlocking().single();
        assertEquals(pics, vote.getPictures());
        // Loading a detail caches it under its media code.
        assertNotNull(DataCache.getInstance().get(vote.getMediaCode()));

        String right = vote.getVoteItems().get(1).getItemId();
        // updateVoteStatue gives "" before voting and the chosen item id after; a second vote on
        // the same post answers 102005, and the option's count stays at 1.
        assertEquals("", camera.updateVoteStatue(vote.getMediaId()).toBlocking().single());
        camera.addVote(vote.getMediaId(), right).toBlocking().single();
        assertEquals(right, camera.updateVoteStatue(vote.getMediaId()).toBlocking().single());
        assertEquals("102005", error(camera.addVote(vote.getMediaId(), right)).getCode());
        assertEquals(1, camera.getDetail(vote.getDetailUrl()).toBlocking().single().getVoteItems().get(1).getCount());
    }

    @Test
    public void adsAreListedByPosition() {
        AdDataSource ads = AdDataSource.newInstance(context);
        // Position "1" gives one image ad, "2" a video ad whose play url is under the backend's
        // base URL, and "9" an empty list rather than an error.
        List<AdItem> splash = ads.loadAdDataList("1").toBlocking().single();
        assertEquals(1, splash.size());
        assertTrue(splash.get(0).isImageAd());
        AdItem video = ads.loadAdDataList("2").toBlocking().single().get(0);
        assertTrue(video.isVideoAd());
        assertTrue(video.getPlayUrl().startsWith(server.baseUrl()));
        assertTrue(ads.loadAdDataList("9").toBlocking().single().isEmpty());
    }

    @Test
    public void updateDownloadReportsProgressAndWritesTheFile() throws IOException {
        // An update check with no user id still returns a download url.
        VersionInfo version = UserDataSource.newInstance(context).checkUpdate("-1", null).toBlocking().single();
        File apk = new File(context.getCacheDir(), "update/news.apk");
        List<Map<String, Long>> progress = new ArrayList<>();
        // Every progress map emitted is collected; the last one must report both progress and size
        // equal to the length of the written file.
        UserDataSource.newInstance(context).downloadFile(version.getUrl(), apk.getPath()).toBlocking().forEach(progress::add);

        Map<String, Long> last = progress.get(progress.size() - 1);
        assertEquals(apk.length(), (long) last.get("downloadProgress"));
        assertEquals(apk.length(), (long) last.get("fileSize"));
        // An APK is a zip archive, so the file must start with the bytes 'P' 'K'.
        byte[] head = Arrays.copyOf(Files.readAllBytes(apk.toPath()), 2);
        assertArrayEquals(new byte[]{'P', 'K'}, head);
        // A missing path fails with the HTTP status "404" as its code.
        assertEquals("404", error(UserDataSource.newInstance(context)
                .downloadFile(server.baseUrl() + "nothing/here", apk.getPath())).getCode());
    }

    /**
     * Sends an sms, reads the code the backend recorded and signs in with it, which saves the
     * member locally and returns it.
     */
    private Member signIn(String mobile) {
        UserDataSource users = UserDataSource.newInstance(context);
        users.sendSms(mobile, "1", "android").toBlocking().single();
        return users.codeRegisterOrSignin(mobile, server.smsCode(mobile), "2.0.18", "28").toBlocking().single().getMember();
    }

    /**
     * Writes a file of size zero bytes into the cache directory and returns its path.
     */
    private String file(String name, int size) throws IOException {
        File f = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f.getPath();
    }

    /**
     * Runs the call to the end and returns the YError it throws; a call that succeeds fails with
     * "no error".
     */
    private static YError error(Observable<?> call) {
        try {
            call.toBlocking().single();
        } catch (YError e) {
            return e;
        }
        throw new AssertionError("no error");
    }
}
