/*
 * Shows each player as a list row with a rank icon, a "name (PLATFORM)" header and a
 * rank-and-score footer. Rows are recycled: a row is inflated only when no convertView is given.
 * Its child views are cached in a PlayerViewHolder stored as the view's tag, so later bindings
 * skip findViewById.
 */
package elbezo.bf3stats.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.List;

import elbezo.bf3stats.R;
import elbezo.bf3stats.helpers.PlayerDetailBinder;
import elbezo.bf3stats.models.Player;

public class PlayerViewAdapter extends ArrayAdapter<Player>
{
	/**
	 * The same list given to the superclass, kept so getItemId and getView can read players by
	 * position.
	 */
	private List<Player> _players;
	private LayoutInflater inflater;

	public PlayerViewAdapter(Context context, int textViewResourceId, List<Player> objects)
	{		
		super(context, textViewResourceId, objects);
		this._players = objects;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Reports the player's own id instead of the position, so item-click listeners receive the id
	 * that the repository's lookups take.
	 */
	@Override
	public long getItemId(int position) 
	{
		Player p = _players.get(position);
		
		return p.getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PlayerViewHolder holder = null;
		
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.player_row, null);
			
			holder = new PlayerViewHolder();			
			holder.setHeader((TextView)convertView.findViewById(R.id.header));
			holder.setFooter((TextView)convertView.findViewById(R.id.footer));
			holder.setRankImage((ImageView)convertView.findViewById(R.id.player_rank_image));
			
			convertView.setTag(holder);
		}
		else
			holder = (PlayerViewHolder)convertView.getTag();
		
		
		Player p = _players.get(position);		
		if(p != null)
		{
			// The same "r" or "ss" drawable as on the details screen; 0 when no such drawable
			// exists.
			int resId = PlayerDetailBinder.getRankImageResourceId(getContext(), p.getRank());
			if(resId > 0)
				holder.getRankImage().setImageResource(resId);			
			
			// Platform is upper-cased, e.g. name "abc" on "pc" shows "abc (PC)".
			String header = MessageFormat.format("{0} ({1})", p.getName(), p.getPlatform().toUpperCase());
			holder.getHeader().setText(header);		
			// Rank name first, then score, separated by " | ".
			holder.getFooter().setText(p.getRankName() + " | " + p.getScore());
		}
		
		return convertView;
	}
	
	/**
	 * Holds a row's child views so getView looks them up once per inflated row.
	 */
	private class PlayerViewHolder
	{
		private TextView header;
		private TextView footer;
		private ImageView rankImage;
		
		public TextView getHeader() {
			return header;
		}

		public void setHeader(TextView header) {
			this.header = header;
		}

		public TextView getFooter() {
			return footer;
		}

		public void setFooter(TextView footer) {
			this.footer = footer;
		}
		
		public ImageView getRankImage() {
			return rankImage;
		}
		
		public void setRankImage(ImageView image) {
			this.rankImage = image;
		}
	}
}
