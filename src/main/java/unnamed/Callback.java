package unnamed;

/**
 * Stand-in for the scene engine's callback type: one call that takes a value and returns one
 * (SceneGroup maps each child tag to one of these).
 */
public interface Callback<P, R> {
    /**
     * Return and argument types are left to each use.
     */
    R call(P value);
}
