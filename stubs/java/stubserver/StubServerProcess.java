/*
 * Starts and stops the server stand-in (StubServer) in its own JVM, with this JVM's class path.
 * The child's pid is kept in a system property, so every class loader (each Robolectric sandbox)
 * sees the same server. Project dir: -Dstubserver.dir, else the nearest folder up from user.dir
 * that holds stubs/server/rules.json.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StubServerProcess {
    static final String PID = "stubserver.pid";

    public static synchronized void start() {
        String pid = System.getProperty(PID);
        if (pid != null && ProcessHandle.of(Long.parseLong(pid)).map(ProcessHandle::isAlive).orElse(false)) return;
        if (answers()) return;
        File dir = projectDir();
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("-Djava.awt.headless=true");
        if (System.getProperty("stubserver.log") != null) cmd.add("-Dstubserver.log=" + System.getProperty("stubserver.log"));
        cmd.add(StubServer.class.getName());
        cmd.add(dir.getPath());
        Process p;
        try {
            p = new ProcessBuilder(cmd).directory(dir).inheritIO().start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server", e);
        }
        System.setProperty(PID, String.valueOf(p.pid()));
        if (System.getProperty(PID + ".hook") == null) {
            System.setProperty(PID + ".hook", "1");
            Runtime.getRuntime().addShutdownHook(new Thread(StubServerProcess::stop));
        }
        for (int i = 0; i < 300; i++) { // about 30 s; a count, since Robolectric fakes the clock
            if (!p.isAlive()) break;
            if (answers()) return;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        stop();
        throw new IllegalStateException("the stub server did not answer on 127.0.0.1:443 and :80");
    }

    public static synchronized void stop() {
        String pid = System.getProperty(PID);
        if (pid == null) return;
        System.clearProperty(PID);
        ProcessHandle.of(Long.parseLong(pid)).ifPresent(h -> {
            h.destroy();
            try {
                h.onExit().get(10, TimeUnit.SECONDS);
            } catch (Exception e) {
                h.destroyForcibly();
            }
        });
    }

    static boolean answers() {
        for (int port : new int[]{443, 80}) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    static File projectDir() {
        String d = System.getProperty("stubserver.dir");
        if (d != null) return new File(d).getAbsoluteFile();
        for (File f = new File(System.getProperty("user.dir")).getAbsoluteFile(); f != null; f = f.getParentFile())
            if (new File(f, "stubs/server/rules.json").isFile()) return f;
        return new File(System.getProperty("user.dir")).getAbsoluteFile();
    }
}
