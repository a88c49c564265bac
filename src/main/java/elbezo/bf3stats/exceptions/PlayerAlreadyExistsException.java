/*
 * An exception that carries the name of a player who is already in the list. showDialog puts that
 * name into the player_exists message and shows it in a dialog whose one Close button only
 * dismisses it.
 */
package elbezo.bf3stats.exceptions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.text.MessageFormat;

import elbezo.bf3stats.R;

public class PlayerAlreadyExistsException extends Exception {

	private static final long serialVersionUID = -6408367398823350745L;

	private String name;

    public PlayerAlreadyExistsException(String name) {
        this.name = name;
    }

    /**
     * Call this on the UI thread with a live Activity, because the dialog is built and shown at
     * once. MessageFormat reads single quotes in the resource text as escapes, and it fills {0}
     * with name.
     */
    public void showDialog(Activity context) {
        // The message string takes the player name as its {0} placeholder.
        String msg = MessageFormat.format(context.getResources().getString(R.string.player_exists), name);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
