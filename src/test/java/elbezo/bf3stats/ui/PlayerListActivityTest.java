/*
 * Checks the list screen as the app's launcher. Each test reaches the screen through the launch
 * intent, checks that the intent names PlayerListActivity, and waits for the load before
 * asserting. Players come either from the repository beforehand or from the add dialog, which is
 * filled in and submitted like a user would. Rows are read by asking the adapter for a fresh view.
 * Stored detail files are checked through the application's file storage. Further tests cover add
 * errors shown as alerts, refresh across pc, ps3 and 360, and delete through the long-press menu.
 */
package elbezo.bf3stats.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import elbezo.bf3stats.AppTestBase;
import elbezo.bf3stats.R;

public class PlayerListActivityTest extends AppTestBase {

    private PlayerListActivity startList() throws InterruptedException {
        // The intent is resolved the way a device launcher would resolve it, from the package
        // manager.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("elbezo.bf3stats");
        assertEquals(PlayerListActivity.class.getName(), launch.getComponent().getClassName());
        return start(PlayerListActivity.class, launch);
    }

    private static View row(PlayerListActivity activity, int position) {
        ListView list = activity.getListView();
        // A new row view comes from the adapter with a null convertView, so this works whether or
        // not the row is laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static File appFile(String name) {
        // Detail files live in the app's private files directory, named like detail_pc_Alpha.
        return RuntimeEnvironment.getApplication().getFileStreamPath(name);
    }

    /** Opens the add dialog, fills it in and clicks Add; returns the dialog. */
    private static Dialog addPlayer(PlayerListActivity activity, String name, int platformId) throws InterruptedException {
        click(activity, R.id.menu_add);
        // The latest dialog shown is taken, so it must be the add dialog that the click just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.newplayer_name)).setText(name);
        // A platformId of 0 leaves every platform unchecked, which is the missing-platform case.
        if (platformId != 0) ((RadioButton) dialog.findViewById(platformId)).setChecked(true);
        dialog.findViewById(R.id.button_add).performClick();
        // When Add starts nothing, the refresh button is already visible and the wait ends after
        // one pass.
        waitForLoad(activity);
        return dialog;
    }

    @Test
    public void startShowsTheBarAndTheEmptyListText() throws Exception {
        PlayerListActivity activity = startList();

        // The compat bar's icon, title and the refresh and add buttons with their images are
        // checked together.
        assertEquals(R.drawable.actiobar_icon, imageResId(activity.findViewById(R.id.actionbar_icon)));
        assertEquals("BF3 Stats", text(activity.findViewById(R.id.actionbar_compat), R.id.actionbar_title));
        assertEquals(R.drawable.refresh, imageResId(activity.findViewById(R.id.menu_refresh)));
        assertEquals("Refresh", activity.findViewById(R.id.menu_refresh).getContentDescription());
        assertEquals(R.drawable.add_player, imageResId(activity.findViewById(R.id.menu_add)));
        // With no stored players, the list's empty view is shown with the no_players text.
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        assertEquals(activity.getString(R.string.no_players), text(activity.getListView().getEmptyView(), android.R.id.empty));
    }

    @Test
    public void startShowsTheStoredPlayers() throws Exception {
        repository.add("Alpha", "pc");
        repository.add("Delta", "360");

        PlayerListActivity activity = startList();

        assertEquals(2, activity.getListView().getCount());
        // The header is the name followed by the platform in upper case. The footer is the rank
        // name and the score joined by " | ". Rows keep the order in which players were added.
        assertEquals("Alpha (PC)", text(row(activity, 0), R.id.header));
        assertEquals("Lance Corporal III | 162500", text(row(activity, 0), R.id.footer));
        assertEquals("Delta (360)", text(row(activity, 1), R.id.header));
        assertEquals(R.drawable.ss100, imageResId(row(activity, 1).findViewById(R.id.player_rank_image)));
    }

    @Test
    public void addShowsThePlayersRowFromTheService() throws Exception {
        PlayerListActivity activity = startList();

        Dialog dialog = addPlayer(activity, "Charlie", R.id.platform_ps3);

        // A valid add closes the dialog, and Charlie's rank 3 gives the image r3.
        assertFalse(dialog.isShowing());
        assertEquals(1, activity.getListView().getCount());
        assertEquals("Charlie (PS3)", text(row(activity, 0), R.id.header));
        assertEquals("Private First Class II | 21000", text(row(activity, 0), R.id.footer));
        assertEquals(R.drawable.r3, imageResId(row(activity, 0).findViewById(R.id.player_rank_image)));
    }

    @Test
    public void addNeedsANameAndAPlatform() throws Exception {
        PlayerListActivity activity = startList();

        // First no platform, then an empty name: each dialog stays open, and nothing reaches the
        // list or the repository.
        assertTrue(addPlayer(activity, "Alpha", 0).isShowing());
        assertTrue(addPlayer(activity, "", R.id.platform_pc).isShowing());
        assertEquals(0, activity.getListView().getCount());
        assertEquals(0, repository.getList().size());
    }

    @Test
    public void addErrorsShowTheirDialogs() throws Exception {
        repository.add("Alpha", "pc");
        PlayerListActivity activity = startList();

        // Alpha on pc is already stored, so the already-in-list message shows with the name filled
        // in.
        addPlayer(activity, "Alpha", R.id.platform_pc);
        assertEquals("The player Alpha is already in the list.", alertMessage());

        addPlayer(activity, "Nobody", R.id.platform_pc);
        assertEquals("No player named Nobody was found on this platform.", alertMessage());
        // The not-found dialog's neutral button opens a VIEW intent whose path is
        // /stats_<platform>/<name>, here /stats_pc/Nobody.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitForLoad(activity);
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("/stats_pc/Nobody", browse.getData().getPath());

        // With the service down, adding reports server not found and the one stored row stays.
        service.stop();
        addPlayer(activity, "Bravo", R.id.platform_pc);
        assertEquals(activity.getString(R.string.details_server_not_found), alertMessage());
        assertEquals(1, activity.getListView().getCount());
    }

    @Test
    public void refreshBringsChangedScoresOnEachPlatform() throws Exception {
        repository.add("Alpha", "pc");
        repository.add("Charlie", "ps3");
        repository.add("Delta", "360");
        PlayerListActivity activity = startList();
        // Only each player's score changes, so after refresh the footers show the new scores with
        // the same rank names.
        changeData("pc", "Alpha", "\"score\":162500", "\"score\":170500");
        changeData("ps3", "Charlie", "\"score\":21000", "\"score\":29000");
        changeData("360", "Delta", "\"score\":41000000", "\"score\":42000000");

        click(activity, R.id.menu_refresh);

        // Rows stay in add order: pc, ps3, then 360.
        assertEquals(3, activity.getListView().getCount());
        assertEquals("Lance Corporal III | 170500", text(row(activity, 0), R.id.footer));
        assertEquals("Private First Class II | 29000", text(row(activity, 1), R.id.footer));
        assertEquals("Colonel Service Star 100 | 42000000", text(row(activity, 2), R.id.footer));

        // A refresh with the service down shows the server-not-found dialog.
        service.stop();
        click(activity, R.id.menu_refresh);
        assertEquals(activity.getString(R.string.details_server_not_found), alertMessage());
    }

    @Test
    public void deleteRemovesTheRowAndTheStoredDetail() throws Exception {
        repository.add("Alpha", "pc");
        repository.add("Bravo", "pc");
        // Fetching details for the first player, Alpha, writes the detail file that is checked
        // next.
        repository.getDetails(repository.getList().get(0).getId());
        assertTrue(appFile("detail_pc_Alpha").exists());
        PlayerListActivity activity = startList();
        ListView list = activity.getListView();
        // The rows must be laid out before the long click.
        shadowOf(list).populateItems();

        list.getChildAt(0).performLongClick();
        // The context menu shows up as an alert dialog, and its first item is the delete action.
        ShadowAlertDialog contextMenu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Delete player", contextMenu.getAdapter().getItem(0).toString());
        contextMenu.clickOnItem(0);
        waitForLoad(activity);

        // Deleting removes both the row and the stored detail file, and Bravo becomes row 0.
        assertEquals(1, list.getCount());
        assertEquals("Bravo (PC)", text(row(activity, 0), R.id.header));
        assertFalse(appFile("detail_pc_Alpha").exists());
    }
}
