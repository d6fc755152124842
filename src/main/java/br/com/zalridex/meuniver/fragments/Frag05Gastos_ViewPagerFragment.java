/*
 * Hosts the expenses screen as five swipeable tabs under a sliding tab strip. Their titles come
 * from the summary, to_pay, paid_out, expired and all string resources. onCreate builds the pager
 * items for positions 0 to 4, and onViewCreated passes them to ViewPagerAdapterGastos on the child
 * fragment manager before linking the strip to the pager.
 */
package br.com.zalridex.meuniver.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.adapter.ViewPagerAdapterGastos;
import br.com.zalridex.meuniver.extras.SalvaConstantes;
import br.com.zalridex.meuniver.sliding_tabs.PagerItemGastos;
import br.com.zalridex.meuniver.sliding_tabs.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class Frag05Gastos_ViewPagerFragment extends Fragment {

    /**
     * Five tab descriptors, built in onCreate; position order decides tab order.
     */
    private List<PagerItemGastos> mTabs = new ArrayList<PagerItemGastos>();
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment's own getString works here because the fragment is already attached to its
        // host by the time onCreate runs.
        mTabs.add(new PagerItemGastos(0, this.getString(R.string.summary)));
        mTabs.add(new PagerItemGastos(1, this.getString(R.string.to_pay)));
        mTabs.add(new PagerItemGastos(2, this.getString(R.string.paid_out)));
        mTabs.add(new PagerItemGastos(3, this.getString(R.string.expired)));
        mTabs.add(new PagerItemGastos(4, this.getString(R.string.all)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout containing the tabs and the pager.
        return inflater.inflate(R.layout.viewpager_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        mViewPager = (ViewPager) view.findViewById(R.id.mPager);
        // The child fragment manager nests the page fragments inside this fragment.
        ViewPagerAdapterGastos adapter = new ViewPagerAdapterGastos(getChildFragmentManager(), mTabs);
        mViewPager.setAdapter(adapter);

        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.mTabs);
        // Unlike the two-tab screens, this strip does not split its width evenly, and it turns on
        // a horizontal fading edge; it is linked to the pager after setAdapter.
        mSlidingTabLayout.setBackgroundColor(SalvaConstantes.COR_ACTION_BAR);
        mSlidingTabLayout.setSelectedIndicatorColors(Color.WHITE);
        mSlidingTabLayout.setHorizontalFadingEdgeEnabled(true);
        mSlidingTabLayout.setViewPager(mViewPager);
    }
}
