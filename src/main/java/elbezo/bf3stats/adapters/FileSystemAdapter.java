/*
 * Persists the tracked player list and per-player detail records as JSON files in the app's
 * private storage. The list lives in one file. Each list operation reads that file whole, edits it
 * in memory and rewrites it whole through savePlayers. Each player's detail lives in its own file,
 * named from platform and name, so list entries and detail files are joined by those two fields.
 * Read and write failures are logged rather than thrown.
 */
package elbezo.bf3stats.adapters;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import elbezo.bf3stats.helpers.JsonHelper;
import elbezo.bf3stats.helpers.PlayerListWrapper;
import elbezo.bf3stats.models.Player;
import elbezo.bf3stats.models.PlayerList;

public class FileSystemAdapter
{
	private static final String TAG = "FileSystemAdapter";
	/**
	 * Single file holding the whole list; after clearPlayerList deletes it, the next read yields
	 * an empty list.
	 */
	private static final String LIST_FILENAME = "listdata";
	
	private Context context;
    
    public FileSystemAdapter(Context context)
    {
    	this.context = context;
    }
    
    /**
     * Reads the list file fully and parses it through PlayerListWrapper. A missing or unreadable
     * file is logged and leaves the buffer empty, so a fresh empty PlayerList is returned instead;
     * a parsed wrapper may still hand back null.
     */
    public PlayerList getPlayerList()
    {
    	Log.d(TAG, "getPlayerList");    	
    	    	  	  
		PlayerList players = new PlayerList();
    	
    	StringBuilder sb = new StringBuilder();
		try
		{	    
	        FileInputStream fis = context.openFileInput(LIST_FILENAME);
	        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	        
	        byte[] buffer = new byte[1024];
	        int read;
	        
	        // read returns -1 at end of stream, which ends the loop.
	        while ((read = fis.read(buffer, 0, buffer.length)) > 0)
	        {	        	
	        	// Decoded once after the loop, so a multi-byte character split across chunks stays whole.
	        	bytes.write(buffer, 0, read);
	        }
	        // Decodes with the platform default charset, matching the getBytes call used when
	        // writing.
	        sb.append(bytes.toString());
	        
	        fis.close();
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage());
		}
		
		if(sb.length() != 0)
		{
			PlayerListWrapper wrapper = JsonHelper.fromJson(sb.toString(), PlayerListWrapper.class);    				
			players = wrapper.getPlayers();
		}
				
		return players;
    }
    
    /**
     * Replaces any equal entry with the given one and rewrites the list, so saving a player
     * already listed updates it instead of duplicating it.
     */
    public void savePlayer(Player player)
    {
    	if(player == null) throw new IllegalArgumentException("player");

    	Log.d(TAG, "savePlayer");
    	
    	PlayerList players = getPlayerList();    	
    	
    	// Nothing is written when the parsed file held no list.
    	if(players == null) return;
    	
    	if(players.contains(player))
    		players.remove(player);
    		
		players.add(player);
		
    	savePlayers(players);
    }
    
    public void savePlayers(PlayerList players)
    {
    	Log.d(TAG, "savePlayers");

    	PlayerListWrapper wrapper = new PlayerListWrapper(players);
		String json = JsonHelper.toJson(wrapper);
		
		try
		{
			// MODE_PRIVATE replaces the previous contents rather than appending, so the file holds
			// only the latest list.
			FileOutputStream fos = context.openFileOutput(LIST_FILENAME, Context.MODE_PRIVATE);			
			try
			{
				fos.write(json.getBytes());
			}
			finally
			{
				fos.close();
			}
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage());
		}
	}
    
    public void clearPlayerList()
    {
    	Log.d(TAG, "clearPlayerList");   	
    	context.deleteFile(LIST_FILENAME);
    }
    
	/**
	 * Removes the entry with this id together with its detail file; the list is rewritten even
	 * when no entry matched.
	 */
	public void delete(long id)
	{				   
		PlayerList players = getPlayerList();
		
		Player p = players.findById(id);
		
		if(p != null)
		{
			players.remove(p);
			
			// Same naming as getPlayerDetail and saveDetail, e.g. platform "pc" and name "abc"
			// give "detail_pc_abc"; all three must stay in step to find the same file.
			String fileName = MessageFormat.format("detail_{0}_{1}", p.getPlatform(), p.getName());
			context.deleteFile(fileName);
		}
			
		savePlayers(players);
	}

	/**
	 * Looks the id up in the list to get platform and name, then reads that player's detail file.
	 * Returns null when the id is unknown or the file is missing or empty, which lets the caller
	 * fetch the detail from the web.
	 */
	public Player getPlayerDetail(long id)
	{
		Player player = null;
		
		PlayerList players = getPlayerList();
		Player p = players.findById(id);
		
		if(p != null)
		{
			String fileName = MessageFormat.format("detail_{0}_{1}", p.getPlatform(), p.getName());
			StringBuilder sb = new StringBuilder();
			
			try
			{	    
		        FileInputStream fis = context.openFileInput(fileName);
		        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		        
		        byte[] buffer = new byte[1024];
		        int read;
		        
		        while ((read = fis.read(buffer, 0, buffer.length)) > 0)		        	
		        	bytes.write(buffer, 0, read);
		        sb.append(bytes.toString());
		        
		        fis.close();
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());
			}
			
			if(sb.length() != 0)
			{
				player = JsonHelper.fromJson(sb.toString(), Player.class);
			}
		}
		
		return player;
	}

	/**
	 * Writes the full player as JSON to its own detail file, replacing an earlier one; player must
	 * not be null, since its fields build the file name.
	 */
	public void saveDetail(Player player)
	{
		Log.d(TAG, "saveDetail");
		
		String fileName = MessageFormat.format("detail_{0}_{1}", player.getPlatform(), player.getName());
		String json = JsonHelper.toJson(player);
		
		try
		{
			FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			
			try
			{
				fos.write(json.getBytes());
			}
			finally
			{
				fos.close();
			}
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage());
		}
	}   
}
