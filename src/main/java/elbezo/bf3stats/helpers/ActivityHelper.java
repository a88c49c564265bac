/*
 * Helps an activity build a custom action bar from views in its own layout. setupActionBar fills
 * the logo and title and appends a flexible spacer. onPostCreate then turns each options-menu item
 * into an image button placed after that spacer. The refresh item also gets a hidden progress
 * spinner, and setRefreshActionButtonCompatState later swaps the button and spinner by their ids.
 * Every lookup goes through the wrapped activity's current layout.
 */
package elbezo.bf3stats.helpers;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import elbezo.bf3stats.R;

public class ActivityHelper {
	private Activity activity;
	
    public static ActivityHelper createInstance(Activity activity) {
        return new ActivityHelper(activity);
    }

    protected ActivityHelper(Activity activity) {
        this.activity = activity;
    }

	/**
	 * The logo and title views must exist inside actionbar_compat, or these casts and calls fail.
	 * Call this before onPostCreate so the spacer sits left of the action buttons.
	 */
	public void setupActionBar(int logoResourceId, int titleResourceId) {
		ViewGroup actionBarCompat = getActionBarCompat();
		if (actionBarCompat != null) {
			ImageView logoView = (ImageView) actionBarCompat.findViewById(R.id.actionbar_icon);
	        logoView.setImageResource(logoResourceId);
			
	        TextView titleView = (TextView) actionBarCompat.findViewById(R.id.actionbar_title);
	        titleView.setText(titleResourceId);
	        
			// The spacer has zero width and weight 1, so it takes all leftover width and pushes
			// the buttons added after it to the right edge.
			LinearLayout.LayoutParams springLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			springLayoutParams.weight = 1;
			View spring = new View(activity);
			spring.setLayoutParams(springLayoutParams);
			actionBarCompat.addView(spring);
		}
	}

	/**
	 * The activity fills a SimpleMenu through its own onCreatePanelMenu, as if building the
	 * options panel. Each item, in menu order, then becomes an action-bar button.
	 */
	public void onPostCreate(Bundle savedInstanceState) {
		SimpleMenu menu = new SimpleMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			addActionButtonCompatFromMenuItem(item);
		}
	}
	
	/**
	 * Returns null when the current layout has no actionbar_compat view, and callers here check
	 * for that.
	 */
	public ViewGroup getActionBarCompat() {
		return (ViewGroup) activity.findViewById(R.id.actionbar_compat);
	}

	public void setActionBarColor(int color) {
		// A transparent color is ignored, so the colorstrip keeps whatever background the layout
		// gave it.
		if (color != Color.TRANSPARENT) {
			View colorstrip = activity.findViewById(R.id.colorstrip);
			if (colorstrip != null) {
				colorstrip.setBackgroundColor(color);
			}
		}
	}

	public void setActionBarTitle(CharSequence title) {
		ViewGroup actionBar = getActionBarCompat();
		if (actionBar != null) {
			TextView titleText = (TextView) actionBar
					.findViewById(R.id.actionbar_compat_text);
			if (titleText != null) {
				titleText.setText(title);
			}
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu, int menuResourceId) {
		activity.getMenuInflater().inflate(menuResourceId, menu);
		// Returns false after inflating.
		return false;
	}

	public boolean onCreateContextMenu(Menu menu) {
		activity.getMenuInflater().inflate(R.menu.list_contextmenu_items, menu);
		return false;
	}

	/**
	 * Adds a 2px separator and then a square button to the bar. The button's width comes from
	 * actionbar_compat_height. The button takes the menu item's id, which is what lets
	 * setRefreshActionButtonCompatState find the refresh button by R.id.menu_refresh.
	 */
	private View addActionButtonCompatFromMenuItem(final MenuItem item) { 
		ViewGroup actionBar = getActionBarCompat();
		if (actionBar == null) {
			return null;
		}
		ImageView separator = new ImageView(activity, null, R.attr.actionbarCompatSeparatorStyle);			
		LayoutParams separatorLayoutParams = new LayoutParams(2, LayoutParams.FILL_PARENT);			
		separator.setLayoutParams(separatorLayoutParams);	
		
		ImageButton actionButton = new ImageButton(activity, null, R.attr.actionbarCompatButtonStyle);	
		actionButton.setId(item.getItemId());
		actionButton.setLayoutParams(new LayoutParams(		
				(int)activity.getResources().getDimension(R.dimen.actionbar_compat_height),
				LayoutParams.FILL_PARENT	
				));			
		
		actionButton.setImageDrawable(item.getIcon());			
		actionButton.setScaleType(ScaleType.CENTER);			
		
		actionButton.setContentDescription(item.getTitle());
			
		actionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// A click is routed through the activity's normal menu handling, so the activity
				// treats it the same as a regular options-menu selection.
				activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
			}
		});
		actionBar.addView(separator);
		
		actionBar.addView(actionButton);
		
		// Only the refresh item gets a spinner, added right after its button and hidden until
		// refreshing starts.
		if (item.getItemId() == R.id.menu_refresh) {
			ProgressBar indicator = new ProgressBar(activity, null);			
			LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(32, 32);
			indicatorLayoutParams.gravity = Gravity.CENTER;
			indicatorLayoutParams.setMargins(20, 0, 15, 0);
			indicator.setLayoutParams(indicatorLayoutParams);			
			indicator.setVisibility(View.GONE);		
			indicator.setId(R.id.menu_refresh_progress);
			
			actionBar.addView(indicator);
		}
		
		return actionButton;			
	}

	/**
	 * Passing true hides the refresh button and shows the spinner, and false does the reverse.
	 * Either view may be missing, in which case it is skipped.
	 */
	public void setRefreshActionButtonCompatState(boolean refreshing) {
		View refreshButton = activity.findViewById(R.id.menu_refresh);
		View refreshIndicator = activity.findViewById(R.id.menu_refresh_progress);
		if (refreshButton != null) {
			refreshButton.setVisibility(refreshing ? View.GONE : View.VISIBLE);
		}
		if (refreshIndicator != null) {
			refreshIndicator.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		}
	}

    public void setText(int viewId, String value) {
        // The view must exist in the layout and be a TextView, otherwise this throws.
        TextView tv = (TextView) activity.findViewById(viewId);
        tv.setText(value);
    }

    public void setText(int viewId, int value) {
        setText(viewId, String.valueOf(value));
    }
}
