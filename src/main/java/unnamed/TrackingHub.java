package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds what an interactive ad's landing page needs: the JS interfaces its page is given (by name)
 * and the callback run when the page closes.
 */
public class TrackingHub {

    private static final TrackingHub INSTANCE = new TrackingHub();

    /**
     * Registering a name again replaces the earlier class; a null name or class throws
     * NullPointerException.
     */
    private final Map<String, Class<?>> jsInterfaces = new ConcurrentHashMap<>();
    /**
     * Volatile so a callback set on one thread is seen by close on another.
     */
    private volatile Runnable closeCallback;

    public static TrackingHub getInstance() {
        return INSTANCE;
    }

    public void setCloseCallback(Runnable callback) {
        closeCallback = callback;
    }

    public void registerJsInterface(String name, Class<?> interfaceClass) {
        jsInterfaces.put(name, interfaceClass);
    }

    /** The interface class registered under the name, or null. */
    public Class<?> getJsInterface(String name) {
        // A null name throws NullPointerException, since ConcurrentHashMap takes no null keys.
        return jsInterfaces.get(name);
    }

    /** The landing page closed: runs the close callback once. */
    public void close() {
        Runnable callback = closeCallback;
        // Cleared before running, so a second close, even one from inside the callback, does
        // nothing.
        closeCallback = null;
        if (callback != null) {
            callback.run();
        }
    }
}
