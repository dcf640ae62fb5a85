package unnamed;

/**
 * Stand-in for the scene engine's element type: the members SceneGroup implements and calls on
 * its listeners.
 */
public interface SceneElement {
    String getName();

    EngineUtil getEngineUtil();

    /** a property of an ancestor changed ("x", "y", "alpha", "rotation", "visibility", ...) */
    void notifyProperty(String property);

    /** "true", "false" or "toggle" */
    void setVisibilityString(String value);

    /**
     * Visibility and active are floats, so expression values can be passed straight in.
     */
    void setVisibility(float visibility);

    void setActive(float active);

    /** layout position */
    void setPosition(float x, float y);

    /** translation offset */
    void setTranslation(float x, float y);

    void setExtraAlpha(float alpha);

    void setExtraRotation(float rotation);

    void setExtraRotationX(float rotation);

    void setExtraRotationY(float rotation);

    /**
     * Start, play and stop are passed to the animations of the element.
     */
    void startAnimations();

    void playAnimations();

    void stopAnimations();
}
