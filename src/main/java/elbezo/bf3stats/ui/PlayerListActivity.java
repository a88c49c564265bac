/*
 * Lists the stored players and lets the user add, delete, refresh and open them. Each repository
 * call runs in an AsyncTask, and the refresh indicator goes on before a task starts. Every task
 * turns it off in onPostExecute, either directly or through updateList, which also replaces the
 * list adapter. Add and refresh wrap failures in an AsyncTaskResult so known exceptions can be
 * shown as dialogs, while load and delete hand the list straight back. Tapping a row opens the
 * detail screen with that row's id.
 */
package elbezo.bf3stats.ui;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import elbezo.bf3stats.R;
import elbezo.bf3stats.adapters.PlayerRepository;
import elbezo.bf3stats.adapters.PlayerViewAdapter;
import elbezo.bf3stats.exceptions.PlayerAlreadyExistsException;
import elbezo.bf3stats.exceptions.PlayerNotFoundException;
import elbezo.bf3stats.exceptions.ServerNotFoundException;
import elbezo.bf3stats.helpers.ActivityHelper;
import elbezo.bf3stats.helpers.AsyncTaskResult;
import elbezo.bf3stats.models.PlayerList;

@SuppressWarnings("deprecation")
public class PlayerListActivity extends ListActivity {
	private PlayerRepository repository;
	private PlayerViewAdapter viewAdapter;
	/**
	 * Kept so that tapping add again does not stack a new dialog over one that is still showing.
	 */
	private Dialog dialog;
	private ActivityHelper activityHelper;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.playerlist);
        
        this.repository = new PlayerRepository(this);
    	this.activityHelper = ActivityHelper.createInstance(this);
    	this.activityHelper.setupActionBar(R.drawable.actiobar_icon, R.string.app_name);
    	
    	// Registering the list view makes a long press on a row raise onCreateContextMenu.
    	registerForContextMenu(getListView());
    }
    
    /**
     * Builds a new adapter on each call instead of changing the old one, and clears the refresh
     * indicator, so every task that ends here also ends the busy state.
     */
    private void updateList(PlayerList players) {
    	this.activityHelper.setRefreshActionButtonCompatState(false);
    	
    	viewAdapter = new PlayerViewAdapter(this, R.layout.player_row, players);
		setListAdapter(viewAdapter);
    }
    
    /***** menu methods *****/
    public boolean onCreateOptionsMenu(Menu menu) {
    	this.activityHelper.onCreateOptionsMenu(menu, R.menu.list_menu_items);
    	super.onCreateOptionsMenu(menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean wasHandled = true;
    	
    	switch (item.getItemId()){
    		case R.id.menu_refresh:
	    		PlayerListActivity.this.activityHelper.setRefreshActionButtonCompatState(true);
		        RefreshPlayersTask task = new RefreshPlayersTask();
		        // The cast passes one null element to the varargs; the task ignores its
		        // parameters.
		        task.execute((Void) null);
		        break;
		        
        	case R.id.menu_add:
        		this.showAddPlayerDialog();
        		break;
        		
	        default:
	            wasHandled = super.onOptionsItemSelected(item);
    	}
    	
    	return wasHandled;
    } 
    
	// keep the orientation locked to portrait
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        
        this.activityHelper.onPostCreate(savedInstanceState);
        // Turned on before the first load; LoadPlayersTask clears it through updateList.
        this.activityHelper.setRefreshActionButtonCompatState(true);
        
        LoadPlayersTask task = new LoadPlayersTask();
        task.execute((Void) null);
    }
    
    /***** context menu methods *****/
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	menu.setHeaderTitle(R.string.menu_context);
    	this.activityHelper.onCreateContextMenu(menu);
    }

    public boolean onContextItemSelected(MenuItem item) {
        boolean wasHandled = true;
        
        switch (item.getItemId()) {
            case R.id.menu_delete_player:
                // The menu info carries the long-pressed row. Its id is the adapter's id for that
                // row, and the repository deletes by that id.
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                PlayerListActivity.this.activityHelper.setRefreshActionButtonCompatState(true);
            	DeletePlayerTask task = new DeletePlayerTask();
                task.execute(info.id);
                break;
                
            default:
            	wasHandled = super.onContextItemSelected(item);
        }
        
        return wasHandled;
    }
    
    /***** event handlers *****/
    private void showAddPlayerDialog(){
    	// A fresh dialog is built only when none exists or the last one is no longer showing;
    	// otherwise the call does nothing.
    	if(dialog == null || !dialog.isShowing()) {
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.addplayer);
			dialog.setCancelable(true);
			dialog.setTitle(R.string.addplayer);
			dialog.setOwnerActivity(PlayerListActivity.this);

			final RadioButton platform_pc = (RadioButton)dialog.findViewById(R.id.platform_pc);
			final RadioButton platform_ps3 = (RadioButton)dialog.findViewById(R.id.platform_ps3);
			final RadioButton platform_360 = (RadioButton)dialog.findViewById(R.id.platform_360);
			final EditText txtPlayerName = (EditText)dialog.findViewById(R.id.newplayer_name);
			
			Button btnAdd = (Button)dialog.findViewById(R.id.button_add);
			btnAdd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String name = txtPlayerName.getText().toString();
					String platform = "";
					
					// The buttons are checked in the order pc, ps3, 360, and the first checked one
					// sets the platform string; if none is checked it stays empty.
					if (platform_pc.isChecked())
						platform = "pc";
					else if (platform_ps3.isChecked())
						platform = "ps3";
					else if (platform_360.isChecked())
						platform = "360";
					
					if((name.equals("") || platform.equals(""))){
						// if either field is missing do nothing
						return;
					}
					
	                // With both fields present, the indicator goes on, the task starts with name
	                // then platform as doInBackground expects, and the dialog closes. After the
	                // early return above, the dialog stays open.
	                PlayerListActivity.this.activityHelper.setRefreshActionButtonCompatState(true);
	                AddPlayerTask task = new AddPlayerTask();
	                task.execute(name, platform);		
	                dialog.dismiss();
				}
			});
			
			Button btnCancel = (Button)dialog.findViewById(R.id.button_cancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			
			dialog.show();
			
		}
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Intent i = new Intent(this, PlayerDetailActivity.class);
        // The row id is sent under the key the detail screen reads with getLong.
        i.putExtra("id", id);
        startActivityForResult(i, 1);
    }

    /***** AsyncTasks *****/
    private class AddPlayerTask extends AsyncTask<String, Void, AsyncTaskResult<PlayerList>> {
    	@Override
		// first two params should be 'name' and 'platform'
		protected AsyncTaskResult<PlayerList> doInBackground(String... params) {
			// Any count other than two throws on the background thread, outside the try block, so
			// it is not wrapped in a result.
			if (params.length != 2) throw new IllegalArgumentException();
			String name = params[0];
			String platform = params[1]; 
			
			// Only the add is guarded. The list is read only after the add succeeds, so a failed
			// add returns its exception and no list.
			try{
				PlayerListActivity.this.repository.add(name, platform);
			}
			catch (Exception e){
				return new AsyncTaskResult<PlayerList>(e);
			}
			
			PlayerList players = PlayerListActivity.this.repository.getList();
			return new AsyncTaskResult<PlayerList>(players);
		}
    	    	
		protected void onPostExecute(AsyncTaskResult<PlayerList> result) {
			PlayerList players = result.getResult();
			Exception error = result.getError();
			
			// The indicator is cleared on every outcome. The first matching exception type shows
			// its dialog, and the list is rebuilt only when none matched and a list came back.
			PlayerListActivity.this.activityHelper.setRefreshActionButtonCompatState(false);
			
			if (error instanceof PlayerNotFoundException){
				((PlayerNotFoundException)error).showDialog(PlayerListActivity.this);
			}
			else if(error instanceof PlayerAlreadyExistsException)	{
				((PlayerAlreadyExistsException)error).showDialog(PlayerListActivity.this);
			}
			else if(error instanceof ServerNotFoundException)	{
				((ServerNotFoundException)error).showDialog(PlayerListActivity.this);
			}
			else if (players != null)
				PlayerListActivity.this.updateList(players);
		}
	}
    
    private class DeletePlayerTask extends AsyncTask<Long, Void, PlayerList> {
    	@Override
		protected PlayerList doInBackground(Long... params) {
			// Deletes, then returns the list as read afterwards, with no error wrapping;
			// updateList clears the indicator that the context menu turned on.
			long id = params[0];
			PlayerListActivity.this.repository.delete(id);
			
			return PlayerListActivity.this.repository.getList();
		}

		protected void onPostExecute(PlayerList result) {
			PlayerListActivity.this.updateList(result);
		}
    }
    
    private class LoadPlayersTask extends AsyncTask<Void, Void, PlayerList> {
    	@Override
		protected PlayerList doInBackground(Void... params) {
	    	return PlayerListActivity.this.repository.getList();
		}

		/**
		 * updateList also clears the indicator turned on in onPostCreate.
		 */
		protected void onPostExecute(PlayerList result) {
			PlayerListActivity.this.updateList(result);
		}
    }
    
    private class RefreshPlayersTask extends AsyncTask<Void, Void, AsyncTaskResult<PlayerList>> {
    	@Override
		protected AsyncTaskResult<PlayerList> doInBackground(Void... params) {
        	AsyncTaskResult<PlayerList> result = null;
			
			// The stored list is updated first and then read back; a failure in either call is
			// returned as the error instead.
			try {
				PlayerListActivity.this.repository.updateList();
	        	result = new AsyncTaskResult<PlayerList>(PlayerListActivity.this.repository.getList());
			}
			catch (Exception e){
				result = new AsyncTaskResult<PlayerList>(e);
			}
			
			return result;
		}

		protected void onPostExecute(AsyncTaskResult<PlayerList> result) {
			PlayerList players = result.getResult();
			Exception error = result.getError();
			
			PlayerListActivity.this.activityHelper.setRefreshActionButtonCompatState(false);
			
			// Only ServerNotFoundException gets a dialog here; for any other outcome the list is
			// rebuilt only if a list came back.
			if (error instanceof ServerNotFoundException){
				((ServerNotFoundException)error).showDialog(PlayerListActivity.this);
			}
			else if (players != null)
				PlayerListActivity.this.updateList(players);
		}
    }
}
