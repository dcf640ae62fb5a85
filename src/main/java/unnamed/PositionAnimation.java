package unnamed;

import com.zk.adengine.lk_view.SceneGroup;

/**
 * Stand-in for the scene engine's position animation of a group (see Animation).
 */
public class PositionAnimation extends Animation {
    public PositionAnimation(SceneGroup group) {
        // Adds nothing; parsing and play state come from Animation.
        super(group);
    }
}
