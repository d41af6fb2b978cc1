// Stand-in for the FFmpeg wrapper library (not served). It hands each command to the ffmpeg
// binary on the PATH (Debian's ffmpeg package), which does the real work, and reports to the
// handler on the main thread, as the wrapper does on a phone.
package b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class h {
    private static h instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private h() {
    }

    public static synchronized h a(Context context) {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    /** Whether an ffmpeg binary can be run here. */
    public boolean a() {
        String path = System.getenv("PATH");
        if (path == null) {
            return false;
        }
        for (String dir : path.split(File.pathSeparator)) {
            if (new File(dir, "ffmpeg").canExecute()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts ffmpeg with the given arguments. The handler's a() runs at once (the caller is on the
     * main thread); the other calls are posted to the main thread. ffmpeg never reads stdin here,
     * so an existing output file without -y fails instead of waiting for an answer.
     */
    public i a(String[] args, final d handler) {
        final i task = new i();
        handler.a();
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-nostdin");
        command.addAll(Arrays.asList(args));
        try {
            task.process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
        } catch (IOException e) {
            task.finished = true;
            final String message = String.valueOf(e.getMessage());
            post(task, () -> {
                handler.c(message);
                handler.b();
            });
            return task;
        }
        Thread reader = new Thread(() -> read(task, handler), "ffmpeg");
        reader.setDaemon(true);
        reader.start();
        return task;
    }

    /** Whether the task's ffmpeg still runs. */
    public boolean a(i task) {
        return task != null && !task.finished;
    }

    /** Stops the task's ffmpeg; the handler hears nothing more from it. */
    public void b(i task) {
        if (task == null || task.process == null) {
            return;
        }
        task.stopped = true;
        task.process.destroy();
        try {
            if (!task.process.waitFor(5, TimeUnit.SECONDS)) {
                task.process.destroyForcibly().waitFor();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void read(i task, d handler) {
        StringBuilder output = new StringBuilder();
        StringBuilder line = new StringBuilder();
        try (Reader in = new InputStreamReader(task.process.getInputStream(), StandardCharsets.UTF_8)) {
            int c;
            while ((c = in.read()) != -1) {
                // Progress lines end with \r, the others with \n.
                if (c == '\n' || c == '\r') {
                    if (line.length() > 0) {
                        final String text = line.toString();
                        output.append(text).append('\n');
                        post(task, () -> handler.b(text));
                        line.setLength(0);
                    }
                } else {
                    line.append((char) c);
                }
            }
        } catch (IOException ignored) {
            // The stream closes when the process is stopped.
        }
        if (line.length() > 0) {
            final String text = line.toString();
            output.append(text);
            post(task, () -> handler.b(text));
        }
        int exit;
        try {
            exit = task.process.waitFor();
        } catch (InterruptedException e) {
            exit = -1;
        }
        task.finished = true;
        final boolean success = exit == 0;
        final String all = output.toString();
        post(task, () -> {
            if (success) {
                handler.a(all);
            } else {
                handler.c(all);
            }
            handler.b();
        });
    }

    private void post(final i task, final Runnable r) {
        mainHandler.post(() -> {
            if (!task.stopped) {
                r.run();
            }
        });
    }
}
