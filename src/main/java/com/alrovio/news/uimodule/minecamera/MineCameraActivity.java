/*
 * Opens a screen with a back-button title bar and a fixed title, then fills the layout's fragment
 * container with one MineCameraFragment whose menu URL is "media/list", so that fragment does all
 * loading and display; start launches it with a plain explicit Intent.
 */
package com.alrovio.news.uimodule.minecamera;

import android.content.Context;
import android.content.Intent;

import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.data.vo.CityMenu;

public class MineCameraActivity extends BaseActivity {

    public static void start(Context context){
        Intent intent=new Intent(context,MineCameraActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupBackTitleBar(-1);
        setTitleText("我的我拍");
        MineCameraFragment fragment=MineCameraFragment.newInstance(new CityMenu.Menu().setUrl("media/list"));
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container,fragment,"minecamerafragment")
                .commit();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_mine_camera;
    }
}
