/*
 * Before each test, copies every file under stubs/data into a per-test temporary folder. It then
 * starts a StatsServiceStub over that copy, puts its address in the bf3stats.api system property
 * and creates a PlayerRepository on the Robolectric application. Tests can rewrite or delete the
 * copied files to change what the service answers without touching stubs/data, and the service is
 * stopped after each test. The static helpers start activities or click views and then poll until
 * the refresh button is back. Others read texts, image resources and the latest alert message from
 * the screen.
 */
package elbezo.bf3stats;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import elbezo.bf3stats.adapters.PlayerRepository;
import statsservice.StatsServiceStub;

/**
 * Runs the stats-service stand-in on a free port over this test's own copy of stubs/data, with the
 * app's address setting pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Path data;
    protected StatsServiceStub service;
    protected PlayerRepository repository;

    @Before
    public void startService() throws IOException {
        data = folder.getRoot().toPath();
        Path source = Paths.get("stubs/data");
        // Files.walk also yields the root and the directories. Only regular files are copied, each
        // to its path relative to stubs/data; for example stubs/data/pc/Alpha.json becomes
        // <tmp>/pc/Alpha.json. Try-with-resources closes the directory stream.
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = data.resolve(source.relativize(file));
                if (Files.isRegularFile(file)) {
                    // Parent directories are made before each copy. Files.copy throws if the
                    // target exists, which cannot happen in a fresh temporary folder.
                    Files.createDirectories(copy.getParent());
                    Files.copy(file, copy);
                }
            }
        }
        // Port 0 asks for any free port, so the real address is read back with getAddress.
        service = new StatsServiceStub(0, data);
        service.start();
        System.setProperty("bf3stats.api", service.getAddress());
        // The repository runs on the same application as the activities, so players it adds are
        // the ones the screens load.
        repository = new PlayerRepository(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Changes what the service answers for a player. */
    protected void changeData(String platform, String name, String from, String to) throws IOException {
        Path file = data.resolve(platform).resolve(name + ".json");
        // This is a plain text replacement of every occurrence. If from does not occur, the file
        // is left as it is and the service keeps its old answer.
        Files.writeString(file, Files.readString(file, StandardCharsets.UTF_8).replace(from, to));
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        waitForLoad(activity);
        return activity;
    }

    /** Clicks a view and waits for the task that it starts. */
    protected static void click(Activity activity, int viewId) throws InterruptedException {
        activity.findViewById(viewId).performClick();
        waitForLoad(activity);
    }

    /** Until the bar's refresh button is back, which every task of the app does when it ends. */
    public static void waitForLoad(Activity activity) throws InterruptedException {
        // Gives up with an AssertionError after 20 seconds instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        do {
            // The short sleep lets the background work run. Idling the main looper then runs what
            // that work posted back, and the do-while makes sure this happens at least once before
            // the button is checked.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("the screen's task did not end");
        } while (activity.findViewById(R.id.menu_refresh).getVisibility() != View.VISIBLE);
    }

    protected static String text(View root, int viewId) {
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    /** The drawable resource that an ImageView (or ImageButton) shows. */
    protected static int imageResId(View image) {
        // Reads the resource id that Robolectric recorded when the drawable was loaded. A view
        // that is not an ImageView fails with ClassCastException.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    protected static String alertMessage() {
        // Only the most recently shown alert dialog is read, and it must exist.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
