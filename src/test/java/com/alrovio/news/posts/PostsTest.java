/*
 * Robolectric tests that drive the app's posting screens against the test server: they sign in by
 * SMS code, pick media from an in-memory media store, publish a video, photos or a poll, and
 * browse, vote on, like and comment on posts. Each check reads the server's recorded state or the
 * toasts and views the screens show. Screens are built with Robolectric. Hand-offs between
 * activities are replayed by reading the next started Intent, building the target activity from
 * it, and feeding its result code and Intent back with receiveResult. MediaRows is a content
 * provider registered under the "media" authority, so gallery queries see only the files a test
 * wrote. The tap, dialog and pickFromAlbum helpers run the main looper after acting, so queued
 * work settles before the next assertion.
 */
package com.alrovio.news.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrovio.news.AppTest;
import com.alrovio.news.R;
import com.alrovio.news.data.CameraDataSource;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.vo.MineCameraVo;
import com.alrovio.news.data.vo.VoteModel;
import com.alrovio.news.data.vo.YMediaItem;
import com.alrovio.news.global.GalleryExtras;
import com.alrovio.news.uimodule.MainActivity;
import com.alrovio.news.uimodule.camera.CameraActivity;
import com.alrovio.news.uimodule.camera.ShootVideoActivity;
import com.alrovio.news.uimodule.gallery.GalleryActivity;
import com.alrovio.news.uimodule.minecamera.MineCameraActivity;
import com.alrovio.news.uimodule.minecamera.MineCameraSelectDialog;
import com.alrovio.news.uimodule.minecamera.detail.CameraImageDetailActivity;
import com.alrovio.news.uimodule.minecamera.detail.CameraVideoDetailActivity;
import com.alrovio.news.uimodule.minecamera.detail.CommentWithActionFragment;
import com.alrovio.news.uimodule.photos.PhotosActivity;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninActivity;
import com.alrovio.news.uimodule.vote.VoteActivity;
import com.alrovio.news.view.CustomSelectDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** 我拍 posts (video, photos, poll), the device gallery, the feed and a post's detail. */
public class PostsTest extends AppTest {

    @Test
    public void centreButtonShootsAVideoAndPublishesIt() throws Exception {
        // Each test signs in with its own mobile number, so the posts, votes and likes it makes
        // are kept apart from those of other tests' accounts.
        signIn("13900000038");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent toCamera = shootFromCentreButton(main);

        // The camera screen hands the recording to the platform's camera app, which writes the video.
        Activity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        // CameraActivity started the capture Intent during setup; getNextStartedActivity reads
        // that recorded Intent without launching any camera app.
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The first path segment of the output Uri is the FileProvider path name. The next line
        // writes 2048 bytes to the matching file under the external cache's photo folder, so the
        // recording exists when the result arrives.
        assertEquals("external_cache_photo", output.getPathSegments().get(0));
        Files.write(new File(context.getExternalCacheDir(), "photo/" + output.getLastPathSegment()).toPath(), new byte[2048]);
        // RESULT_OK comes with null data, so the camera screen has to work from the output Uri it
        // chose, not from returned data.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        // The camera screen finishes with 30002. That code and its result Intent are then handed
        // to the main screen, as the framework would deliver them.
        assertEquals(30002, shadowOf(camera).getResultCode());
        shadowOf(main).receiveResult(toCamera, 30002, shadowOf(camera).getResultIntent());

        // waitForStart returns the Intent the main screen started for ShootVideoActivity in answer
        // to that result.
        FragmentActivity shoot = Robolectric.buildActivity(ShootVideoActivity.class,
                waitForStart(main, ShootVideoActivity.class)).setup().get();
        ((EditText) shoot.findViewById(R.id.et_title)).setText("滇池日落");
        tap(shoot.findViewById(R.id.menu_add));
        // Success is judged first by the toast, and then by finding the post on the server by its
        // title.
        waitFor("the video post", () -> ShadowToast.showedToast("视频发布成功,待审核之后,您就能看到发布的内容!"));
        JsonObject post = post("滇池日落");
        // mediaType is "1" for a video post; the photo and poll tests expect "0" and "3".
        assertEquals("1", post.get("mediaType").getAsString());
        // The video is stored as a URL under the server's files/ path, so the file was uploaded
        // before the post was made.
        assertTrue(post.get("video").getAsString().startsWith(server.baseUrl() + "files/"));
    }

    @Test
    public void publishesPhotosWithATitleAndOneTag() throws Exception {
        signIn("13900000039");
        // setupContentProvider registers MediaRows under "media", the authority of MediaStore
        // URIs, and returns the instance so that rows can be added to it.
        MediaRows rows = Robolectric.setupContentProvider(MediaRows.class, "media");
        // Two images of 300 and 400 bytes, both in the Camera album; pickFromAlbum takes cells 0
        // and 1 below.
        rows.image("Camera", file("a.png", 300)).image("Camera", file("b.png", 400));
        FragmentActivity photos = Robolectric.buildActivity(PhotosActivity.class, new Intent(context, PhotosActivity.class)).setup().get();
        // The tags come from the server, so the test waits for 美食 before tapping it.
        waitFor("the tags", () -> shows(photos, "美食"));
        click(photos.findViewById(R.id.recyclerview1), "美食");
        // A selected tag is shown by its text turning colorPrimary.
        assertEquals(ContextCompat.getColor(context, R.color.colorPrimary),
                ((TextView) find(photos.findViewById(R.id.recyclerview1), "美食")).getCurrentTextColor());
        ((EditText) photos.findViewById(R.id.et_title)).setText("米线节");
        // Cells 0 and 1 of the gallery are picked, which is why the post later carries two pics.
        pickFromAlbum(photos, 0, 1);
        tap(photos.findViewById(R.id.menu_add));

        waitFor("the photo post", () -> ShadowToast.showedToast("图片发布成功,待审核之后,您就能看到发布的内容!"));
        JsonObject post = post("米线节");
        assertEquals("0", post.get("mediaType").getAsString());
        // mediaTags is sent as a JSON array holding the one selected tag.
        assertEquals("[\"美食\"]", post.get("mediaTags").toString());
        assertEquals(2, post.getAsJsonArray("pics").size());
    }

    @Test
    public void publishesAPollWithPicturesAndOptions() throws Exception {
        signIn("13900000040");
        MediaRows rows = Robolectric.setupContentProvider(MediaRows.class, "media");
        rows.image("Camera", file("c.png", 300));
        FragmentActivity vote = Robolectric.buildActivity(VoteActivity.class, new Intent(context, VoteActivity.class)).setup().get();
        ((EditText) vote.findViewById(R.id.et_title)).setText("周末去哪儿？");
        // The poll gets one picture, cell 0 of the gallery.
        pickFromAlbum(vote, 0);
        ViewGroup options = vote.findViewById(R.id.itemview_container);
        // The form starts with two option rows; one tap of add gives three, one for each name
        // filled in below.
        tap(vote.findViewById(R.id.btn_additem));
        String[] names = {"西山", "海埂", "官渡古镇"};
        for (int i = 0; i < names.length; i++) {
            ((EditText) options.getChildAt(i).findViewById(R.id.et_input)).setText(names[i]);
        }
        tap(vote.findViewById(R.id.menu_add));

        waitFor("the poll", () -> ShadowToast.showedToast("投票发布成功,待审核之后,您就能看到发布的内容!"));
        JsonObject post = post("周末去哪儿？");
        assertEquals("3", post.get("mediaType").getAsString());
        assertEquals(1, post.getAsJsonArray("pics").size());
        List<String> items = new ArrayList<>();
        // Option names are collected in server order, so the assertion also checks that the
        // options kept the order in which they were typed.
        post.getAsJsonArray("voteItems").forEach(e -> items.add(e.getAsJsonObject().get("itemName").getAsString()));
        assertEquals(Arrays.asList(names), items);
    }

    @Test
    public void galleryPicksImagesByAlbumAndVideosWithACover() throws Exception {
        // Three images (two named albums and one with a null album) and one 12400 ms video.
        MediaRows rows = Robolectric.setupContentProvider(MediaRows.class, "media");
        rows.image("Camera", file("d.png", 300)).image("Screenshots", file("e.png", 300)).image(null, file("f.png", 300))
                .video("Camera", file("g.mp4", 900), 12400);
        FragmentActivity images = Robolectric.buildActivity(GalleryActivity.class,
                GalleryExtras.newImageGalleryIntent(context, 2)).setup().get();
        RecyclerView grid = images.findViewById(R.id.recyclerview);
        // Under 全部 the grid shows all three images, whatever their album.
        waitFor("the images", () -> grid.getChildCount() == 3);
        // 下一步(0/2) reads as picked count over the limit of 2 passed in the gallery Intent.
        assertTrue(shows(images, "全部") && shows(images, "下一步(0/2)"));
        tap(images.findViewById(R.id.ll_container_title));
        // The album list holds 全部 plus each named album; the image with a null album adds no entry
        // of its own.
        View albums = dialog(images.getSupportFragmentManager(), "galleryalbumnfragment");
        assertEquals(Arrays.asList("全部", "Camera", "Screenshots"), texts(albums));
        click(albums, "Screenshots");
        // Choosing Screenshots narrows the grid to that album's single image.
        assertEquals(1, grid.getChildCount());
        tap(grid.getChildAt(0));
        assertTrue(shows(images, "下一步(1/2)"));
        tap(images.findViewById(R.id.tv_next));
        // Image picking finishes with 30001; the video gallery further down finishes with 30003.
        assertEquals(30001, shadowOf(images).getResultCode());
        List<YMediaItem> picked = shadowOf(images).getResultIntent().getParcelableArrayListExtra(GalleryExtras.extraMedia);
        assertTrue(picked.get(0).getPath().endsWith("e.png"));
        // A set of picked items finds one by its path alone, whatever its other fields.
        assertTrue(new HashSet<>(picked).contains(new YMediaItem().setPath(picked.get(0).getPath())));

        // Videos show their length and go back with a frame of the video as cover.
        FragmentActivity videos = Robolectric.buildActivity(GalleryActivity.class,
                GalleryExtras.newVideoGalleryIntent(context, 1)).setup().get();
        RecyclerView videoGrid = videos.findViewById(R.id.recyclerview);
        waitFor("the videos", () -> videoGrid.getChildCount() == 1);
        // 12400 ms is shown as 12秒, so the fractional second is dropped.
        assertTrue(shows(videos, "12秒"));
        tap(videoGrid.getChildAt(0));
        tap(videos.findViewById(R.id.tv_next));
        assertEquals(30003, shadowOf(videos).getResultCode());
        picked = shadowOf(videos).getResultIntent().getParcelableArrayListExtra(GalleryExtras.extraMedia);
        assertTrue(picked.get(0).getPath().endsWith("g.mp4"));
        // The cover is written to a file on disk, and its path travels with the picked video.
        assertTrue(new File(picked.get(0).getCoverImage()).exists());
    }

    @Test
    public void browsesTheFeedAndMyPosts() throws Exception {
        signIn("13900000042");
        // Creates a photo post for this account through the data source, blocking on the first
        // emission, so the post is on the server before the screen opens.
        CameraDataSource.newInstance(context).uploadPhotos(new VoteModel("我的第一拍",
                Arrays.asList(server.baseUrl() + "files/1.png"), null, Arrays.asList("风光"))).toBlocking().first();
        FragmentActivity mine = Robolectric.buildActivity(MineCameraActivity.class, new Intent(context, MineCameraActivity.class)).setup().get();
        waitFor("my posts", () -> shows(mine, "我的第一拍"));
        // 古城夜景 is a post on the server that this account did not make, so my posts leave it out
        // while the shared feed shows it.
        assertFalse(shows(mine, "古城夜景"));

        // The home screen's 我拍 channel lists everyone's posts; a video row opens the video detail.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the channels", () -> shows(main, "我拍"));
        // click searches the whole window for a view with this text, so the channel tab is reached
        // without knowing its id.
        click(main.getWindow().getDecorView(), "我拍");
        waitFor("the feed", () -> shows(main, "古城夜景"));
        assertTrue(shows(main, "我的第一拍"));
        click(main.getWindow().getDecorView(), "古城夜景");
        // Opening a video row starts CameraVideoDetailActivity, whose extraApi is userUrl +
        // "media/detail/" + the post's mediaCode.
        Intent detail = waitForStart(main, CameraVideoDetailActivity.class);
        assertEquals(server.userUrl() + "media/detail/" + post("古城夜景").get("mediaCode").getAsString(),
                detail.getStringExtra(GalleryExtras.extraApi));
        FragmentActivity video = Robolectric.buildActivity(CameraVideoDetailActivity.class, detail).setup().get();
        // The detail screen loads its data from that URL, so the test waits for both the title and
        // the name 彩云听友.
        waitFor("the video post", () -> shows(video, "古城夜景") && shows(video, "彩云听友"));
    }

    /** In full screen, Back leaves full screen and the video post stays; Back again returns 111. */
    @Test
    public void backInFullScreenLeavesFullScreenFirst() {
        // No one signs in here; the test only uses the 古城夜景 post that is already on the server.
        String code = post("古城夜景").get("mediaCode").getAsString();
        // A bare Activity acts as the caller, so that start() has something whose started Intent
        // can be read back.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        CameraVideoDetailActivity.start(list, code, server.userUrl() + "media/detail/" + code, false);
        FragmentActivity video = Robolectric.buildActivity(CameraVideoDetailActivity.class,
                waitForStart(list, CameraVideoDetailActivity.class)).setup().get();
        waitFor("the video post", () -> shows(video, "古城夜景"));
        shadowOf(video).resetIsFinishing(); // BaseActivity's signature check finished it already
        // Tapping the player's full-screen button adds a view with GSYVideoManager.FULLSCREEN_ID
        // to the window.
        tap(((GSYVideoPlayer) video.findViewById(R.id.detail_player)).getFullscreenButton());
        assertNotNull(video.findViewById(GSYVideoManager.FULLSCREEN_ID));

        // The first Back only removes the full-screen view; the activity keeps running.
        video.onBackPressed();
        assertNull(video.findViewById(GSYVideoManager.FULLSCREEN_ID));
        assertFalse(video.isFinishing());
        video.onBackPressed();
        assertTrue(video.isFinishing());
        // The second Back finishes the screen with result code 111.
        assertEquals(111, shadowOf(video).getResultCode());
    }

    @Test
    public void myPostsComeTenAPageUntilTheLast() throws Exception {
        signIn("13900000047");
        // Twelve photo posts are created in order, 第1拍 first, each with its own file URL.
        for (int i = 1; i <= 12; i++) {
            CameraDataSource.newInstance(context).uploadPhotos(new VoteModel("第" + i + "拍",
                    Arrays.asList(server.baseUrl() + "files/" + i + ".png"), null, null)).toBlocking().first();
        }
        FragmentActivity mine = Robolectric.buildActivity(MineCameraActivity.class, new Intent(context, MineCameraActivity.class)).setup().get();
        RecyclerView list = mine.findViewById(R.id.recyclerview);
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // rows is the adapter's live data list, so its size shows each loaded page; the first page
        // holds 10.
        waitFor("the first page", () -> rows.size() == 10);
        // Scrolling to position 10 reaches the end of page one and loads the next page, which
        // brings the list to 12.
        list.scrollToPosition(10);
        waitFor("the second page", () -> rows.size() == 12);
        // Scrolling to position 12 asks for one more page; none comes back, so the list shows
        // 没有更多数据了.
        list.scrollToPosition(12);
        waitFor("the end of the list", () -> shows(mine, "没有更多数据了"));
        List<String> titles = new ArrayList<>();
        rows.forEach(r -> titles.add(((MineCameraVo) r).getMediaDesc()));
        // The list is newest first, so 第12拍 leads and 第1拍 ends it.
        assertEquals(Arrays.asList("第12拍", "第11拍", "第10拍", "第9拍", "第8拍", "第7拍", "第6拍", "第5拍", "第4拍", "第3拍",
                "第2拍", "第1拍"), titles);
    }

    @Test
    public void viewsAPollPostVotesLikesAndComments() throws Exception {
        signIn("13900000043");
        // 最爱哪种米线？ is a poll already on the server; its mediaCode builds the detail URL.
        String code = post("最爱哪种米线？").get("mediaCode").getAsString();
        FragmentActivity detail = Robolectric.buildActivity(CameraImageDetailActivity.class, CameraImageDetailActivity
                .createIntent(context, code, server.userUrl() + "media/detail/" + code, false)).setup().get();
        waitFor("the poll", () -> shows(detail, "最爱哪种米线？") && shows(detail, "小锅米线"));
        // If this fails, the message lists every text on the screen.
        assertTrue(texts(detail.getWindow().getDecorView()).toString(), shows(detail, "彩云听友") && shows(detail, "投票"));

        // 小锅米线 is option index 1, the voteItems entry that the vote's voteItemId is compared with
        // below.
        click(detail.getWindow().getDecorView(), "小锅米线");
        tap(detail.findViewById(R.id.btn_vote));
        // After voting, the option shows 1票（100%) and the vote button is disabled.
        waitFor("the vote", () -> shows(detail, "1票（100%)"));
        assertFalse(detail.findViewById(R.id.btn_vote).isEnabled());
        // The first vote on the server is expected to be this one; the two itemId values are
        // compared as JSON elements.
        JsonObject vote = server.state("votes").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(post("最爱哪种米线？").getAsJsonArray("voteItems").get(1).getAsJsonObject().get("itemId"), vote.get("voteItemId"));

        // A like records one entry whose contentCode is the post's mediaCode.
        tap(detail.findViewById(R.id.ic_likee));
        waitFor("the like", () -> server.state("likes").getAsJsonArray().size() == 1);
        assertEquals(code, server.state("likes").getAsJsonArray().get(0).getAsJsonObject().get("contentCode").getAsString());

        tap(detail.findViewById(R.id.tv_comment));
        // The comment input dialog sits two child fragment managers deep: inside
        // CommentWithActionFragment, then inside comment_fragment, under the tag
        // tag_commentinputdialog.
        View input = dialog(((CommentWithActionFragment) detail.getSupportFragmentManager()
                .findFragmentById(R.id.comment_with_action_fragment)).getChildFragmentManager()
                .findFragmentById(R.id.comment_fragment).getChildFragmentManager(), "tag_commentinputdialog");
        ((EditText) input.findViewById(R.id.et_comment)).setText("小锅米线最香");
        tap(input.findViewById(R.id.btn_send));
        waitFor("the comment", () -> shows(detail, "小锅米线最香"));
        // Only the last comment on the server is checked, since the comments list may already have
        // entries.
        assertEquals(code, server.state("comments").getAsJsonArray().get(server.state("comments").getAsJsonArray().size() - 1)
                .getAsJsonObject().get("contentCode").getAsString());
    }

    @Test
    public void aPollVotedBeforeOpensLockedAndTheLikeGoesBackToTheList() throws Exception {
        // This account's posts include the 最爱哪种米线？ poll, as the wait on its my-posts screen shows.
        signIn("13800138000");
        JsonObject poll = post("最爱哪种米线？");
        String firstItem = poll.getAsJsonArray("voteItems").get(0).getAsJsonObject().get("itemId").getAsString();
        // Votes for the first option through the data source before any screen opens, so the
        // detail screen loads with the vote already cast.
        CameraDataSource.newInstance(context).addVote(poll.get("mediaId").getAsString(), firstItem).toBlocking().first();
        FragmentActivity mine = Robolectric.buildActivity(MineCameraActivity.class, new Intent(context, MineCameraActivity.class)).setup().get();
        waitFor("my posts", () -> shows(mine, "最爱哪种米线？"));
        click(mine.getWindow().getDecorView(), "最爱哪种米线？");
        Intent toDetail = waitForStart(mine, CameraImageDetailActivity.class);

        FragmentActivity detail = Robolectric.buildActivity(CameraImageDetailActivity.class, toDetail).setup().get();
        // The earlier vote shows as 1票（100%) on the first option, 0票（0%) on the others, and a
        // disabled vote button.
        waitFor("the vote state", () -> shows(detail, "1票（100%)"));
        assertTrue(!detail.findViewById(R.id.btn_vote).isEnabled() && shows(detail, "0票（0%)"));
        tap(detail.findViewById(R.id.ic_likee));
        // The like count drawn in the like view goes to 1 once the server takes the like.
        waitFor("the like count", () -> texts(detail.findViewById(R.id.ic_likee)).contains("1"));
        assertEquals(1, server.state("likes").getAsJsonArray().size());
        // Back finishes with 111 and a result Intent. Handing both to the list screen lets it
        // update the row, and its texts then include the new count.
        detail.onBackPressed();
        assertEquals(111, shadowOf(detail).getResultCode());
        shadowOf(mine).receiveResult(toDetail, 111, shadowOf(detail).getResultIntent());
        idle();
        assertTrue(texts(rowOf(mine, "最爱哪种米线？")).contains("1"));
    }

    @Test
    public void aCameraThatCannotOpenOrIsCancelledLeadsNowhere() throws Exception {
        signIn("13900000044");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent toCamera = shootFromCentreButton(main);
        // checkActivities(true) makes starting an Intent that no activity resolves throw.
        // CameraActivity then cannot launch a camera app and finishes with 103, and the main
        // screen shows 请检查相机权限!.
        shadowOf((Application) context).checkActivities(true);
        Activity noCamera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        assertEquals(103, shadowOf(noCamera).getResultCode());
        shadowOf(main).receiveResult(toCamera, 103, shadowOf(noCamera).getResultIntent());
        assertTrue(ShadowToast.showedToast("请检查相机权限!"));

        // With the check off, the capture Intent starts normally, so the cancel path can be
        // tested.
        shadowOf((Application) context).checkActivities(false);
        Activity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        // A cancelled capture makes the camera screen finish with RESULT_CANCELED; after that the
        // main screen starts nothing.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        shadowOf(main).receiveResult(toCamera, Activity.RESULT_CANCELED, shadowOf(camera).getResultIntent());
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void publishScreensRefuseIncompletePosts() throws Exception {
        // The screen is opened directly with a 900-byte video and a 90-byte cover, while no one is
        // signed in.
        FragmentActivity shoot = Robolectric.buildActivity(ShootVideoActivity.class, new Intent(context, ShootVideoActivity.class)
                .putExtra(GalleryExtras.extraVideoPath, file("h.mp4", 900)).putExtra(GalleryExtras.extraImagePath, file("h.jpg", 90)))
                .setup().get();
        // Publishing while signed out sends the user to CodeSigninActivity instead of uploading.
        tap(shoot.findViewById(R.id.menu_add));
        waitForStart(shoot, CodeSigninActivity.class);
        // This server takes videos of up to 500 bytes.
        server.with(st -> { st.getAsJsonObject("limits").addProperty("videoMaxSize", "500"); return null; });
        signIn("13900000045");
        // The post count is kept, so the end of the test can show that none of the refused
        // attempts added a post.
        int posts = server.state("posts").getAsJsonArray().size();
        tap(shoot.findViewById(R.id.menu_add));
        // The title check comes before the size check: with no title, only 请输入标题! is shown.
        assertTrue(ShadowToast.showedToast("请输入标题!"));
        ((EditText) shoot.findViewById(R.id.et_title)).setText("太大了");
        tap(shoot.findViewById(R.id.menu_add));
        // The 900-byte video is over the 500-byte limit, so the screen refuses it before
        // uploading.
        assertTrue(ShadowToast.showedToast("视频文件过大,不能使用"));

        FragmentActivity photos = Robolectric.buildActivity(PhotosActivity.class, new Intent(context, PhotosActivity.class)).setup().get();
        ((EditText) photos.findViewById(R.id.et_title)).setText("没有图片");
        tap(photos.findViewById(R.id.menu_add));
        // A photo post with a title but no pictures is refused.
        assertTrue(ShadowToast.showedToast("请添加图片!"));

        // A poll has two to four options, none of them empty.
        Robolectric.setupContentProvider(MediaRows.class, "media").image("Camera", file("i.png", 300));
        FragmentActivity vote = Robolectric.buildActivity(VoteActivity.class, new Intent(context, VoteActivity.class)).setup().get();
        ((EditText) vote.findViewById(R.id.et_title)).setText("空选项");
        pickFromAlbum(vote, 0);
        View add = vote.findViewById(R.id.btn_additem);
        // From two options, two taps reach four, the most allowed, and add turns disabled.
        tap(add);
        tap(add);
        assertFalse(add.isEnabled());
        ViewGroup options = vote.findViewById(R.id.itemview_container);
        // Closing the fourth option removes its row and turns add back on.
        tap(options.getChildAt(3).findViewById(R.id.iv_close));
        assertTrue(add.isEnabled() && options.getChildCount() == 3);
        ((EditText) options.getChildAt(0).findViewById(R.id.et_input)).setText("有");
        tap(vote.findViewById(R.id.menu_add));
        assertTrue(ShadowToast.showedToast("投票选项不能为空!"));
        idle();
        // None of the refused attempts reached the server's posts.
        assertEquals(posts, server.state("posts").getAsJsonArray().size());
    }

    @Test
    public void aRefusedUploadShowsTheServersMessageAndPostsNothing() throws Exception {
        signIn("13900000046");
        // Replaces the server's tokens with an empty object, so the token from sign-in is refused,
        // as the 登录已失效 toast shows.
        server.with(st -> { st.add("tokens", new JsonObject()); return null; });
        FragmentActivity shoot = Robolectric.buildActivity(ShootVideoActivity.class, new Intent(context, ShootVideoActivity.class)
                .putExtra(GalleryExtras.extraVideoPath, file("j.mp4", 900)).putExtra(GalleryExtras.extraImagePath, file("j.jpg", 90)))
                .setup().get();
        ((EditText) shoot.findViewById(R.id.et_title)).setText("过期了");
        tap(shoot.findViewById(R.id.menu_add));
        waitFor("the refusal", () -> ShadowToast.showedToast("登录已失效,请重新登录"));
        assertNull(post("过期了"));
        // The refusal comes before any file is uploaded, and the loading dialog is gone
        // afterwards.
        assertEquals(0, server.state("uploads").getAsJsonArray().size());
        assertNull(shoot.getSupportFragmentManager().findFragmentByTag("tag_loadingdialog"));
    }

    @Test
    public void galleryRefusesOversizedFilesAndKeepsToItsCount() throws Exception {
        FragmentActivity empty = Robolectric.buildActivity(GalleryActivity.class, GalleryExtras.newImageGalleryIntent(context, 1)).setup().get();
        // No media rows exist yet, so the image gallery shows the empty notice.
        waitFor("the empty notice", () -> shows(empty, "暂无媒体内容视频!"));

        Robolectric.setupContentProvider(MediaRows.class, "media").image("Camera", file("k.png", 300))
                .image("Camera", file("l.png", 300)).image("Camera", file("m.png", 10485761));
        FragmentActivity gallery = Robolectric.buildActivity(GalleryActivity.class, GalleryExtras.newImageGalleryIntent(context, 1)).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recyclerview);
        waitFor("the images", () -> grid.getChildCount() == 3);
        // Tapping the oversized image only shows a toast and selects nothing.
        tap(grid.getChildAt(2));
        assertTrue(ShadowToast.showedToast("图片文件过大,不能选择"));
        // Both small images are tapped with a limit of 1, yet only the first one stays picked.
        for (int cell = 0; cell < 2; cell++) {
            tap(grid.getChildAt(cell));
        }
        assertTrue(shows(gallery, "下一步(1/1)"));
        tap(gallery.findViewById(R.id.tv_next));
        List<YMediaItem> picked = shadowOf(gallery).getResultIntent().getParcelableArrayListExtra(GalleryExtras.extraMedia);
        assertEquals(1, picked.size());
        assertTrue(picked.get(0).getPath().endsWith("k.png"));
    }

    // ------------------------------------------------------------------ helpers

    private void signIn(String mobile) {
        // Fetches the config, asks for an SMS code, then signs in with the code the server
        // recorded for that number. Each call blocks on its first emission, so the session exists
        // when signIn returns.
        UserDataSource users = UserDataSource.newInstance(context);
        users.getConfig().toBlocking().first();
        users.sendSms(mobile, "1", "android").toBlocking().first();
        users.codeRegisterOrSignin(mobile, server.smsCode(mobile), "1.0", "1").toBlocking().first();
    }

    /** The server's post with this text, or null. */
    private JsonObject post(String desc) {
        // Linear search of the server's posts by mediaDesc; the first match wins.
        for (JsonElement p : server.state("posts").getAsJsonArray()) {
            if (desc.equals(p.getAsJsonObject().get("mediaDesc").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** The centre button, 视频, 拍摄 (with the permissions granted): the Intent that opens the camera screen. */
    private static Intent shootFromCentreButton(MainActivity main) {
        // All three permissions are granted up front, so choosing 拍摄 goes straight to the camera
        // screen.
        shadowOf((Application) main.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The centre button sits beside the tab bar (the tab cells reuse its id).
        ViewGroup root = (ViewGroup) main.findViewById(R.id.tabhost_fragment).getParent();
        // Every direct child of the tab bar's parent that has this id is tapped.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.item_container) {
                tap(root.getChildAt(i));
            }
        }
        // The centre button opens MineCameraSelectDialog; its 视频 choice opens a CustomSelectDialog
        // in its child fragment manager, and 拍摄 there starts CameraActivity.
        DialogFragment select = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(MineCameraSelectDialog.TAG);
        assertTrue(texts(select.getView()).containsAll(Arrays.asList("视频", "照片", "投票")));
        click(select.getView(), "视频");
        click(dialog(select.getChildFragmentManager(), CustomSelectDialog.TAG), "拍摄");
        return waitForStart(main, CameraActivity.class);
    }

    /** Adds pictures as a user does: the add cell, 从手机相册选择, then the gallery's cells at these indexes. */
    private void pickFromAlbum(FragmentActivity screen, int... cells) {
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The first cell of the screen's picture list is the add cell.
        tap(((RecyclerView) screen.findViewById(R.id.camera_itemview).findViewById(R.id.recyclerview)).getChildAt(0));
        click(dialog(screen.getSupportFragmentManager(), CustomSelectDialog.TAG), "从手机相册选择");
        Intent toGallery = waitForStart(screen, GalleryActivity.class);
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recyclerview);
        // The gallery loads its rows from the media store, so the test waits until the grid has
        // cells.
        waitFor("the album", () -> grid.getChildCount() > 0);
        for (int cell : cells) {
            tap(grid.getChildAt(cell));
        }
        tap(gallery.findViewById(R.id.tv_next));
        // The gallery's result code and Intent are handed to the posting screen, and the looper
        // run lets it show the picked pictures.
        shadowOf(screen).receiveResult(toGallery, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        idle();
    }

    /**
     * Writes a zero-filled file of the given size into the app's external files folder and returns
     * its absolute path; a file of the same name is overwritten.
     */
    private String file(String name, int size) throws IOException {
        File f = new File(context.getExternalFilesDir(null), name);
        Files.write(f.toPath(), new byte[size]);
        return f.getAbsolutePath();
    }

    /** The device's media store: rows of images and videos, answered by column name. */
    public static class MediaRows extends ContentProvider {
        /**
         * Images and videos are kept apart; query picks one list by the URI it is given.
         */
        private final List<Map<String, Object>> images = new ArrayList<>(), videos = new ArrayList<>();

        MediaRows image(String album, String path) {
            return add(images, album, path, 0);
        }

        MediaRows video(String album, String path, long duration) {
            return add(videos, album, path, duration);
        }

        private MediaRows add(List<Map<String, Object>> rows, String album, String path, long duration) {
            Map<String, Object> row = new HashMap<>();
            // The id counts rows across both lists, so ids stay unique: two images and then a
            // video get "1", "2" and "3".
            row.put(MediaStore.MediaColumns._ID, String.valueOf(images.size() + videos.size() + 1));
            row.put(MediaStore.MediaColumns.TITLE, new File(path).getName());
            row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, album);
            row.put(MediaStore.MediaColumns.DATA, path);
            // Images get a duration of 0.
            row.put(MediaStore.MediaColumns.DURATION, duration);
            // SIZE is the real length of the written file, so the gallery's size checks see the
            // bytes the test chose.
            row.put(MediaStore.MediaColumns.SIZE, new File(path).length());
            rows.add(row);
            return this;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has exactly the requested columns; a column the row map lacks comes back
            // null. selection, args and sortOrder are ignored, so rows come in the order they were
            // added.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The video content URI returns the videos; any other URI returns the images.
            for (Map<String, Object> row : uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? videos : images) {
                cursor.addRow(Arrays.stream(projection).map(row::get).toArray());
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * getType, insert, delete and update change no rows and return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The list row (a child of a RecyclerView) that shows this text. */
    private static View rowOf(Activity screen, String text) {
        // The text must sit inside a RecyclerView row; the loop climbs from the matching view to
        // the RecyclerView's direct child.
        View v = find(screen.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View dialog(FragmentManager fm, String tag) {
        // Runs the looper first so pending fragment transactions commit; a dialog with this tag
        // must be showing, or the cast result is null and getView throws.
        idle();
        return ((DialogFragment) fm.findFragmentByTag(tag)).getView();
    }

    /** A tap, and the main looper run (ButterKnife's clicks re-enable themselves there). */
    private static void tap(View v) {
        v.performClick();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including delayed ones that are due.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
