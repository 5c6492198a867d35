/*
 * Opens a photo gallery through ContentRouter, pages through its captions and opens its comment
 * screen. It then opens PicturesActivity at the second of two images and saves the shown one with
 * a long press. The gallery comment is put straight into server state with server.with before the
 * comment screen starts, so that screen must get it from the server. The save test finds the page
 * the ViewPager is showing, picks the save entry in its dialog, and compares the saved file's
 * bytes with what the server returns for that image, read through readAll.
 */
package com.alrovio.news.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrovio.news.R;
import com.alrovio.news.uimodule.detail.images.CommentActivity;
import com.alrovio.news.uimodule.detail.images.ImagesActivity;
import com.alrovio.news.uimodule.detail.images.PicturesActivity;
import com.alrovio.news.util.ContentRouter;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/** A photo gallery item, and pictures full screen with saving one. */
public class GalleryTest extends DetailTest {

    @Test
    public void viewsGalleryWithCaptionsAndOpensItsComments() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 16 with the code and its detail API, the same call DetailTest.open makes, written
        // out here.
        ContentRouter.openByType(list, "n06", 16, server.epgUrl() + "detail/n06");
        ImagesActivity gallery = Robolectric.buildActivity(ImagesActivity.class, waitForStart(list, ImagesActivity.class))
                .setup().get();
        // Caption format: position/total, two spaces, then the title with that picture's number.
        waitFor("the first caption", () -> shows(gallery, "1/4  组图：洱海边的春天 1"));
        assertTrue(shows(gallery, "大理日报"));
        ((ViewPager) gallery.findViewById(R.id.pictures_fragment)).setCurrentItem(2);
        // setCurrentItem counts from zero, so item 2 is shown as 3/4.
        assertTrue(shows(gallery, "3/4  组图：洱海边的春天 3"));

        server.with(state -> {
            JsonObject comment = new JsonObject();
            comment.addProperty("contentCode", "n06");
            comment.addProperty("userName", "摄影爱好者");
            comment.addProperty("comment", "洱海真美");
            // createTime is stored as a string of epoch milliseconds.
            comment.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            // The returned null is not used; only the change to state matters.
            state.getAsJsonArray("comments").add(comment);
            return null;
        });
        gallery.findViewById(R.id.tv_comment).performClick();
        Activity comments = Robolectric.buildActivity(CommentActivity.class, waitForStart(gallery, CommentActivity.class))
                .setup().get();
        waitFor("the gallery's comments", () -> shows(comments, "洱海真美") && shows(comments, "摄影爱好者"));
    }

    @Test
    public void savesTheShownPictureOnLongPress() throws Exception {
        // Write permission is granted beforehand so that saving goes ahead.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String first = server.baseUrl() + "img/p1.png", second = server.baseUrl() + "img/p2.png";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Start index 1 opens the second of two images, hence 2/2.
        PicturesActivity.start(from, 1, Arrays.asList(first, second));
        FragmentActivity pictures = Robolectric.buildActivity(PicturesActivity.class, waitForStart(from, PicturesActivity.class))
                .setup().get();
        assertTrue(shows(pictures, "2/2"));

        ViewPager pager = pictures.findViewById(R.id.pictures_fragment);
        // The ViewPager also keeps neighbouring pages as children; the shown one is the child
        // whose left edge equals the pager's scrollX. Child 0 stays the choice if none matches.
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            page = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : page;
        }
        // performLongClick returns true only when a long-click listener handled it.
        assertTrue(page.findViewById(R.id.imageview).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The save dialog is the first child fragment of the fragment hosted in the pager
        // container.
        View dialog = pictures.getSupportFragmentManager().findFragmentById(R.id.pictures_fragment)
                .getChildFragmentManager().getFragments().get(0).getView();
        click(dialog, "保存图片");

        waitFor("the saved toast", () -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one .png must be written to the YunnanMobile folder on external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "YunnanMobile").listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, saved.length);
        // The bytes are compared with the second URL's, the picture that was shown.
        try (java.io.InputStream in = new URL(second).openStream()) {
            assertArrayEquals(readAll(in), Files.readAllBytes(saved[0].toPath()));
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read stops returning a positive count, which it
     * does at end of stream (-1).
     */
    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
