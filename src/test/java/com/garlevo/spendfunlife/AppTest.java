package com.garlevo.spendfunlife;

import org.junit.After;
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

    /** Each class starts from the seed data. */
    @BeforeClass
    public static void backend() {
        if (server != null) server.stop();
        server = StandInServer.start(0);
        System.setProperty("app.server", server.baseUrl());
    }

    /** A reply that comes late must not reach the next test's screens. */
    @After
    public void closeScreens() {
        if (host != null) host.close();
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
        for (int i = 0; i < 20 && !(host.top() instanceof HomeActivity); i++) host.settle(250);
        return host;
    }
}
