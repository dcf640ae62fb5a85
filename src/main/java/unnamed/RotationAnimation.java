package unnamed;

import com.zk.adengine.lk_view.SceneGroup;

/**
 * Stand-in for the scene engine's rotation animation of a group (see Animation).
 */
public class RotationAnimation extends Animation {
    public RotationAnimation(SceneGroup group) {
        // Adds nothing; parsing and play state come from Animation.
        super(group);
    }
}
