package unnamed

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * ARouter provider registered for the business module service; needs no initialisation.
 */
@Route(path = "/business/IModuleBusinessService")
class ModuleBusinessServiceProvider : IProvider {
    /**
     * Called by ARouter when it creates the provider; the nullable context goes unused.
     */
    override fun init(context: Context?) {
    }
}
