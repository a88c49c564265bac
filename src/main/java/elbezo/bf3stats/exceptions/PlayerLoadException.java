/*
 * An exception that can show itself as a modal error dialog about a player failing to load. Its
 * single Close button dismisses the dialog and then opens PlayerListActivity.
 */
package elbezo.bf3stats.exceptions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import elbezo.bf3stats.R;
import elbezo.bf3stats.ui.PlayerListActivity;

/**
 * Shows an error dialog and opens the PlayerListActivity once it is closed.
 */

public class PlayerLoadException extends Exception {

	private static final long serialVersionUID = -2204269178080682583L;

	public void showDialog(final Activity context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The dialog is not cancelable, so the back key cannot close it and the Close button is
		// the only way out.
		builder.setMessage(R.string.error_player_load)
				.setCancelable(false)
				.setPositiveButton("Close",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								dialog.dismiss();
								
								Intent i = new Intent(context, PlayerListActivity.class);
								// Request code 1 lets the calling activity receive the player
								// list's result in its onActivityResult.
								context.startActivityForResult(i, 1);
							}
						});
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
