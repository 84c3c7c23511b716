package com.garlevo.spendfunlife;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;
import host.Host;

/** Jobs run from the start: the backend stand-in on 127.0.0.1, the app from its launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;
    protected Host host;

    @BeforeClass
    public static void backend() {
        if (server == null) server = StandInServer.start(0);
        System.setProperty("app.server", server.baseUrl());
    }

    /** Once per class, as said: the next class starts from the seed, not from this class's orders and withdrawals. */
    @AfterClass
    public static void backendDown() {
        server.stop();
        server = null;
    }

    /** A first launch: agree, skip the guide, the home tabs. */
    protected Host home() {
        host = new Host(System.out).launch(SplashActivity.class);
        host.runAll("tap 同意并接受", "tap 跳过");
        return host;
    }

    /** From the home tabs: the mine tab asks for login; the demo account logs in by password. */
    protected Host loggedIn() {
        home();
        host.runAll("tap 个人中心", "tap quick_login", "type phone 13800000000", "type password 123456",
                "tap tv_agreement", "tap login");
        return host;
    }
}
