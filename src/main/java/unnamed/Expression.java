package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for the scene engine's expression: its text is a number or the name of an engine
 * variable (e.g. "clock.visibility"), else the default applies; setValue or a change of the named
 * variable gives a new value, and a change is told to the listeners. No wider expression language.
 */
public class Expression {

    public interface Listener {
        void onPropertyChanged(String name, float value);

        void onPositionChanged(float x, float y);
    }

    private final EngineUtil engine;
    private final String name;
    private final String text;
    private final float defaultValue;
    /**
     * Told only of changes made through setValue or a variable update.
     */
    private final ArrayList<Listener> listeners = new ArrayList<Listener>();
    private float value;

    /**
     * @param listener  told of changes from the start, or null
     * @param dimension true for x, y, width and height; the stand-in draws nothing and scales none
     */
    public Expression(EngineUtil engine, String name, String text, float defaultValue, Listener listener,
                      boolean dimension) {
        this.engine = engine;
        this.name = name;
        // Trimmed, so " 12 " reads as 12 and a variable name matches without the surrounding
        // spaces.
        this.text = text == null ? null : text.trim();
        this.defaultValue = defaultValue;
        if (listener != null) {
            listeners.add(listener);
        }
        // Only text that is not a number watches a variable; a numeric text never changes.
        if (this.text != null && parse(this.text) == null) {
            engine.watchVariable(this.text, this);
        }
        // The first value is set directly, so listeners hear nothing for it.
        value = evaluate();
    }

    private static Float parse(String text) {
        try {
            // Accepts any form Float.parseFloat takes, such as "1e3".
            return Float.parseFloat(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private float evaluate() {
        if (text == null) {
            return defaultValue;
        }
        Float number = parse(text);
        if (number == null) {
            String variable = engine.getVariable(text);
            // The variable's value must itself be numeric. Example: "1" gives 1, while "on" or an
            // unset variable gives the default.
            number = variable == null ? null : parse(variable);
        }
        return number == null ? defaultValue : number;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        // Only a real change notifies listeners; the same value again is silent.
        if (this.value != value) {
            this.value = value;
            // Iterates over a copy, so a listener may add listeners during the call.
            for (Listener listener : new ArrayList<Listener>(listeners)) {
                listener.onPropertyChanged(name, value);
            }
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** the named variable changed */
    void update() {
        // Goes through setValue so listeners hear only real changes.
        setValue(evaluate());
    }
}
