/*
 * Drives the detail screen against the per-test service. A player is added through the repository,
 * its list row is tapped, and the intent that tap produced starts PlayerDetailActivity, so the
 * hand-off between the two screens is covered too. The tests read the bound views and then stop
 * the service or rewrite its files. That way they check the stored fallback, refresh and the error
 * dialogs. The last test checks that both screens ask for portrait after a configuration change.
 */
package elbezo.bf3stats.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import elbezo.bf3stats.AppTestBase;
import elbezo.bf3stats.R;

public class PlayerDetailActivityTest extends AppTestBase {

    /** Adds the player, then taps its row in the list and returns the intent that the tap starts. */
    private Intent tapRow(String name, String platform) throws Exception {
        // Adding asks the service, so the player must exist in the copied data.
        repository.add(name, platform);
        PlayerListActivity list = start(PlayerListActivity.class, new Intent());
        ListView listView = list.getListView();
        // populateItems lays out the rows so that getChildAt(0) is a real view. Row 0 is the
        // player just added only because the list held no one before.
        shadowOf(listView).populateItems();
        listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
        // This takes the intent the tap recorded; null would mean the tap started nothing.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent withId(long id) {
        return new Intent().putExtra("id", id);
    }

    @Test
    public void rowTapShowsTheDetailsThenTheStoredOnes() throws Exception {
        Intent intent = tapRow("Alpha", "pc");

        PlayerDetailActivity activity = start(PlayerDetailActivity.class, intent);

        View screen = activity.getWindow().getDecorView();
        // Rank 12 gives r12 for the current rank and r13 for the next one.
        assertEquals(R.drawable.r12, imageResId(activity.findViewById(R.id.details_rank_image)));
        assertEquals("Alpha", text(screen, R.id.details_name));
        assertEquals("Germany", text(screen, R.id.details_country));
        assertEquals("pc", text(screen, R.id.details_platform));
        assertEquals("Lance Corporal III (12)", text(screen, R.id.details_rank));
        assertEquals("162500", text(screen, R.id.details_score));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.details_progress_content).getVisibility());
        assertEquals(R.drawable.r13, imageResId(activity.findViewById(R.id.details_next_rank_image)));
        // The next rank needs 170000 and the score is 162500, so left = 170000 − 162500 = 7500.
        // The bar runs from 0 to the next rank's score, not from the current rank's 150000.
        assertEquals("150000", text(screen, R.id.details_current_rank_score));
        assertEquals("170000", text(screen, R.id.details_next_rank_score));
        assertEquals("7500 left", text(screen, R.id.details_next_rank_left));
        ProgressBar progress = activity.findViewById(R.id.details_rank_progress);
        assertEquals(170000, progress.getMax());
        assertEquals(162500, progress.getProgress());
        assertEquals("65", text(screen, R.id.details_games));
        // Ratios print without a trailing .0, so a K/D of exactly 2 shows as "2"; accuracy carries
        // a % sign.
        assertEquals("1.6", text(screen, R.id.details_wl_ratio));
        assertEquals("2", text(screen, R.id.details_kd_ratio));
        assertEquals("25%", text(screen, R.id.details_accuracy));
        assertEquals("9000", text(screen, R.id.details_general_score));
        assertEquals("30000", text(screen, R.id.details_engineer_score));

        // With the service down, the second start still shows the values saved by the first, so
        // details come from storage when the service cannot answer.
        service.stop();
        PlayerDetailActivity again = start(PlayerDetailActivity.class, intent);
        assertEquals("Alpha", text(again.getWindow().getDecorView(), R.id.details_name));
        assertEquals("162500", text(again.getWindow().getDecorView(), R.id.details_score));
    }

    @Test
    public void playerWithoutANextRankHasNoProgress() throws Exception {
        PlayerDetailActivity activity = start(PlayerDetailActivity.class, tapRow("Delta", "360"));

        // Rank 145 is above 45, so its image is ss(145 − 45) = ss100. With no next rank, both the
        // progress header and its content are hidden.
        assertEquals(R.drawable.ss100, imageResId(activity.findViewById(R.id.details_rank_image)));
        assertEquals(View.GONE, activity.findViewById(R.id.details_progress_header).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.details_progress_content).getVisibility());
        assertEquals("Colonel Service Star 100 (145)", text(activity.getWindow().getDecorView(), R.id.details_rank));
    }

    @Test
    public void idNotInTheListShowsTheLoadErrorWhoseCloseOpensTheList() throws Exception {
        // No player was added, so no stored id matches 42.
        PlayerDetailActivity activity = start(PlayerDetailActivity.class, withId(42));

        assertEquals(activity.getString(R.string.error_player_load), alertMessage());
        // The positive button closes the error and moves on to the list screen. waitForLoad lets
        // that run before the started intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitForLoad(activity);
        assertEquals(PlayerListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshBringsChangedValuesOrNotFound() throws Exception {
        PlayerDetailActivity activity = start(PlayerDetailActivity.class, tapRow("Alpha", "pc"));
        // Only the kills change while deaths stay the same, so after refresh the K/D doubles from
        // 2 to 4.
        changeData("pc", "Alpha", "\"kills\":300", "\"kills\":600");

        click(activity, R.id.menu_refresh);

        assertEquals("600", text(activity.getWindow().getDecorView(), R.id.details_kills));
        assertEquals("4", text(activity.getWindow().getDecorView(), R.id.details_kd_ratio));

        // With the file gone, the service answers not found for Alpha, and the refresh reports it
        // in a dialog with the name filled in.
        java.nio.file.Files.delete(data.resolve("pc/Alpha.json"));
        click(activity, R.id.menu_refresh);
        assertEquals("No player named Alpha was found on this platform.", alertMessage());
    }

    @Test
    public void configurationChangeOnEitherScreenAsksForPortrait() throws Exception {
        // The detail screen gets id 42, so its load fails. This check is only about orientation
        // and does not wait for the load.
        for (ActivityController<?> controller : new ActivityController<?>[] {
                Robolectric.buildActivity(PlayerListActivity.class).setup(),
                Robolectric.buildActivity(PlayerDetailActivity.class, withId(42)).setup() }) {
            Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
            landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

            controller.configurationChange(landscape);

            // After switching to landscape, each screen has portrait set as its requested
            // orientation.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
        }
    }
}
