/*
 * Checks launch behaviour with a fresh Host: the agreement and guide pages lead from
 * SplashActivity to HomeActivity, and a relaunch goes straight home with no agreement dialog.
 */
package com.garlevo.spendfunlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import host.Host;

public class StartTest extends AppTest {
    @Test
    public void firstLaunchAgreesThroughGuideThenSecondLaunchGoesHome() {
        // Replaces the inherited host so the launch starts at SplashActivity.
        host = new Host(System.out).launch(SplashActivity.class);
        assertTrue(host.screen().contains("同意并接受"));
        host.runAll("tap 同意并接受", "tap 下一步", "tap 下一步");
        String s = host.run("tap 立即体验");
        assertEquals("HomeActivity", host.top().getClass().getSimpleName());
        assertTrue(s, s.contains("每日好货"));
        // "launch" closes every screen and starts the launcher activity again; the five-second
        // settle lets any delayed move on before the top is checked.
        host.run("launch");
        assertTrue(host.dialog() == null);
        host.settle(5000);
        assertEquals("HomeActivity", host.top().getClass().getSimpleName());
    }

    @Test
    public void demoAccountLogsIn() {
        String s = loggedIn().screen();
        assertTrue(s, s.contains("13800000000") || s.contains("activity: HomeActivity"));
        System.out.println(s);
    }
}
