package host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import backend.StandInServer;

/** The README's start: the backend stand-in, then the app from its launcher, driven from standard input. */
@RunWith(RobolectricTestRunner.class)
public class StartSession {
    @BeforeClass
    public static void backend() {
        StandInServer server = StandInServer.start(Integer.getInteger("app.port", 0));
        // This is set in @BeforeClass, so it is already in place when run launches the app.
        System.setProperty("app.server", server.baseUrl());
        System.out.println("backend stand-in: " + server.baseUrl());
    }

    @Test
    public void run() throws Exception {
        Host host = new Host(System.out).launch(Host.launcher());
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) continue;
            System.out.println("> " + line);
            try {
                System.out.print(host.run(line));
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
        }
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartSession.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        // The exit code is 0 only if every test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
