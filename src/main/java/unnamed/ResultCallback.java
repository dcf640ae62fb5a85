package unnamed;

/**
 * A pending result: given a success consumer and a failure runnable, it answers through one of
 * them.
 */
public interface ResultCallback<T> {
    /**
     * Both handlers come together, and the implementation decides when the work starts.
     */
    void onResult(ValueConsumer<T> onSuccess, Runnable onFailure);
}
