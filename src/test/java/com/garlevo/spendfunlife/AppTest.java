/*
 * Base for tests that drive the app as a user would. backend() gives each test class a fresh
 * server, and home() or loggedIn() sets the host field that every helper then uses. The host runs
 * text commands such as "tap", "type", "scroll", "pull" and "pick". until, reach and form wait for
 * or search out what a step needs, and assertQrCode checks a drawn code module by module.
 */
package com.garlevo.spendfunlife;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevo.spendfunlife.utils.CodeCreator;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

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
        // The server's base URL goes into the app.server property before any test of the class
        // runs.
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
        // A wall-clock deadline, checked after each half second of settled time. The host comes
        // back whether or not the texts appeared, so the caller asserts on what follows.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; ) {
            String s = host.screen();
            boolean all = true;
            for (String t : texts) all &= s.contains(t);
            if (all) break;
            host.settle(500);
        }
        return host;
    }

    /** Draws the screen's list on (back once its end is reached) until the view shows, as a user looks for it. */
    protected Host reach(String key) {
        String last = null;
        boolean back = false;
        // Up to 20 moves: scroll until two screens in a row match, which is taken as the list's
        // end, then pull back for the rest. e.g. scroll, scroll, same screen, then pull every time
        // after.
        for (int i = 0; i < 20 && host.find(key) == null; i++) {
            String s = host.run(back ? "pull" : "scroll");
            back |= s.equals(last);
            last = s;
        }
        return host;
    }

    /** Runs the lines, each first reaching the view it names (the word after the action) if that does not show. */
    protected String form(String... lines) {
        String s = null;
        for (String line : lines) {
            String[] p = line.split(" ");
            // e.g. "type password 123456" first reaches password; a one-word line such as "pull"
            // reaches nothing.
            if (p.length > 1 && host.find(p[1]) == null) reach(p[1]);
            s = host.run(line);
        }
        return s;
    }

    protected String top() {
        // The top activity's simple name, or "none" when there is no top activity.
        return host.top() == null ? "none" : host.top().getClass().getSimpleName();
    }

    protected String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The image shows the QR code of that text (4 modules of margin): each module's centre. */
    protected static void assertQrCode(String text, ImageView view) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        boolean[][] m = CodeCreator.createQRCodeModules(text, "UTF-8", "M");
        // n is the code's width in modules, margins included; module x's centre lies at (x + 4.5)
        // of n. With 21 modules on 290 px (n = 29, 10 px a module), x = 0 is read at 9 * 290 / 29
        // / 2 = 45. A dark pixel (red below 128) must match a set module.
        int n = m.length + 8;
        for (int y = 0; y < m.length; y++)
            for (int x = 0; x < m.length; x++)
                assertEquals(m[y][x], Color.red(b.getPixel((2 * x + 9) * b.getWidth() / n / 2, (2 * y + 9) * b.getHeight() / n / 2)) < 128);
    }

    /**
     * Taps a picture tile and picks a picture in the picker that opens. Its double-tap guard keeps a
     * static time that outlives the test's clock: reset first.
     */
    protected void pick(String tile) {
        try {
            // Sets the picker's static lastClickTime to 0 through reflection.
            java.lang.reflect.Field last = Class.forName("com.luck.picture.lib.utils.DoubleUtils").getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
            reach(tile).run("tap " + tile);
            // A temporary file with a .png name and a few fixed bytes is offered as the picked
            // picture.
            File f = File.createTempFile("pick", ".png");
            Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            host.run("pick " + f.getPath());
            host.settle(2000);
        } catch (ReflectiveOperationException | java.io.IOException e) {
            // Reflection and file errors stop the test as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
