package br.com.zalridex.meuniver.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.zalridex.meuniver.sliding_tabs.PagerItemConvidados;

import java.util.List;

/**
 * One page per guest tab, in the order of the list; the tab titles come from the items.
 */
public class ViewPagerAdapterConvidados extends FragmentPagerAdapter {

    private List<PagerItemConvidados> mTabs;

    public ViewPagerAdapterConvidados(FragmentManager fm, List<PagerItemConvidados> tabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return mTabs.get(position).createFragment();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).getTitle();
    }
}
