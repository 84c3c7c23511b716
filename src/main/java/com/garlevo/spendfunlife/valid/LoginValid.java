/*
 * Login gate for a pending action. check() passes only when a non-empty token is stored. Otherwise
 * doValid() starts the login screen, adding a new-task flag when the context is not an Activity.
 */
package com.garlevo.spendfunlife.valid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garlevo.spendfunlife.BasicInformation.Authority;
import com.garlevo.spendfunlife.LoginActivity;
import com.toptechs.libaction.action.Valid;

/**
 * SingleCall check: passes when a login token is stored; otherwise opens the login screen
 * (LoginActivity resumes the pending action after a successful login).
 */
public class LoginValid implements Valid {
    private final Context mContext;

    public LoginValid(Context context) {
        mContext = context;
    }

    @Override
    public boolean check() {
        // Both a null and an empty token count as logged out.
        return !TextUtils.isEmpty(Authority.token());
    }

    @Override
    public void doValid() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // throws unless the new-task flag is set.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
