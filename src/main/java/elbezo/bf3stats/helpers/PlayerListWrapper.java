/*
 * Bridges between Gson's JSON shape for a player list, an object keyed by name under "list", and
 * the app's PlayerList collection. It can convert in both directions.
 */
package elbezo.bf3stats.helpers;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

import elbezo.bf3stats.models.Player;
import elbezo.bf3stats.models.PlayerList;

public class PlayerListWrapper {
    /**
     * Gson reads and writes this map under the JSON key "list".
     */
    @SerializedName("list")
    private Map<String, Player> map;

    public PlayerListWrapper() {
    }

    public PlayerListWrapper(PlayerList players) {
        setPlayers(players);
    }

    public PlayerList getPlayers() {
        // Builds a new PlayerList each call in map order. Keys are dropped, null players are
        // skipped, and a null map yields an empty list.
        PlayerList players = new PlayerList();
        if (map != null) {
            for (Map.Entry<String, Player> entry : map.entrySet()) {
                Player player = entry.getValue();
                if (player != null) {
                    players.add(player);
                }
            }
        }

        return players;
    }

    private void setPlayers(PlayerList players) {
        // Players are keyed by name, so when two share a name only the later one is kept, at the
        // earlier one's position.
        map = new LinkedHashMap<String, Player>();

        for (Player player : players) {
            map.put(player.getName(), player);
        }
    }

}
