package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pages come from a fixed list of fragment instances held by reference.
 */
public class PagerFragmentAdapter extends e.o.d.p_2 {
    public final List<Fragment> fragments;


    public PagerFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    @Override
    public Fragment v(int position) {
        // Returns the stored instance. position must be below fragments.size().
        return fragments.get(position);
    }

    @Override
    public int f(Object object) {
        // POSITION_NONE
        return -2;
    }

    @Override
    public int e() {
        return fragments.size();
    }
}
