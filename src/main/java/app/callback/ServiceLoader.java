/*
 * Keeps one static PosServiceClient: init creates it on the first call with a non-null context,
 * later calls reuse it, and shutdown releases and clears it so init can create it again.
 */
package app.callback;

import android.content.Context;

import com.hp.possdk.aidl.ServiceReadyListener;
import com.hp.possdk.aidl.PosServiceClient;

public class ServiceLoader {
    private static Context context;
    private static PosServiceClient client;

    public static void shutdown() {
        PosServiceClient.release();
        client = null;

    }
    public static void init(Context ctx, ServiceReadyListener plugin) {
        if (ctx == null) {
            return;
        }

        context = ctx;
        if (client == null) {
            client = PosServiceClient.getInstance(context, plugin);
        }

    }

}
