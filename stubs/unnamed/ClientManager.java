// Stand-in for a part of Play services (GoogleApiManager; library not served).
package unnamed;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClientManager {
    public final Map<ClientKey, ManagedClient> clients = new ConcurrentHashMap<>();
    public final Handler handler;

    public ClientManager(Handler handler) {
        this.handler = handler;
    }
}
