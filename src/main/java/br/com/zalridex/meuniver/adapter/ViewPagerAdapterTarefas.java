/*
 * Adapts a list of PagerItemTarefas to a FragmentPagerAdapter. When the pager needs a page, the
 * adapter asks the matching item to create its fragment.
 */
package br.com.zalridex.meuniver.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.zalridex.meuniver.sliding_tabs.PagerItemTarefas;

import java.util.List;

/**
 * One page per PagerItemTarefas, in the list's order; the page titles are the tab titles.
 */
public class ViewPagerAdapterTarefas extends FragmentPagerAdapter {

    /**
     * Stored as passed, not copied, so the caller's later changes to this list change the pages'
     * count and order.
     */
    private List<PagerItemTarefas> mTabs;

    public ViewPagerAdapterTarefas(FragmentManager fm, List<PagerItemTarefas> mTabs) {
        super(fm);
        this.mTabs = mTabs;
    }

    @Override
    public Fragment getItem(int i) {
        return mTabs.get(i).createFragment();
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
