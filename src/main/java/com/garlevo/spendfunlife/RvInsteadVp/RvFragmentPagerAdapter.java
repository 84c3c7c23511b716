/*
 * RecyclerView adapter that hosts one fragment per page inside each row's container instead of
 * binding views. Creating a holder only builds the container. When a row's view attaches to the
 * window, instantiateItem reattaches the fragment found by tag or adds a new one from getFragment,
 * and the helper commits at once; when the view detaches, the fragment is detached and committed.
 * Subclasses supply getFragment, getItemId and getItemViewType, and the item id and view type go
 * into each fragment's tag.
 */
package com.garlevo.spendfunlife.RvInsteadVp;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RvFragmentPagerAdapter extends RecyclerView.Adapter<FragmentViewHolder> {
    private static final String TAG = "FragmentPagerAdapter";

    /**
     * The fragment whose menu and user-visible hint are on; every other fragment passed through
     * here has both turned off.
     */
    private Fragment mCurrentPrimaryItem = null;

    private final FragmentManager mFragmentManager;

    public  RvFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }






    @NonNull
    @Override
    public FragmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent handed to onCreateViewHolder must be the RecyclerView itself.
        RecyclerView recyclerView = (RecyclerView) parent;
        FragmentHelper helper;

        // The view type is passed as the id offset, so containers of different types start their
        // id search at different values.
        helper = new FragmentHelper(recyclerView,
               viewType);

        return new FragmentViewHolder(helper);
    }

    @Override
    public void onBindViewHolder(@NonNull FragmentViewHolder holder, int position) {


        FragmentHelper helper = holder.getHelper();
        // Binding does no fragment work; fragments change only when a view attaches or detaches.
        helper.updateFragment();
    }

    public Fragment instantiateItem(FragmentHelper helper, int position,int viewType) {
        // 已存在则重新 attach，否则新建并 add 到容器中
        FragmentTransaction ft =  helper.beginTransaction(mFragmentManager);
        final long itemId = getItemId(position);

        // Example: container id 103, item id 5 and view type 1 give
        // android:recyclerview:fragment:103:5:1; an old fragment is found again only when all
        // three match.
        String name = makeFragmentName(helper.getContainerId(), itemId,viewType);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            // Reattaching rebuilds the fragment's view in the container it was first added to.
            ft.attach(fragment);
        } else {
            // Passes the view type rather than the position, so subclasses choose the fragment by
            // type.
            fragment = getFragment(viewType);
            ft.add(helper.getContainerId(), fragment,
                    makeFragmentName(helper.getContainerId(), itemId,viewType));
        }
        // A new or reattached page starts hidden unless it is already the primary item;
        // setPrimaryItem turns it on.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }


    public void setPrimaryItem(Fragment f) {
        // Clears the menu and visible hint on the old primary before setting them on the new one;
        // passing null just clears the primary.
        if (f != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (f != null) {
                f.setMenuVisibility(true);
                f.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = f;
        }
    }

    private static String makeFragmentName(int viewId, long id,int viewType) {
        return "android:recyclerview:fragment:" + viewId + ":" + id+":" + viewType;
    }


    @Override
    public void onViewAttachedToWindow(@NonNull FragmentViewHolder holder) {
        super.onViewAttachedToWindow(holder);
         FragmentHelper helper = holder.getHelper();
        // Uses the layout position for both the item id and the view type; finishUpdate commits
        // the transaction that instantiateItem opened.
        helper.setFragment(instantiateItem(holder.getHelper(), holder.getLayoutPosition(),getItemViewType(holder.getLayoutPosition())));
        helper.finishUpdate();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull FragmentViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Detach keeps the fragment in the manager under its tag, so a later attach with the same
        // container, item id and type reuses it.
        destroyItem(holder.getHelper(), holder.getAdapterPosition());
        holder.getHelper().finishUpdate();
    }

    public void destroyItem(FragmentHelper helper, int position) {
        // The fragment detached here is the one stored by onViewAttachedToWindow, so a detach must
        // follow an attach on the same holder.
        helper.beginTransaction(mFragmentManager)
                .detach(helper.getFragment());
    }

    // 获取 fragment ，需实现
    public abstract Fragment getFragment(int position);

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }
    };

    // 用于生成 fragment 的 tag
    @Override
    public abstract long getItemId(int position);

    /**
     * The view type chosen for a position feeds both the container id offset in onCreateViewHolder
     * and the tag and fragment picked on attach.
     */
    @Override
    public abstract int getItemViewType(int position);

}
