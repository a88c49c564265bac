/*
 * A list of players that can be searched by name and platform, both compared ignoring case, or by
 * the id each Player draws at construction. The Player overload hands off to the name-and-platform
 * check, and findById returns the first match or null.
 */
package elbezo.bf3stats.models;

import java.util.ArrayList;

public class PlayerList extends ArrayList<Player>{
	private static final long serialVersionUID = 4455645225638972033L;

	public boolean contains(String name, String platform) {
		boolean result = false;
		
		if (name != null && name != ""){
			for (Player player : this) {
				result = ((player != null) && (name.equalsIgnoreCase(player.getName()) && (platform.equalsIgnoreCase(player.getPlatform())))); 
				if (result) break;
			}
		}
		
		return result;
	}
	
	public boolean contains(Player player){
		boolean result = false;
		
		if (player != null)
			result = this.contains(player.getName(), player.getPlatform());
		
		return result;
	}
	
	public Player findById(long id){
		Player result = null;
		
		for (Player player : this) {
			if (player.getId() == id) {
				result = player;
				break;
			}
		}		
		
		return result;
	}
}
