package unnamed;

/**
 * Told when an interactive ad is clicked and when its page closes.
 */
public interface AdEventListener {

    /**
     * Takes no arguments, so the listener is not told which ad closed.
     */
    void onClose();

    void onAdClick();
}
