package br.com.zalridex.meuniver.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.zalridex.meuniver.sliding_tabs.PagerItemGastos;

import java.util.List;

/**
 * Pages of the expenses screen: one per PagerItemGastos, in list order, titled by the item.
 */
public class ViewPagerAdapterGastos extends FragmentPagerAdapter {

    private List<PagerItemGastos> mTabs;

    public ViewPagerAdapterGastos(FragmentManager fm, List<PagerItemGastos> tabs) {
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

    // O titulo da aba vem do item
    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).getTitle();
    }
}
