/*
 * Shows one stored player's details, chosen by the id passed in the launching intent. After
 * creation a background task reads the player from the repository. The refresh menu item starts a
 * second task that first updates the stored details and then reads them again. Both tasks return
 * either the player or the exception they caught. Back on the UI thread, each task stops the
 * refresh indicator and then shows a dialog for a known error or binds the player to the views.
 */
package elbezo.bf3stats.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import elbezo.bf3stats.R;
import elbezo.bf3stats.adapters.PlayerRepository;
import elbezo.bf3stats.exceptions.PlayerLoadException;
import elbezo.bf3stats.exceptions.PlayerNotFoundException;
import elbezo.bf3stats.exceptions.ServerNotFoundException;
import elbezo.bf3stats.helpers.ActivityHelper;
import elbezo.bf3stats.helpers.AsyncTaskResult;
import elbezo.bf3stats.helpers.PlayerDetailBinder;
import elbezo.bf3stats.models.Player;

@SuppressWarnings("deprecation")
public class PlayerDetailActivity extends Activity{
	private PlayerRepository repository;
	private ActivityHelper activityHelper;
	private PlayerDetailBinder binder;
	private long playerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.playerdetails);
        
    	this.repository = new PlayerRepository(this);
    	this.binder = new PlayerDetailBinder(this);
    	this.activityHelper = ActivityHelper.createInstance(this);
    	this.activityHelper.setupActionBar(R.drawable.actiobar_icon, R.string.player_details);
    	
        // The key matches the extra the list screen adds when a row is tapped, and this value is
        // the repository id that both tasks use.
        this.playerId = getIntent().getExtras().getLong("id");
    }
    
	// keep the orientation locked to portrait
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    
    /***** menu methods *****/
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        
        this.activityHelper.onPostCreate(savedInstanceState);
        // The indicator goes on before the load starts, and each task's onPostExecute turns it off
        // again.
        this.activityHelper.setRefreshActionButtonCompatState(true);
        
        LoadPlayerDetailsTask task = new LoadPlayerDetailsTask();
        // Loading starts after the helper's post-create setup, and the id is boxed to Long for the
        // task's varargs.
        task.execute(this.playerId);
    }
    
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Hands the detail menu resource to the helper before the base class runs, and returning
    	// true keeps the menu shown.
    	this.activityHelper.onCreateOptionsMenu(menu, R.menu.detail_menu_items);
    	super.onCreateOptionsMenu(menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean wasHandled = true;
    	
    	// Only refresh is handled here; any other item goes to the base class, and its answer is
    	// returned.
    	switch (item.getItemId()){
	    	case R.id.menu_refresh:
	        	this.activityHelper.setRefreshActionButtonCompatState(true);
	            UpdatePlayerDetailsTask task = new UpdatePlayerDetailsTask();
	            task.execute(this.playerId);
	            break;
	            
	        default:
	            wasHandled = super.onOptionsItemSelected(item);
    	}
    	
    	return wasHandled;
    } 
    
    private void updateDetails(Player player){
    	this.binder.bind(player);
    }
    
    /***** helper classes *****/
    private class LoadPlayerDetailsTask extends AsyncTask<Long, Void, AsyncTaskResult<Player>> {
    	@Override
		protected AsyncTaskResult<Player> doInBackground(Long... params) {
			// Only the first parameter is read; it is the id passed to execute.
			long id = params[0];
			
			AsyncTaskResult<Player> result;
			
			// Any exception from the repository is caught and wrapped, so it reaches the UI thread
			// inside the result instead of ending the task.
			try {
		    	Player detail = PlayerDetailActivity.this.repository.getDetails(id);
				result = new AsyncTaskResult<Player>(detail);
			}catch (Exception e){
				result = new AsyncTaskResult<Player>(e);
			}
			
	    	return result;
		}

		protected void onPostExecute(AsyncTaskResult<Player> result) {
			Exception error = result.getError();
			Player player = result.getResult();
			
			// The indicator is cleared first, so it stops on every outcome. The checks run in
			// order and the first matching exception type picks the branch; the player is bound
			// only when none of them matched.
			PlayerDetailActivity.this.activityHelper.setRefreshActionButtonCompatState(false);
			if (error instanceof PlayerNotFoundException){
				// a missing player is silently ignored here
			}
			else if (error instanceof ServerNotFoundException){
				((ServerNotFoundException)error).showDialog(PlayerDetailActivity.this);
			}
			else if (error instanceof PlayerLoadException){
				((PlayerLoadException)error).showDialog(PlayerDetailActivity.this);
			}
			else if(player != null)
				PlayerDetailActivity.this.updateDetails(player);
		}
    }
    
    private class UpdatePlayerDetailsTask extends AsyncTask<Long, Void, AsyncTaskResult<Player>> {
    	@Override
		protected AsyncTaskResult<Player> doInBackground(Long... params) {
    		long id = params[0];   		
    		AsyncTaskResult<Player> result;
    		
        	// The update runs before the read, so the returned player reflects the refreshed data.
        	// If the update throws, the read is skipped and the exception is returned instead.
        	try {
        		PlayerDetailActivity.this.repository.updateDetails(id);        		
        		Player detail = PlayerDetailActivity.this.repository.getDetails(id);
        		
        		result = new AsyncTaskResult<Player>(detail);
        	}
        	catch (Exception e){
        		result = new AsyncTaskResult<Player>(e);
        	}
        	
        	return result;
		}

		protected void onPostExecute(AsyncTaskResult<Player> result) {
			Exception error = result.getError();
			Player player = result.getResult();
			
			PlayerDetailActivity.this.activityHelper.setRefreshActionButtonCompatState(false);
			
			// Unlike the initial load, a missing player shows its dialog here.
			if (error instanceof PlayerNotFoundException){
				((PlayerNotFoundException)error).showDialog(PlayerDetailActivity.this);
			}
			else if (error instanceof ServerNotFoundException){
				((ServerNotFoundException)error).showDialog(PlayerDetailActivity.this);
			}
			else if (error instanceof PlayerLoadException){
				((PlayerLoadException)error).showDialog(PlayerDetailActivity.this);
			}
			else if(player != null)
				PlayerDetailActivity.this.updateDetails(player);
		}
    }
}
