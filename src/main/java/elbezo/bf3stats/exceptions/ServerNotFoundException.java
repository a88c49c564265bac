/*
 * An exception with no state of its own, whose showDialog shows the details_server_not_found
 * message in a dialog with a single Close button that dismisses it.
 */
package elbezo.bf3stats.exceptions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import elbezo.bf3stats.R;

public class ServerNotFoundException extends Exception {

	private static final long serialVersionUID = 3350947521853062186L;

	public void showDialog(Activity context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The message goes in as a resource id, so the builder resolves it against the given
		// Activity.
		builder.setMessage(R.string.details_server_not_found)
				.setPositiveButton("Close",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								dialog.dismiss();
							}
						});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
