/*
 * Full-screen viewer for a list of image URLs, opened at a chosen position. start copies the list
 * into the intent, initData reads it back, and initViews hands it to the PicturesFragment in the
 * layout. The title shows the current page as position over count, and the menu item saves the
 * image on screen.
 */
package com.alrovio.news.uimodule.detail.images;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图
 */
public class PicturesActivity extends BaseActivity{
    private int startIndex;
    private ArrayList<String> images;
    private PicturesFragment fragment;
    public static void start(Context context, int startIndex, List<String> images){
        // A negative index, a null list or an empty list launches nothing.
        if (startIndex < 0  || images == null || images.isEmpty()){
            return;
        }
        Intent intent = new Intent(context,PicturesActivity.class);
        intent.putExtra("extra_start_index",startIndex);
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
        intent.putStringArrayListExtra("extra_images",new ArrayList<String>(images));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pictures;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent.
        startIndex = intent.getIntExtra("extra_start_index", 0);
        images = intent.getStringArrayListExtra("extra_images");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupTitleBar(R.drawable.ic_back_white, R.layout.menu_pictures);
        fragment = (PicturesFragment) fragmentManager.findFragmentById(R.id.pictures_fragment);
        updatePageIndicator();
    }

    public void updatePageIndicator() {
        // Example: startIndex 2 with five images gives "3/5"; the listener keeps the title in step
        // as pages change, counting from 1.
        setTitleText(startIndex+ 1 +"/" +images.size());
        fragment.showImages(images, startIndex, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitleText(position + 1 +"/" +images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    @Override
    protected void onMenuItemClick(int id) {
        super.onMenuItemClick(id);
        if (id == R.id.menu_other){
            fragment.saveImage();
        }
    }
}
