package elbezo.bf3stats.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a rank. The fields map to the service's short JSON keys.
 */
public class Rank {
	// nr: Rank number
	// name: Rank name
	// score: Score needed for the rank
	// left: Score left to reach it (next ranks only)

	@SerializedName("nr") private int number;
	@SerializedName("name") private String name;
	@SerializedName("score") private int score;
	/**
	 * Gson leaves this at 0 when the key is absent.
	 */
	@SerializedName("left") private int left;

	public int getNumber() {
		return number;
	}
	public String getName() {
		return name;
	}
	public int getScore() {
		return score;
	}
	public int getLeft() {
		return left;
	}
}
