// Stand-in for Google Cloud Messaging's client (GoogleCloudMessaging), which this host does not
// have: registering gives a new id, and a message's type is its message_type extra.
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public final class AuthManager {

    private static AuthManager instance;

    public static synchronized AuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    public String register(String senderId) throws IOException {
        // Never contacts a server or throws, unlike the real client, which can fail with
        // IOException.
        return senderId + ":" + UUID.randomUUID();
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }
}
