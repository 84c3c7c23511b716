package com.garlevo.spendfunlife;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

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

    /** On the login screen: the demo account logs in by password. */
    protected String login() {
        return host.runAll("tap quick_login", "type phone 13800000000", "type password 123456", "tap tv_agreement", "tap login");
    }

    /** From the home tabs: the mine tab asks for login; the demo account logs in, back on the mine tab. */
    protected Host loggedIn() {
        home().run("tap 个人中心");
        login();
        return until("activity: HomeActivity");
    }

    /** Lets time pass (up to a minute) until the screen shows all the texts. */
    protected Host until(String... texts) {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; ) {
            String s = host.screen();
            boolean all = true;
            for (String t : texts) all &= s.contains(t);
            if (all) break;
            host.settle(500);
        }
        return host;
    }

    protected String top() {
        return host.top() == null ? "none" : host.top().getClass().getSimpleName();
    }

    protected String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Ends the pagers' smooth scrolls, which a real screen moves on while drawing frames. */
    protected String pages() {
        scroll(host.top().getWindow().getDecorView());
        return host.run("wait 1");
    }

    private static void scroll(View v) {
        v.computeScroll();
        v.computeScroll();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i));
    }

    /**
     * Taps a picture tile; the picker hands back one picked, compressed picture, as PictureSelector
     * does. Its double-tap guard keeps a static time that outlives the test's clock: reset first.
     */
    protected void pick(String tile) {
        try {
            java.lang.reflect.Field last = Class.forName("com.luck.picture.lib.utils.DoubleUtils").getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
            host.run("tap " + tile);
            File f = File.createTempFile("pick", ".png");
            Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            LocalMedia m = LocalMedia.generateLocalMedia(f.getPath(), "image/png");
            m.setCompressed(true);
            m.setCompressPath(f.getPath());
            ArrayList<LocalMedia> l = new ArrayList<>();
            l.add(m);
            if (host.top().getClass().getName().startsWith("com.luck")) host.top().finish();
            SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(l);
            host.settle(2000);
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
