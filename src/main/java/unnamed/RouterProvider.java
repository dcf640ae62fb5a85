package unnamed;

import android.app.Application;

/**
 * Sets up the router SDK.
 */
public interface RouterProvider {

    /**
     * Given the Application, so setup is not tied to a single activity.
     */
    void initialize(Application application);
}
