/*
 * Hosts the three piecework pages in a ViewPager, in the order add/update, list, chart. The page
 * fragments are created once with the activity, and the adapter hands out those same instances.
 * Tab titles come from each class's @Page name. Key presses go to the visible page before the
 * activity.
 */
package com.meldedex.xiaoshigongjizhang;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meldedex.xiaoshigongjizhang.fragment.piecework.PieceworkAddOrUpdateFragment;
import com.meldedex.xiaoshigongjizhang.fragment.piecework.PieceworkChartFragment;
import com.meldedex.xiaoshigongjizhang.fragment.piecework.PieceworkListFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageFragment;

/**
 * 首页：记账、明细、图表三个页面
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Index order here is the pager order; getItem, getCount, getPageTitle and onKeyDown all index
     * this array by pager position.
     */
    private final XPageFragment[] pages = {new PieceworkAddOrUpdateFragment(),
            new PieceworkListFragment(), new PieceworkChartFragment()};
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Reads the @Page annotation by reflection, so every class in pages must carry it
                // or this throws a NullPointerException.
                return pages[position].getClass().getAnnotation(Page.class).name();
            }
        });
    }

    /**
     * 返回键先交给当前页面处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity's default key handling runs only when the current page returns false.
        return pages[viewPager.getCurrentItem()].onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
