/*
 * Gallery pages are built on demand. addAll appends URLs and tells the pager that the count
 * changed. getItem passes a position's URL in a Bundle under "url", and FotoFragment reads it back
 * to show it in a SimpleDraweeView.
 */
package br.com.zalridex.meuniver.extras;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a photo gallery: one page per image URL, each photo shown through Fresco.
 */
public class SlidePagerAdapter extends FragmentStatePagerAdapter {

    private List<String> mUrls = new ArrayList<>();

    public SlidePagerAdapter(FragmentManager fm) {
        // With this behaviour only the current page's fragment is resumed; the other pages stay
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addAll(List<String> urls) {
        mUrls.addAll(urls);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // The URL travels in the arguments because the FragmentManager restores those when it
        // recreates a page after a state restore.
        args.putString("url", mUrls.get(position));
        Fragment foto = new FotoFragment();
        foto.setArguments(args);
        return foto;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    /** One page: the photo of the "url" argument, filling the page. */
    public static class FotoFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            SimpleDraweeView foto = new SimpleDraweeView(getActivity());
            // The key must be the same "url" that getItem stores.
            foto.setImageURI(Uri.parse(getArguments().getString("url")));
            return foto;
        }
    }
}
