/*
 * Manages one fragment container view for a RecyclerView item, along with a lazily opened fragment
 * transaction. Each constructor derives a container id from the RecyclerView's id plus an offset,
 * moves it past ids already in the activity, and assigns it to a full-size FrameLayout or to an
 * inflated layout. The adapter opens the transaction through beginTransaction, queues attach, add
 * or detach on it, stores the fragment with setFragment, and then calls finishUpdate to commit
 * synchronously.
 */
package com.garlevo.spendfunlife.RvInsteadVp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

public class FragmentHelper {
    private int id; // 设置fragmnet container 父布局的ID
    private Fragment fragment; // fragment
    private final Context context;
    private FragmentTransaction fragmentTransaction;
    private ViewGroup containerView;

    public FragmentHelper(RecyclerView recyclerView, int offset) {
        // Example: a RecyclerView id of 100 and an offset of 2 start the search at 103; the +1
        // keeps an offset of 0 from reusing the RecyclerView's own id.
        id = recyclerView.getId() + offset + 1;
        id = getUniqueFakeId(getRealActivity(recyclerView.getContext()), id);
        context = recyclerView.getContext();
        this.containerView = buildDefualtContainer(context, id);
    }


    private Activity getRealActivity(Context context) {
        // The RecyclerView's context must itself be an Activity; any other context fails this
        // cast.
        return (Activity) context;
    }


    public FragmentHelper(RecyclerView recyclerView, int layoutId, int offset) {
        context = recyclerView.getContext();
        // Inflated against the RecyclerView so it gets that parent's layout params, but not
        // attached, so RecyclerView stays in charge of adding it.
        this.containerView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, recyclerView, false);
        // The id is chosen as in the constructor above.
        id = getUniqueFakeId(getRealActivity(recyclerView.getContext()), recyclerView.getId() + offset + 1);
        containerView.setId(id);
    }

    private int getUniqueFakeId(Activity activity, int fakeId) {
        if (activity == null) {
            return fakeId;
        }
        // 跳过界面中已被占用的ID
        while (activity.findViewById(fakeId) != null) {
            fakeId++;
        }
        return fakeId;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public View getFragmentView() {
        return containerView;
    }

    private static ViewGroup buildDefualtContainer(Context context, int id) {
        FrameLayout rootView = new FrameLayout(context);// 不需要设置Background.

        // RecyclerView.LayoutParams are used because this view becomes a direct RecyclerView
        // child; MATCH_PARENT in both directions makes each page fill the list.
        ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(lp);
        rootView.setId(id);
        return rootView;
    }

    public int getContainerId() {
        return id;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void finishUpdate(){
        if (fragmentTransaction!=null){
            // Commits immediately instead of posting, so fragment changes take effect before the
            // caller continues, and the state-loss variant permits this after state has been
            // saved; clearing the field lets the next beginTransaction open a fresh one.
            fragmentTransaction.commitNowAllowingStateLoss();
            fragmentTransaction = null;
        }
    }

    /**
     * 更新绑定的 Fragment
     */
    public void updateFragment() {

    }


    public FragmentTransaction beginTransaction(FragmentManager manager) {
        // Reuses a pending transaction, so every operation queued before finishUpdate goes out in
        // a single commit.
        if (fragmentTransaction == null){
            fragmentTransaction =   manager.beginTransaction();
        }
        return  fragmentTransaction;
    }

}
