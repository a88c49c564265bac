package elbezo.bf3stats.helpers;

import com.google.gson.Gson;

/**
 * Reads and writes the models as JSON; a plain Gson, so a stored player keeps its id.
 */
public class JsonHelper {

    private static final Gson GSON = new Gson();

    /**
     * Returns null for null or empty text.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (json == null || json.length() == 0) return null;
        // Fields absent from the text keep the values the class gives them, for example 0 for an
        // int.
        return GSON.fromJson(json, classOfT);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
