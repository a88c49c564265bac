/*
 * Groups a player's current rank, score breakdown, global counters and upcoming ranks under the
 * JSON keys named in the annotations. The constructor starts each part as an empty object or an
 * empty list, so a new instance returns non-null parts.
 */
package elbezo.bf3stats.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;

public class PlayerStats {

	@SerializedName("rank") private Rank rank;
	@SerializedName("scores") private Scores scores;
	@SerializedName("global") private Global global;
	@SerializedName("nextranks") private Collection<Rank> nextRanks;

	public PlayerStats(){
		rank = new Rank();
		scores = new Scores();
		global = new Global();
		nextRanks = new ArrayList<Rank>();
	}
	
	public Rank getRank() {
		return rank;
	}
	public Scores getScores() {
		return scores;
	}
	public Global getGlobal() {
		return global;
	}
	public Collection<Rank> getNextRanks() {
		return nextRanks;
	}
	
	
}
