/*
 * Keeps the attached activity, the inflated root view and a main-thread handler for a fragment,
 * and ties setup to resumes through mViewInitialized. The flag is cleared in onCreateView and
 * onDestroyView, so each new view runs initView and initData again at its first resume.
 */
package com.sr.sumailbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Fragment base: the view comes from getLayoutId(); initView() and initData() run at the first
 * resume after the view is made (so a pager page loads when it is first shown), then
 * onFragmentResume(true); later resumes call onFragmentResume(false).
 */
public abstract class BaseFragment<A extends FragmentActivity> extends Fragment {

    private A mActivity;
    private View mRootView;
    private boolean mViewInitialized;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast to A is unchecked: an activity of another type only fails where the result is
        // used as A.
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so getAttachActivity returns null once detached.
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mViewInitialized = false;
        // A layout id of 0 or less gives no view, and findViewById then returns null.
        mRootView = getLayoutId() > 0 ? inflater.inflate(getLayoutId(), container, false) : null;
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewInitialized = false;
        mRootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order on a first resume: initView, initData, onFragmentResume(true); the return keeps it
        // from also reporting false.
        if (!mViewInitialized) {
            mViewInitialized = true;
            initView();
            initData();
            onFragmentResume(true);
            return;
        }
        onFragmentResume(false);
    }

    @Override
    public void onDestroy() {
        // Drops every runnable still queued through post(), so none runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Called at each resume of a fragment whose view has been initialised. */
    protected void onFragmentResume(boolean first) {}

    public A getAttachActivity() {
        return mActivity;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(@IdRes int id) {
        return mRootView == null ? null : (V) mRootView.findViewById(id);
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    /** Runs on the main thread; dropped when the fragment is destroyed. */
    public boolean post(Runnable runnable) {
        // Returns Handler.post's result: false when the runnable could not be queued.
        return mHandler.post(runnable);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}
