/*
 * Holds one player's profile, with fields mapped to JSON keys through Gson's SerializedName
 * annotations, plus an id drawn from RANDOM when the object is built. The constructor creates an
 * empty PlayerStats, so getRank, getRankName and getScore, which read through stats to its Rank
 * and Scores, have objects to read.
 */
package elbezo.bf3stats.models;

import com.google.gson.annotations.SerializedName;

import java.util.Random;

public class Player {
	/**
	 * Seeded with a fixed value, so the ids come out in the same sequence in every process.
	 */
	private static final Random RANDOM = new Random(10000);
	
	private long id;
	@SerializedName("name") private String name;
	@SerializedName("plat") private String platform;
	@SerializedName("country") private String country;
	@SerializedName("country_name") private String countryName;
	
	@SerializedName("stats") private PlayerStats stats;

	public Player(){
		this.id = RANDOM.nextLong();
		this.stats = new PlayerStats();
	}
	
	public long getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	public String getPlatform() {
		return platform;
	}
	public String getCountry() {
		return country;
	}
	public String getCountryName() {
		return countryName;
	}
	
	public PlayerStats getStats() {
		return stats;
	}

	public int getRank(){
		return stats.getRank().getNumber();
	}

	public String getRankName() {
		return stats.getRank().getName();
	}

	public int getScore(){
		return stats.getScores().getTotalScore();
	}
}
