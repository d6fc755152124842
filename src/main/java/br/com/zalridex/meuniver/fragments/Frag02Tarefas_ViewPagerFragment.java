/*
 * Hosts the task lists as two swipeable tabs under a sliding tab strip. onCreate builds pager
 * items for positions 0 and 1 with titles from string resources. onViewCreated gives them to
 * ViewPagerAdapterTarefas on the child fragment manager and links the strip to the pager.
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
import br.com.zalridex.meuniver.adapter.ViewPagerAdapterTarefas;
import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.SalvaConstantes;
import br.com.zalridex.meuniver.sliding_tabs.PagerItemTarefas;
import br.com.zalridex.meuniver.sliding_tabs.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class Frag02Tarefas_ViewPagerFragment extends Fragment {

    /**
     * Filled once in onCreate; the adapter gets this list when the view is created.
     */
    private List<PagerItemTarefas> mTabs = new ArrayList<PagerItemTarefas>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabs.add(new PagerItemTarefas(0, AppContext.getContext().getString(R.string.ph___realizar_01)));
        mTabs.add(new PagerItemTarefas(1, AppContext.getContext().getString(R.string.ph_realizadas)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout containing the tabs and the pager.
        return inflater.inflate(R.layout.viewpager_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        ViewPager pager = (ViewPager) view.findViewById(R.id.mPager);
        // The child fragment manager keeps the page fragments nested inside this fragment.
        ViewPagerAdapterTarefas adapter = new ViewPagerAdapterTarefas(getChildFragmentManager(), mTabs);
        pager.setAdapter(adapter);

        SlidingTabLayout tabs = (SlidingTabLayout) view.findViewById(R.id.mTabs);
        // The strip uses the saved action-bar colour, even tab widths and a white selection
        // marker, and is linked to the pager after setAdapter.
        tabs.setBackgroundColor(SalvaConstantes.COR_ACTION_BAR);
        tabs.setDistributeEvenly(true);
        tabs.setSelectedIndicatorColors(Color.WHITE);
        tabs.setViewPager(pager);
    }
}
