/*
 * Passes each log text that EasyHttp produces to LUtil.e under the tag "EasyHttp", unchanged.
 */
package com.garlevo.spendfunlife.EasyHttp;

import com.garlevo.spendfunlife.utils.LUtil;
import com.hjq.http.config.ILogStrategy;

/** Sends EasyHttp's request log to the app's log. */
public final class LogEStrategy implements ILogStrategy {

    @Override
    public void print(String log) {
        LUtil.e("EasyHttp", log);
    }
}
