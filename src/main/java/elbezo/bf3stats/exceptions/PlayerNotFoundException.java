/*
 * An exception carrying the player name and platform that were looked up. It can show a dialog
 * saying the player was not found. The dialog offers a button that opens that player's stats page
 * in a browser.
 */
package elbezo.bf3stats.exceptions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.text.MessageFormat;

import elbezo.bf3stats.R;

public class PlayerNotFoundException extends Exception {

	private static final long serialVersionUID = -5145506435732361165L;

	private String name;
	private String platform;

    public PlayerNotFoundException(String name, String platform) {
        this.name = name;
        this.platform = platform;
    }

    public void showDialog(final Activity context) {
        final String url = MessageFormat.format("http://bf3stats.com/stats_{0}/{1}", platform, name);
        // The localized description is used as a MessageFormat pattern with the name as {0}, so
        // any literal apostrophes in that resource must follow MessageFormat quoting rules.
        String msg = MessageFormat.format(context.getResources().getString(R.string.error_player_not_found_description), name);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg)
                .setTitle(R.string.error_player_not_found_title)
                .setNeutralButton(R.string.visit_stats_page, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The URL is parsed only when the button is pressed, and the implicit
                        // ACTION_VIEW intent lets the system pick a browser.
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(browse);
                    }
                })
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
