package elbezo.bf3stats.models;

import com.google.gson.annotations.SerializedName;

/**
 * Each score maps one JSON key to an int; any key absent in the response leaves that score at 0.
 * The total comes from its own key and is never computed here from the class, objective, team or
 * other parts, so it need not equal their sum.
 */
public class Scores {
	// assault: Score (Assault)
	// engineer: Score (Engineer)
	// support: Score (Support)
	// recon: Score (Recon)
	//    Class: Used to build an overall class score
	// objective: Score (Objectives)
	//    ex: Planting and defusing explosives
	// team: Score (Taking point and kepping it)
	//    ex: Capturing a Flag
	// squad: Score (Working with/helping your squad)
	//    ex: Number of squadmates you have assisted
	// unlock: A functional score
	//    ex: Number of Unlocks you have collected
	// general: Score (General challenges)
	//    ex: Number of Dogtags
	// bonus: A functional score
	//    ex: Number of Seconds played
	// award: Score for awards earned
	// score: Your total score.
	
	@SerializedName("assault") private int assaultScore;
	@SerializedName("engineer") private int engineerScore;
	@SerializedName("support") private int supportScore;
	@SerializedName("recon") private int reconScore;
	@SerializedName("objective") private int objectiveScore;
	@SerializedName("team") private int teamScore;
	@SerializedName("squad") private int squadScore;
	@SerializedName("unlock") private int unlockScore;
	@SerializedName("general") private int generalScore;
	@SerializedName("bonus") private int bonusScore;
	@SerializedName("award") private int awardScore;
	@SerializedName("score") private int totalScore;
	public int getTotalScore() {
		return totalScore;
	}
	public int getAssaultScore() {
		return assaultScore;
	}
	public int getAwardScore() {
		return awardScore;
	}
	public int getBonusScore() {
		return bonusScore;
	}
	public int getEngineerScore() {
		return engineerScore;
	}
	public int getGeneralScore() {
		return generalScore;
	}
	public int getObjectiveScore() {
		return objectiveScore;
	}
	public int getReconScore() {
		return reconScore;
	}
	public int getSquadScore() {
		return squadScore;
	}
	public int getSupportScore() {
		return supportScore;
	}
	public int getTeamScore() {
		return teamScore;
	}
	public int getUnlockScore() {
		return unlockScore;
	}
	

}
