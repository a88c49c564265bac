package elbezo.bf3stats.models;

import com.google.gson.annotations.SerializedName;

/**
 * Field values come from Gson through the serialized names; any field absent in the response keeps
 * the int default of 0.
 */
public class Global {
	// deaths: Number of deaths
	// dogtags: Number of Dogtags
	// headshots: Number of headshots
	// hits: Number of successful hits/shots
	// kills: Number of kills
	// longesths: Distance of longest headshot
	// killstreakbonus: Killstreak Bonus
	// vehiclesdestroyed: Number of vehicles destroyed
	// shots: Number of shots gives
	// accuracy
	// kdr - Kill Death Ratio
	// wlr - Wins Losses Ratio
	
	@SerializedName("deaths") private int deaths;
	@SerializedName("dogtags") private int dogtags;
	@SerializedName("headshots") private int headshots;
	@SerializedName("hits") private int hits;
	@SerializedName("kills") private int kills;
	@SerializedName("longesths") private int longestHeadshot;
	@SerializedName("killstreakbonus") private int killStreakBonus;
	@SerializedName("vehiclesdestroyed") private int vehicleDestroyed;
	@SerializedName("shots") private int shots;
	
	@SerializedName("rounds") private int games;
	@SerializedName("wins") private int wins;
	@SerializedName("losses") private int losses;
	
	public int getDeaths() {
		return deaths;
	}
	public int getDogtags() {
		return dogtags;
	}
	public int getHeadshots() {
		return headshots;
	}
	public int getHits() {
		return hits;
	}
	public int getKills() {
		return kills;
	}
	public int getLongestHeadshot() {
		return longestHeadshot;
	}
	public int getKillStreakBonus() {
		return killStreakBonus;
	}
	public int getVehicleDestroyed() {
		return vehicleDestroyed;
	}
	public int getShots() {
		return shots;
	}
	
	public float getKDRatio() {
		// Guards against division by zero: with no deaths the kill count itself is returned, e.g.
		// 12 kills and 0 deaths gives 12.0, while 12 kills and 4 deaths gives 3.0.
		return (float)kills / (deaths != 0 ? deaths : 1);
	}
	
	public float getAccuracy() {
		// Returned as a percentage, not a fraction: 250 hits of 1000 shots gives 25.0; with zero
		// shots the divisor falls back to 1, so the result is hits times 100.
		return (float)hits / (shots != 0 ? shots : 1) * 100;
	}

	public int getGames() {
		return games;
	}
	public int getWins() {
		return wins;
	}
	public int getLosses() {
		return losses;
	}

	public float getWLRatio() {
		// With zero losses the win count is returned as the ratio, so 5 wins and 0 losses gives
		// 5.0.
		return (float)wins / (losses != 0 ? losses : 1);
	}
}
