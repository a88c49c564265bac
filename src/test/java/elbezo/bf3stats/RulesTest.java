/*
 * Checks the rules beneath the screen flows by calling the models, helpers and adapters directly,
 * most of them without an activity. Players are made from minimal JSON through JsonHelper, so only
 * the fields a rule needs are set. Stored-list and duplicate checks go through the application's
 * files and the per-test service from AppTestBase. WebAdapter is checked against the same service.
 */
package elbezo.bf3stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import elbezo.bf3stats.adapters.FileSystemAdapter;
import elbezo.bf3stats.adapters.WebAdapter;
import elbezo.bf3stats.exceptions.PlayerNotFoundException;
import elbezo.bf3stats.helpers.JsonHelper;
import elbezo.bf3stats.helpers.PlayerDetailBinder;
import elbezo.bf3stats.models.Global;
import elbezo.bf3stats.models.Player;
import elbezo.bf3stats.models.PlayerList;
import elbezo.bf3stats.ui.PlayerDetailActivity;

/** The rules that the jobs rest on. */
public class RulesTest extends AppTestBase {

    private static Player player(String name, String platform, int rank) {
        // Only name, plat and stats.rank.nr are set; every other field keeps the model's defaults.
        return JsonHelper.fromJson("{\"name\":\"" + name + "\",\"plat\":\"" + platform + "\",\"stats\":{\"rank\":{\"nr\":" + rank + "}}}", Player.class);
    }

    @Test
    public void ratiosAndAccuracyDivideByOneWithoutADivisor() {
        // With deaths, losses and shots all 0, the divisor becomes 1: 40 / 1 = 40 and 6 / 1 = 6,
        // and accuracy is 3 / 1 × 100 = 300.
        Global none = JsonHelper.fromJson("{\"kills\":40,\"deaths\":0,\"wins\":6,\"losses\":0,\"hits\":3,\"shots\":0}", Global.class);
        assertEquals(40f, none.getKDRatio(), 0f);
        assertEquals(6f, none.getWLRatio(), 0f);
        assertEquals(300f, none.getAccuracy(), 0f);
    }

    @Test
    public void rankImageIsAnROrAnSsImageEitherSideOf45() {
        // create() is enough here, because the binder only needs the inflated views, not a started
        // screen or its load.
        PlayerDetailActivity activity = Robolectric.buildActivity(PlayerDetailActivity.class, new Intent().putExtra("id", 1L)).create().get();
        PlayerDetailBinder binder = new PlayerDetailBinder(activity);

        // Ranks up to 45 use the image rN. Above 45 the image is ss(N − 45), so 46 gives ss1 and
        // 145 gives ss100.
        binder.bind(player("Echo", "pc", 45));
        assertEquals(R.drawable.r45, imageResId(activity.findViewById(R.id.details_rank_image)));
        binder.bind(player("Echo", "pc", 46));
        assertEquals(R.drawable.ss1, imageResId(activity.findViewById(R.id.details_rank_image)));
    }

    @Test
    public void playerListMatchesNameAndPlatformAndFindsById() {
        PlayerList players = new PlayerList();
        Player alpha = player("Alpha", "pc", 1);
        players.add(alpha);

        // Name and platform are compared ignoring case, and a null name matches nothing.
        assertTrue(players.contains("ALPHA", "PC"));
        assertFalse(players.contains("Alpha", "ps3"));
        assertFalse(players.contains(null, "pc"));
        assertSame(alpha, players.findById(alpha.getId()));
        // findById matches the exact id only, so any other id, such as id + 1 here, gives null.
        assertNull(players.findById(alpha.getId() + 1));
    }

    @Test
    public void listFileIsKeyedByNameAndKeepsIds() {
        FileSystemAdapter files = new FileSystemAdapter(RuntimeEnvironment.getApplication());
        PlayerList players = new PlayerList();
        players.add(player("Alpha", "pc", 1));
        Player alphaOnPs3 = player("Alpha", "ps3", 2);
        players.add(alphaOnPs3);
        players.add(player("Bravo", "pc", 3));

        files.savePlayers(players);

        PlayerList stored = files.getPlayerList();
        // The two Alpha entries share one key, so three saved players come back as two. The later
        // Alpha (on ps3) is the one kept, with its own id, in the first position.
        assertEquals(2, stored.size());
        assertEquals("ps3", stored.get(0).getPlatform());
        assertEquals(alphaOnPs3.getId(), stored.get(0).getId());
    }

    @Test
    public void sameNameOnAnotherPlatformIsLookedUpNotRefused() throws Exception {
        // The duplicate check includes the platform. The second add reaches the service and fails
        // with PlayerNotFoundException rather than PlayerAlreadyExistsException, and any other
        // exception fails the test.
        repository.add("Alpha", "pc");
        try {
            repository.add("Alpha", "ps3");
            throw new AssertionError("the service holds no Alpha on ps3");
        } catch (PlayerNotFoundException expected) {
        }
    }

    @Test
    public void webAdapterAsksForAllNamesAtOnce() throws Exception {
        WebAdapter web = new WebAdapter();

        PlayerList found = web.getPlayerList(new String[] { "Alpha", "Nobody", "Bravo" }, "pc");

        // Unknown names are left out and the found ones keep the request order. Single lookups
        // answer null instead of throwing for an unknown name.
        assertEquals(2, found.size());
        assertEquals("Alpha", found.get(0).getName());
        assertEquals("Bravo", found.get(1).getName());
        assertNull(web.getPlayer("Nobody", "pc"));
        assertNull(web.getPlayerDetail("Nobody", "pc"));
    }
}
