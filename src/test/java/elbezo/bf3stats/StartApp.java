/*
 * Runs one JUnit method as a launcher. It serves stubs/data directly, without a copy, since
 * nothing is changed. It finds the launcher activity through the package manager instead of naming
 * a class, runs it through setup and waits for its first load as the tests do. It then prints the
 * bar title and each list row's header and footer, or the empty text when there are no rows, and
 * draws the decor view into a PNG. The service is stopped in finally, so its port is freed even
 * when a step throws.
 */
package elbezo.bf3stats;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import statsservice.StatsServiceStub;

/**
 * Starts the app as it runs here: the stats-service stand-in from stubs/ on a free port, then the
 * manifest's launcher activity in Robolectric, its Android host. Prints the list screen and saves a
 * screenshot as target/start-screen.png. Not a test (surefire's patterns leave it out):
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StatsServiceStub stub = new StatsServiceStub(0, Paths.get("stubs/data"));
        stub.start();
        System.setProperty("bf3stats.api", stub.getAddress());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // asSubclass throws ClassCastException if the launcher class is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            AppTestBase.waitForLoad(activity);

            System.out.println("Title: " + ((TextView) activity.findViewById(R.id.actionbar_title)).getText());
            ListView list = activity.findViewById(android.R.id.list);
            ListAdapter adapter = list.getAdapter();
            // The null check covers a list with no adapter. Rows are built with getView and a null
            // convertView, so they need not be on screen.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                System.out.println("Row: " + ((TextView) row.findViewById(R.id.header)).getText()
                        + " / " + ((TextView) row.findViewById(R.id.footer)).getText());
            }
            if (adapter == null || adapter.isEmpty()) {
                System.out.println("Empty: " + ((TextView) activity.findViewById(android.R.id.empty)).getText());
            }

            View screen = activity.getWindow().getDecorView();
            // The decor view has its size after setup; a zero width or height would make
            // createBitmap throw. NATIVE graphics mode is what lets draw put real pixels into the
            // bitmap.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The target directory must already exist. PNG is lossless, so the quality value 100
            // is ignored.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } finally {
            stub.stop();
        }
    }
}
