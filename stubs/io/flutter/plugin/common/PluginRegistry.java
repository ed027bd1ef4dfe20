package io.flutter.plugin.common;

import android.app.Activity;

/**
 * Stand-in for the Flutter engine's plugin registry (v1 embedding): the registrar hands a plugin
 * its Activity and the messenger.
 */
public interface PluginRegistry {
    interface Registrar {
        Activity activity();

        BinaryMessenger messenger();
    }
}
