package com.fentatia.app;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.blog.BlogApi;
import app.blog.stub.StubBlogServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Runs each test against the stub blog, serving a copy of its data that a test may change. */
public abstract class StubBlogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    public StubBlogServer server;
    public File data;
    public String base;

    @Before
    public void startBlog() throws Exception {
        // Each test gets its own copy of the stub files, so changes made by one test never reach
        // the next. listFiles returns null if stubs/blog is missing under the working directory.
        for (File file : new File("stubs/blog").listFiles())
            Files.copy(file.toPath(), new File(folder.getRoot(), file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        data = new File(folder.getRoot(), "posts.json");
        server = new StubBlogServer(data);
        // start returns the stub's base address. It is set on BlogApi so the app's requests go to
        // the stub.
        base = server.start();
        BlogApi.baseUrl = base;
    }

    /** The blog's data as the stub serves it. */
    public JSONObject blog() throws Exception {
        // Read from the file on every call. Changes take effect only through save.
        return new JSONObject(new String(Files.readAllBytes(data.toPath()), UTF_8));
    }

    public void save(JSONObject blog) throws Exception {
        Files.write(data.toPath(), blog.toString().getBytes(UTF_8));
    }

    @After
    public void stopBlog() {
        server.stop();
    }

    /** Runs the main looper, as the phone does, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Checks every 20 ms, running the main looper in between, for 10 000 ms at most.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the deadline, so success on the last idle still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
