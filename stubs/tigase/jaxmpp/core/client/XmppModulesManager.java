// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmppModulesManager {

    private final Context context;
    private final List<XmppModule> modules = new CopyOnWriteArrayList<XmppModule>();

    public XmppModulesManager(Context context) {
        this.context = context;
    }

    public <T extends XmppModule> T register(T module) {
        module.setContext(context);
        modules.add(module);
        if (context.getConnection() != null) {
            module.connectionCreated(context.getConnection());
        }
        return module;
    }

    @SuppressWarnings("unchecked")
    public <T extends XmppModule> T getModule(Class<T> moduleClass) {
        for (XmppModule module : modules) {
            if (moduleClass.isInstance(module)) {
                return (T) module;
            }
        }
        return null;
    }

    public List<XmppModule> getModules() {
        return modules;
    }
}
