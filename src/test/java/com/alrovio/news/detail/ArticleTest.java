/*
 * Opens image-text articles through DetailTest.open and checks the header, the web body loaded
 * from the server, the related items, the comments and the history entry written on the server.
 * The font test stores scale 100 first, opens the menu's FontScaleDialog and taps its seek bar
 * with a synthetic down and up pair. It then reads back the stored preference, the title's text
 * size and the web view's text zoom. seekBar finds the bar by a depth-first search of the dialog's
 * views.
 */
package com.alrovio.news.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrovio.news.R;
import com.alrovio.news.uimodule.detail.imagetext.ImageTextActivity;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.view.FontScaleDialog;

import org.junit.Test;

/** Read an image-text article. */
public class ArticleTest extends DetailTest {

    @Test
    public void readsArticleWithWebContentRelatedItemsAndComments() {
        ImageTextActivity article = open(ImageTextActivity.class, "n01", 11);
        waitFor("the article", () -> shows(article, "滇池海鸥季开启 市民游客观鸥热情高"));
        assertTrue(shows(article, "云南日报"));
        WebView web = article.findViewById(R.id.webview);
        // The body is not inline text; the web view loads an HTML page from the server at
        // page/article/ plus the code.
        assertEquals(server.baseUrl() + "page/article/n01.html", shadowOf(web).getLastLoadedUrl());

        waitFor("related items and comments", () -> shows(article, "直播：泼水节现场")
                && shows(article, "记得用专用鸥粮，不要喂面包。") && shows(article, "评论(2)"));
        // Reading it put it in the device's history on the server.
        waitFor("history", () -> server.state("history").toString().contains("\"contentCode\":\"n01\""));
    }

    /** From the article's menu: a tick on the font-size bar resizes the header and the web text. */
    @Test
    public void fontSizeFromTheMenuResizesTheArticle() {
        // Starting from 100 makes a stored 120 come from the tap and not from an earlier run.
        DomainPrefs.saveFontScale(context, 100);
        ImageTextActivity article = open(ImageTextActivity.class, "n02", 12);
        waitFor("the article", () -> shows(article, "全省春耕备耕工作有序推进"));
        article.findViewById(R.id.menu_other).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FontScaleDialog dialog = (FontScaleDialog) article.getSupportFragmentManager().findFragmentByTag(FontScaleDialog.TAG);
        SeekBar bar = seekBar(dialog.getView());
        // The user taps near the third of the four ticks (小 中 大 超大); the bar snaps to it.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.6f;
        // The down and up events share one x, are 50 ms apart and sit at the bar's vertical
        // middle. At 0.6 of the track, the nearest of the ticks at 0, 1/3, 2/3 and 1 is 2/3, the
        // third one.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // The third tick is saved as scale 120 under the font-scale preference key.
        assertEquals(120, PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(context.getString(R.string.prefer_font_scale_), 0));
        TextView title = (TextView) find(article.getWindow().getDecorView(), "全省春耕备耕工作有序推进");
        // Expected size: 19 × 1.2 × 2 = 45.6, allowing 0.01 either way.
        assertEquals(19 * 1.2f * 2, title.getTextSize(), 0.01f);
        // The same scale reaches the web content as a text zoom of 120.
        assertEquals(120, ((WebView) article.findViewById(R.id.webview)).getSettings().getTextZoom());
    }

    /**
     * Returns the first SeekBar in depth-first order, or null if the tree has none.
     */
    private static SeekBar seekBar(View v) {
        if (v instanceof SeekBar) {
            return (SeekBar) v;
        }
        // Leaf views that are not ViewGroups fail the loop test right away, so only groups are
        // searched.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SeekBar found = seekBar(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
