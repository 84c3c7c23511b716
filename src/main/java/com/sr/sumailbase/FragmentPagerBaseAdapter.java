/*
 * Feeds a ViewPager from fragments the caller adds in order. getItem returns the stored instance,
 * and the FragmentPagerAdapter base adds it through the activity's or parent fragment's manager.
 */
package com.sr.sumailbase;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a growing list of fragments. Only the shown page is resumed, so a
 * BaseFragment loads its data when its page is first shown.
 */
public class FragmentPagerBaseAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final List<F> mFragmentSet = new ArrayList<>();

    public FragmentPagerBaseAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    /**
     * The child manager ties the pages to the parent fragment's life.
     */
    public FragmentPagerBaseAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    private FragmentPagerBaseAdapter(FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        // Returns the stored instance itself; a position beyond the list throws
        // IndexOutOfBoundsException.
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    /** Pages may be added after the adapter is set on a pager: the pager is told at once. */
    public void addFragment(F fragment) {
        mFragmentSet.add(fragment);
        // Refreshes the pager's page count.
        notifyDataSetChanged();
    }

    /** The index of the first page of that class, or -1 (also for null). */
    public int getFragmentIndex(Class<? extends F> clazz) {
        if (clazz != null) {
            for (int i = 0; i < mFragmentSet.size(); i++) {
                // Class names must match exactly, so a subclass of clazz is not found. With
                // duplicates the lowest index wins.
                if (clazz.getName().equals(mFragmentSet.get(i).getClass().getName())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
