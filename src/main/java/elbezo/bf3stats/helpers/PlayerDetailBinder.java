/*
 * Fills a player detail screen from a Player model in four passes: general info, rank progress,
 * combat stats and score breakdown. All view access goes through a cache keyed by view id, so each
 * view is looked up in the activity once. It also provides the static rank-to-drawable lookup used
 * for rank images.
 */
package elbezo.bf3stats.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import elbezo.bf3stats.R;
import elbezo.bf3stats.models.Player;
import elbezo.bf3stats.models.Rank;

public class PlayerDetailBinder {

    private Activity activity;
    private Map<Integer, View> views;

    public PlayerDetailBinder(Activity activity) {
        this.activity = activity;
        views = new LinkedHashMap<Integer, View>();
    }

    public void bind(Player player) {
        // The sections run in this order. An exception in one section is swallowed and skips the
        // sections after it, so their views keep their previous contents.
        try {
            bindGeneral(player);
            bindProgress(player);
            bindCombat(player);
            bindScores(player);
        } catch (Exception e) {}
    }

    private void bindGeneral(Player player) {
        int rankResourceId = getRankImageResourceId(activity, player.getRank());
        setImage(R.id.details_rank_image, rankResourceId);

        setText(R.id.details_name, player.getName());
        setText(R.id.details_country, player.getCountryName());
        setText(R.id.details_platform, player.getPlatform());
        // For example, rank name "Sergeant" and rank 12 give "Sergeant (12)".
        setText(R.id.details_rank, MessageFormat.format("{0} ({1})", player.getRankName(), player.getRank()));
        setText(R.id.details_score, String.valueOf(player.getScore()));
    }

    private void bindProgress(Player player) {
        Rank currentRank = player.getStats().getRank();
        Collection<Rank> nextRanks = player.getStats().getNextRanks();

        // With no next ranks, the progress header and content are hidden and none of their views
        // are touched.
        if (nextRanks.size() > 0) {
            activity.findViewById(R.id.details_progress_header).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.details_progress_content).setVisibility(View.VISIBLE);

            // Only the first of the next ranks is shown
            for (Rank rank : nextRanks) {
                setImage(R.id.details_next_rank_image, getRankImageResourceId(activity, rank.getNumber()));
                // Calls the int overload, assuming getScore returns an int.
                setText(R.id.details_next_rank_score, rank.getScore());
                setText(R.id.details_next_rank_left, rank.getLeft() + " left");
                // The bar's maximum is the next rank's score and its progress is the amount
                // already earned, e.g. score 100000 with 30000 left gives 70000 of 100000.
                setProgress(R.id.details_rank_progress, rank.getScore(), rank.getScore() - rank.getLeft());
                break;
            }

            setImage(R.id.details_current_rank_image, getRankImageResourceId(activity, currentRank.getNumber()));
            setText(R.id.details_current_rank_score, currentRank.getScore());
        } else {
            activity.findViewById(R.id.details_progress_header).setVisibility(View.GONE);
            activity.findViewById(R.id.details_progress_content).setVisibility(View.GONE);
        }
    }

    private void bindCombat(Player player) {
        setText(R.id.details_games, player.getStats().getGlobal().getGames());
        setText(R.id.details_wins, player.getStats().getGlobal().getWins());
        setText(R.id.details_losses, player.getStats().getGlobal().getLosses());
        setRatio(R.id.details_wl_ratio, player.getStats().getGlobal().getWLRatio());

        setText(R.id.details_kills, player.getStats().getGlobal().getKills());
        setText(R.id.details_deaths, player.getStats().getGlobal().getDeaths());
        setRatio(R.id.details_kd_ratio, player.getStats().getGlobal().getKDRatio());

        setPercentage(R.id.details_accuracy, player.getStats().getGlobal().getAccuracy());
    }

    private void bindScores(Player player) {
        setText(R.id.details_general_score, player.getStats().getScores().getGeneralScore());
        setText(R.id.details_award_score, player.getStats().getScores().getAwardScore());
        setText(R.id.details_bonus_score, player.getStats().getScores().getBonusScore());
        setText(R.id.details_squad_score, player.getStats().getScores().getSquadScore());
        setText(R.id.details_objective_score, player.getStats().getScores().getObjectiveScore());
        setText(R.id.details_unlock_score, player.getStats().getScores().getUnlockScore());
        setText(R.id.details_assault_score, player.getStats().getScores().getAssaultScore());
        setText(R.id.details_support_score, player.getStats().getScores().getSupportScore());
        setText(R.id.details_recon_score, player.getStats().getScores().getReconScore());
        setText(R.id.details_engineer_score, player.getStats().getScores().getEngineerScore());
    }

    // Ranks up to 45 use the "r" drawables, higher ranks the "ss" drawables counted from 1
    public static int getRankImageResourceId(Context context, int rank) {
        // Rank 45 maps to drawable r45 and rank 46 to ss1, rank 47 to ss2, and so on.
        // getIdentifier returns 0 when no such drawable exists.
        int resourceId;
        if (rank <= 45) {
            String resourceName = "elbezo.bf3stats:drawable/r" + rank;
            resourceId = context.getResources().getIdentifier(resourceName, null, null);
        } else {
            String resourceName = "elbezo.bf3stats:drawable/ss" + (rank - 45);
            resourceId = context.getResources().getIdentifier(resourceName, null, null);
        }
        return resourceId;
    }

    private void setImage(int viewId, int resourceId) {
        ImageView view = (ImageView) getView(viewId);
        view.setImageResource(resourceId);
    }

    private void setText(int viewId, String value) {
        TextView view = (TextView) getView(viewId);
        view.setText(value);
    }

    private void setText(int viewId, int value) {
        setText(viewId, String.valueOf(value));
    }

    private void setRatio(int viewId, float value) {
        TextView tv = (TextView) getView(viewId);
        // "0.##" keeps at most two decimals and drops trailing zeros, e.g. 1.256 shows as "1.26"
        // and 2.0 as "2".
        tv.setText(new DecimalFormat("0.##").format(value));
        // A ratio of exactly 1 counts as good and is shown green.
        tv.setTextColor(value >= 1 ? Color.GREEN : Color.RED);
    }

    private void setPercentage(int viewId, float value) {
        TextView tv = (TextView) getView(viewId);
        // The value is expected to already be a percentage, e.g. 45.5 shows as "45.5%"; it is not
        // multiplied by 100.
        tv.setText(new DecimalFormat("0.##").format(value) + "%");
    }

    private void setProgress(int viewId, int max, int current) {
        ProgressBar view = (ProgressBar) getView(viewId);
        // The max is set before the progress so the new progress is checked against the new
        // maximum, not the old one.
        view.setMax(max);
        view.setProgress(current);
    }

    // Caches views (assuming the same ids every time)
    private View getView(int viewId) {
        // Null results are not cached, so a missing view is looked up again on every call. Cached
        // views stay bound to this activity's current layout.
        View view;
        if (views.containsKey(viewId)) {
            view = views.get(viewId);
        } else {
            view = activity.findViewById(viewId);
            if (view != null) views.put(viewId, view);
        }
        return view;
    }

}
