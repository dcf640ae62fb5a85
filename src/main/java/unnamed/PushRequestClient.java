package unnamed;

import android.content.Context;

import com.obraren.tool.network.NetworkManager;
import com.obraren.tool.network.RequestBuilder;
import com.obraren.tool.network.response.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's client for its push server, at the host that {@link NetworkUtils#getServerHost()}
 * gives.
 */
public class PushRequestClient {

    /** Path of the push client id upload on the server. */
    public static final String UPLOAD_CLIENT_ID_PATH = "/push/clientId";

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile PushRequestClient instance;

    private PushRequestClient() {
    }

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static PushRequestClient getInstance(Context context) {
        if (instance == null) {
            synchronized (PushRequestClient.class) {
                if (instance == null) {
                    instance = new PushRequestClient();
                }
            }
        }
        return instance;
    }

    /** Sends the push client id of the given push type; the server's answer reaches the callback. */
    public void uploadClientId(int type, String pushId, IResponse<Object> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", type);
            // A null pushId leaves the key out of the body, since JSONObject.put with null removes
            // it.
            body.put("pushId", pushId);
        } catch (JSONException e) {
            // Reported at once on the caller's thread with code "-1"; no request is sent.
            callback.onFailure("-1", e.getMessage());
            return;
        }
        NetworkManager.execute(RequestBuilder.build(UPLOAD_CLIENT_ID_PATH, body)).enqueue(callback);
    }
}
