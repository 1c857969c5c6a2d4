package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Lets the app's tests read what the backend replacement now holds. */
public final class Backend {
    private Backend() {
    }

    public static List<JsonObject> rows(BackendServer server, String table) {
        synchronized (server.store) {
            return new ArrayList<>(server.store.rows(table));
        }
    }
}
