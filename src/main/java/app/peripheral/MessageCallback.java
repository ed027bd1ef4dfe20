/*
 * Receives each Message that an ActivityHandler dispatches while its activity is still alive.
 */
package app.peripheral;

import android.os.Message;

interface MessageCallback{
    void onMessage(Message message);
}
