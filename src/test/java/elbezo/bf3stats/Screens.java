package elbezo.bf3stats;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

/**
 * Waits for the app's background tasks, which run on real threads and post back to the main looper.
 */
public class Screens {

    /** Until the bar's refresh button is back, which every task of the app does when it ends. */
    public static void waitForLoad(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        do {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("the screen's task did not end");
        } while (activity.findViewById(R.id.menu_refresh).getVisibility() != View.VISIBLE);
    }
}
