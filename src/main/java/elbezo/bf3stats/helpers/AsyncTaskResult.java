package elbezo.bf3stats.helpers;

/**
 * Carries a background task's result, or the exception that stopped it, to onPostExecute.
 */
public class AsyncTaskResult<T> {
    /**
     * Each constructor sets one of the two fields and leaves the other null.
     */
    private T result;
    private Exception error;

    public AsyncTaskResult(T result) {
        this.result = result;
    }

    /**
     * With this constructor getResult() returns null, so callers check getError() first.
     */
    public AsyncTaskResult(Exception error) {
        this.error = error;
    }

    public T getResult() {
        return result;
    }

    public Exception getError() {
        return error;
    }
}
