package unnamed;

import com.zk.adengine.lk_view.SceneGroup;

/**
 * Stand-in for the scene engine's alpha animation of a group (see Animation).
 */
public class AlphaAnimation extends Animation {
    public AlphaAnimation(SceneGroup group) {
        // Adds nothing; parsing and play state come from Animation.
        super(group);
    }
}
