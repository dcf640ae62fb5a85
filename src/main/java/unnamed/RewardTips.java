package unnamed;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.xm.ark.R;
import com.xm.ark.base.utils.toast.ToastUtils;

/**
 * Tells the user that the reading-task reward has reached its limit.
 */
public class RewardTips {

    public static void showTip() {
        // The application context means no activity is needed, but ToastUtils still wants the UI
        // thread.
        Application app = Utils.getApp();
        ToastUtils.showSingleToast(app, app.getString(R.string.scenesdk_web_task_reward_tip));
    }
}
