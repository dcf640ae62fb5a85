package unnamed;

/**
 * Stand-in for the scene engine's slider: keeps whether it is shown. No drawing.
 */
public class SliderElement extends ParsedElement {
    /**
     * Shown until told otherwise.
     */
    private boolean visible = true;

    public SliderElement(EngineUtil engineUtil) {
        super(engineUtil);
    }

    /** "true", "false" or "toggle" */
    public void setVisibilityString(String value) {
        // Any other string, such as "TRUE", leaves visibility unchanged; null throws
        // NullPointerException.
        if (value.equals("true")) {
            visible = true;
        } else if (value.equals("false")) {
            visible = false;
        } else if (value.equals("toggle")) {
            visible = !visible;
        }
    }

    public boolean isVisible() {
        return visible;
    }
}
