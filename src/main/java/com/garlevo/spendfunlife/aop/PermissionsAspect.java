/*
 * Wraps every @Permissions method and decides whether the call runs now, later or never.
 * aroundJoinPoint filters the annotation's list through isAsked and the current grant state. An
 * empty result proceeds at once; otherwise a PermissionFragment holding the join point is added to
 * the top activity. The fragment asks once and, in onResult, proceeds only if every permission was
 * granted. Either way the fragment removes itself, and a refusal ends in a toast while the method
 * never runs.
 */
package com.garlevo.spendfunlife.aop;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garlevo.spendfunlife.other.ActivityManager;
import com.hjq.toast.ToastUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs a {@link Permissions} method once its permissions are granted: missing ones are asked for
 * on the top activity (through a headless fragment that receives the answer). Called by hand from
 * the already-woven code (no AspectJ weaver in this build).
 */
@Aspect
public class PermissionsAspect {
    /**
     * The one shared instance that aspectOf returns.
     */
    private static final PermissionsAspect INSTANCE = new PermissionsAspect();

    public static PermissionsAspect aspectOf() {
        return INSTANCE;
    }

    @Around("execution(@com.garlevo.spendfunlife.aop.Permissions * *(..)) && @annotation(permissions)")
    public void aroundJoinPoint(ProceedingJoinPoint point, Permissions permissions) {
        Activity activity = ActivityManager.getInstance().getTopActivity();
        // With no FragmentActivity on top, or one that is finishing, the call is dropped silently
        // and the method never runs.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions.value()) {
            // Example on Android 13: isAsked skips READ_EXTERNAL_STORAGE, so a list holding only
            // that permission ends up empty and the method runs directly.
            if (isAsked(permission) && ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            proceed(point);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // Both fields are set before the fragment is added, so they are present when onCreate
        // launches the request.
        fragment.mPermissions = missing.toArray(new String[0]);
        fragment.mPoint = point;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "PermissionFragment").commitAllowingStateLoss();
    }

    /** Storage permissions that this Android version no longer grants at run time are skipped. */
    private static boolean isAsked(String permission) {
        switch (permission) {
            // Never requested at run time.
            case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                return false;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                // Asked only below Android 11 (API 30).
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                // Asked only below Android 13 (API 33).
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
            default:
                return true;
        }
    }

    private static void proceed(ProceedingJoinPoint point) {
        try {
            point.proceed();
        } catch (Throwable t) {
            // Checked throwables are wrapped in a RuntimeException; RuntimeExceptions are rethrown
            // unchanged.
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        }
    }

    /** Asks once, proceeds if everything was granted, then removes itself. */
    public static final class PermissionFragment extends Fragment {
        private String[] mPermissions;
        private ProceedingJoinPoint mPoint;
        /**
         * AndroidX requires registerForActivityResult to be called before the fragment is started;
         * a field initializer meets that.
         */
        private final ActivityResultLauncher<String[]> mLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPoint == null) {
                // recreated after the process died: the call is gone
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            mLauncher.launch(mPermissions);
        }

        private void onResult(Map<String, Boolean> result) {
            // An empty result map, as after a cancelled request, counts as refused.
            boolean granted = !result.isEmpty() && !result.containsValue(false);
            ProceedingJoinPoint point = mPoint;
            // Cleared before proceeding, so a second result cannot run the method twice.
            mPoint = null;
            // Removal is committed before proceeding, so an exception thrown by the method does
            // not leave the fragment behind.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted && point != null) {
                proceed(point);
            } else {
                ToastUtils.show("权限获取失败，请在设置中授予权限");
            }
        }
    }
}
