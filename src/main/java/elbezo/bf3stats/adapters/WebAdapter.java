/*
 * Fetches player data from the stats web service as JSON through JsonRequestBuilder. getPlayerList
 * sends one batch request for many names on one platform, and getPlayer reuses it for a single
 * name. getPlayerDetail requests one player with more options. URLs come from patterns where {0}
 * is the platform and {1} the base address.
 */
package elbezo.bf3stats.adapters;

import android.util.Log;

import java.text.MessageFormat;

import elbezo.bf3stats.exceptions.ServerNotFoundException;
import elbezo.bf3stats.helpers.JsonRequestBuilder;
import elbezo.bf3stats.helpers.PlayerListWrapper;
import elbezo.bf3stats.models.Player;
import elbezo.bf3stats.models.PlayerList;

public class WebAdapter
{
	private static final String TAG = "WebAdapter";
	// The service's base address is a setting, read each time a request is built.
	private static final String API_PROPERTY = "bf3stats.api";
	private static final String API_DEFAULT = "http://api.bf3stats.com";
	/**
	 * E.g. platform "pc" gives "<base>/pc/playerlist/".
	 */
	private static final String URL_LIST = "{1}/{0}/playerlist/";
	private static final String URL_DETAIL = "{1}/{0}/player/";
	
	public WebAdapter()
	{
		
	}
	
	public PlayerList getPlayerList(String[] names, String platform) throws ServerNotFoundException
	{
		Log.d(TAG, "getPlayerList");
						
		PlayerList players = new PlayerList();
				
		// Platform and base fill {0} and {1} in that order.
		String url = MessageFormat.format(URL_LIST, platform, System.getProperty(API_PROPERTY, API_DEFAULT));		
		
		StringBuilder sb = new StringBuilder();
		for(String name : names)
		{
			sb.append(name);
			sb.append(",");
		}
		// Removes the trailing comma, e.g. names "a" and "b" build "a,b," and leave "a,b".
		sb.delete(sb.lastIndexOf(","), sb.lastIndexOf(",") + 1);

		PlayerListWrapper wrapper = JsonRequestBuilder
	    	.For(url)
			.addParameter("output", "json")
			.addParameter("opt", "clear,scores,rank")
			.addParameter("players", sb.toString())
			.getResult(PlayerListWrapper.class);		    	
		
		// A null result from the request leaves the empty list created above.
		if(wrapper != null)
			players = wrapper.getPlayers();
				    	
		return players;
	}
	
	public Player getPlayer(String name, String platform) throws ServerNotFoundException
	{
		Player p = null;
		
		PlayerList players = getPlayerList(new String[] { name }, platform);
		// Any result other than exactly one player, including none, yields null.
		if(players != null && players.size() == 1)
			p = players.get(0);
		
		return p;
	}

	public Player getPlayerDetail(String name, String platform) throws ServerNotFoundException
	{
		Log.d(TAG, "getPlayerDetail");
		
		String url = MessageFormat.format(URL_DETAIL, platform, System.getProperty(API_PROPERTY, API_DEFAULT));
		
		// Also requests the "global" and "nextranks" option sets, which the list request leaves
		// out.
		Player detail = JsonRequestBuilder
			.For(url)
			.addParameter("output", "json")
			.addParameter("opt", "clear,scores,global,rank, nextranks")
			.addParameter("player", name)
			.getResult(Player.class);
		
		return detail;
	}
}
