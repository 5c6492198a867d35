/*
 * Opens a subject page through DetailTest.open, checks its title, source and listed items, and
 * taps one listed item, which must start ShortVideoDetailActivity with that item's code. Then
 * opens a link page, waits for the web view to load its server URL, and checks the share data its
 * menu hands to ShareDialog.
 */
package com.alrovio.news.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrovio.news.R;
import com.alrovio.news.data.vo.Share;
import com.alrovio.news.uimodule.detail.linkdetail.LinkDetailActivity;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailActivity;
import com.alrovio.news.uimodule.detail.subjectdetail.SubjectDetailActivity;
import com.alrovio.news.view.ShareDialog;

import org.junit.Test;

/** A subject page with its list, and a link page shared from its menu. */
public class SubjectLinkTest extends DetailTest {

    @Test
    public void opensSubjectWithItsListAndAnItemOfIt() {
        SubjectDetailActivity subject = open(SubjectDetailActivity.class, "z01", 15);
        waitFor("the subject and its items", () -> shows(subject, "专题：春天里的云南")
                && shows(subject, "大理古城夜市：一条街吃遍云南味道") && shows(subject, "视频：航拍抚仙湖"));
        assertTrue(shows(subject, "云南网"));

        // The title is found inside the recommend fragment. The loop climbs through parent views
        // until it reaches the row that has the click listener.
        View row = find(subject.findViewById(R.id.subject_recommend_fragment), "视频：航拍抚仙湖");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent video = waitForStart(subject, ShortVideoDetailActivity.class);
        // The item's code travels in the extra_code extra.
        assertEquals("v01", video.getStringExtra("extra_code"));
    }

    @Test
    public void opensLinkPageAndSharesIt() {
        LinkDetailActivity link = open(LinkDetailActivity.class, "k01", 17);
        WebView web = link.findViewById(R.id.webview);
        // The link page is loaded from the server's page/link/ path plus the code.
        waitFor("the link page", () -> (server.baseUrl() + "page/link/k01.html").equals(shadowOf(web).getLastLoadedUrl()));

        link.findViewById(R.id.menu_other).performClick();
        // The menu button starts ShareDialog directly, and its extra carries title, URL and
        // content.
        Share share = waitForStart(link, ShareDialog.class).getParcelableExtra("extra_share");
        assertEquals("活动：晒出你的家乡美食", share.getTitle());
        assertEquals(server.baseUrl() + "share/link/k01", share.getUrl());
        assertEquals("上传照片即可参与，优秀作品将在首页展示。", share.getContent());
    }
}
