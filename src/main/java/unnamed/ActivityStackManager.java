package unnamed;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's own activities that are alive, newest on top.
 */
public class ActivityStackManager {

    /**
     * True while the user is away from the app.
     */
    public static boolean isInBackground;

    /**
     * Built eagerly, so getInstance needs no locking.
     */
    private static final ActivityStackManager instance = new ActivityStackManager();

    /**
     * Stack extends Vector, so each single call is synchronized on its own.
     */
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // No duplicate check, so the same activity can be pushed twice.
        activities.push(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes only the first match; an activity pushed twice stays in once.
        activities.remove(activity);
    }

    public boolean contains(Activity activity) {
        return activities.contains(activity);
    }
}
