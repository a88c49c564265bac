/*
 * Combines the local files and the web service into one source of player data. The stored list
 * supplies ids. add fetches a player from the web only when the name and platform pair is not yet
 * stored, and updateList refetches stored players grouped by platform. getDetails tries the cached
 * detail file before the web and caches what it fetches. A web lookup that finds nothing becomes
 * PlayerNotFoundException, and an id absent from the list becomes PlayerLoadException.
 */
package elbezo.bf3stats.adapters;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import elbezo.bf3stats.exceptions.PlayerAlreadyExistsException;
import elbezo.bf3stats.exceptions.PlayerLoadException;
import elbezo.bf3stats.exceptions.PlayerNotFoundException;
import elbezo.bf3stats.exceptions.ServerNotFoundException;
import elbezo.bf3stats.models.Player;
import elbezo.bf3stats.models.PlayerList;

public class PlayerRepository
{
	private static final String TAG = "PlayerRepository";
	
	private final FileSystemAdapter fileSystemAdapter;
	private final WebAdapter webAdapter;
	
	public PlayerRepository(Context context)
	{
		this.fileSystemAdapter = new FileSystemAdapter(context);
		this.webAdapter = new WebAdapter();
	}
	
	public PlayerList getList()
	{					
		Log.d(TAG, "getPlayerList");
				
		return fileSystemAdapter.getPlayerList();	
	}
	
	public void updateList() throws ServerNotFoundException
	{		
		Log.d(TAG, "updatePlayerList");
						
		PlayerList players = getList();
		
		ArrayList<String> pcNames = new ArrayList<String>();
		ArrayList<String> ps3Names = new ArrayList<String>();
		ArrayList<String> xBoxNames = new ArrayList<String>();
		
		// Players whose platform is not "pc", "ps3" or "360" are not refreshed.
		for(Player player : players)
		{
			if(player.getPlatform().equals("pc"))
				pcNames.add(player.getName());
			else if(player.getPlatform().equals("ps3"))
				ps3Names.add(player.getName());
			else if(player.getPlatform().equals("360"))
				xBoxNames.add(player.getName());
		}
		
		// One request per platform that has names, so a list holding only pc players makes one
		// call; fetched entries are added to the loaded list before the whole list is saved.
		if(!pcNames.isEmpty())
			players.addAll(webAdapter.getPlayerList(pcNames.toArray(new String[pcNames.size()]), "pc"));
		if(!ps3Names.isEmpty())
			players.addAll(webAdapter.getPlayerList(ps3Names.toArray(new String[ps3Names.size()]), "ps3"));
		if(!xBoxNames.isEmpty())
			players.addAll(webAdapter.getPlayerList(xBoxNames.toArray(new String[xBoxNames.size()]), "360"));
		
		fileSystemAdapter.savePlayers(players);
	}
	
	public void clear()
	{
		Log.d(TAG, "clear");		
		fileSystemAdapter.clearPlayerList();
	}

	public void delete(long id)
	{
		Log.d(TAG, "delete");
		
		// Checked first so an unknown id leaves the list file untouched, since
		// fileSystemAdapter.delete rewrites it regardless.
		Player p = getList().findById(id);	
		if(p != null)
			fileSystemAdapter.delete(id);		
	}
	
	public void add(String name, String platform) throws PlayerAlreadyExistsException, PlayerNotFoundException, ServerNotFoundException
	{
		Log.d(TAG, "add");
		
		PlayerList players = getList();	
		
		// Checks name and platform, so the same name on another platform is not counted as existing.
		if(players.contains(name, platform))
			throw new PlayerAlreadyExistsException(name);
		
		// getPlayer returns null unless the service reports exactly one player.
		Player p = webAdapter.getPlayer(name, platform);		
		if(p == null)
			throw new PlayerNotFoundException(name, platform);
		
		// Only the local copy changes here; savePlayer rereads the file itself and stores p there.
		players.add(p);
		fileSystemAdapter.savePlayer(p);
	}

	/**
	 * The web is called only when no detail file exists for the id, and the fetched result is
	 * saved so later calls are served from the file.
	 */
	public Player getDetails(long id) throws PlayerNotFoundException, ServerNotFoundException, PlayerLoadException
	{
		Log.d(TAG, "getDetails");
		
		Player player = fileSystemAdapter.getPlayerDetail(id);
		
		if(player == null)
		{
			PlayerList players = getList();
			Player p = players.findById(id);
			if(p == null)
				throw new PlayerLoadException();
			
			player = webAdapter.getPlayerDetail(p.getName(), p.getPlatform());
			if(player == null)
				throw new PlayerNotFoundException(p.getName(), p.getPlatform());
			
			fileSystemAdapter.saveDetail(player);	
		}
		
		return player;
	}
	
	/**
	 * Goes to the web even when a cached detail exists and overwrites it, unlike getDetails.
	 */
	public void updateDetails(long id) throws PlayerNotFoundException, ServerNotFoundException, PlayerLoadException
	{
		Log.d(TAG, "updateDetails");

		PlayerList players = getList();
		Player p = players.findById(id);
		
		if(p == null)
			throw new PlayerLoadException();
		
		Player player = webAdapter.getPlayerDetail(p.getName(), p.getPlatform());
		if(player == null)
			throw new PlayerNotFoundException(p.getName(), p.getPlatform());
		
		fileSystemAdapter.saveDetail(player);		
	}
}
