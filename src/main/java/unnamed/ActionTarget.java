package unnamed;

/**
 * Stand-in for the scene engine's action target: an element that takes named actions and events.
 */
public interface ActionTarget {
    /**
     * Action and event names are plain strings with no fixed set here.
     */
    void dispatchAction(String action);

    void dispatchEvent(String event);
}
