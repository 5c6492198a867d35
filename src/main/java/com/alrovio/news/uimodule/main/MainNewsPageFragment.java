/*
 * A VideoPageFragment for a menu with child tabs: newInstance2 stores the title and passes the
 * menu URL as the menu id, and showMenus adds one MainNewsFragment per child menu to the inherited
 * pagerAdapter.
 */
package com.alrovio.news.uimodule.main;

import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.uimodule.mainnews.MainNewsFragment;
import com.alrovio.news.uimodule.video.videopage.VideoPageFragment;

import java.util.List;

public class MainNewsPageFragment extends VideoPageFragment {
    public static MainNewsPageFragment newInstance2(String apiUrl,String title) {
        MainNewsPageFragment fragment = new MainNewsPageFragment();
        fragment.setTitle(title);
        fragment.setMenuId(apiUrl);
        return fragment;
    }
    @Override
    public void showMenus(List<CityMenu.Menu> menus) {
        for (CityMenu.Menu childMenu : menus) {
            MainNewsFragment pageFragment = MainNewsFragment.newInstance(childMenu);
            pagerAdapter.addItem(pageFragment);
        }
    }

}
