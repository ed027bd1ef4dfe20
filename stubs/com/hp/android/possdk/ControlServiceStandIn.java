package com.hp.android.possdk;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the POS control service, which runs as its own app on the POS device
 * (com.hp.android.possdk/.POSControlSevice) and is not available here. It answers the binder
 * transactions the client in com.hp.possdk.aidl sends, for the receipt printer and the cash
 * drawer, keeping real state: opened sessions and their ids, claim, enable, power notify, the
 * registered listeners, the printed lines and whether the drawer is open. Calls the state does
 * not allow are refused the way the device does it, with a SecurityException whose text carries
 * the JavaPOS error code. Every other device getter answers no binder.
 * Bind it under Robolectric with ShadowApplication.setComponentNameAndServiceForBindService(
 * COMPONENT, new ControlServiceStandIn()).
 */
public class ControlServiceStandIn extends Binder {
    public static final ComponentName COMPONENT =
            new ComponentName("com.hp.android.possdk", "com.hp.android.possdk.POSControlSevice");
    private static final int GET_CASH_DRAWER = FIRST_CALL_TRANSACTION + 8;
    private static final int GET_POS_PRINTER = FIRST_CALL_TRANSACTION + 30;

    public final Device printer = new Device("com.hp.android.possdk.IPOSPrinter");
    public final Device drawer = new Device("com.hp.android.possdk.ICashDrawer");

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface("com.hp.android.possdk.IPOSControlSrv");
        reply.writeNoException();
        reply.writeStrongBinder(code == GET_POS_PRINTER ? printer : code == GET_CASH_DRAWER ? drawer : null);
        return true;
    }

    /**
     * One device. Sessions are keyed by the id that open returns; one session at a time may claim
     * the device.
     */
    public static class Device extends Binder {
        private final String token;
        private final Map<Integer, String> sessions = new HashMap<>();
        private final Map<Integer, IBinder> listeners = new HashMap<>();
        private int nextId = 1;
        private int claimedBy = -1;
        public boolean enabled;
        public int powerNotify;
        public boolean drawerOpen;
        /** Lines printed, as "station:text". */
        public final List<String> printed = new ArrayList<>();

        Device(String token) {
            this.token = token;
        }

        public synchronized String deviceName() {
            return sessions.isEmpty() ? null : sessions.values().iterator().next();
        }

        public synchronized boolean isClaimed() {
            return claimedBy != -1;
        }

        /** What a restarted service holds: no sessions, no claim, nothing enabled. */
        public synchronized void restart() {
            sessions.clear();
            listeners.clear();
            claimedBy = -1;
            enabled = false;
        }

        @Override
        protected synchronized boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(token);
            int id = data.readInt();
            if (code == 1) {
                String name = data.readString();
                if (name == null || name.isEmpty()) {
                    return refuse(reply, 109, "Device not found");
                }
                int session = nextId++;
                sessions.put(session, name);
                reply.writeNoException();
                reply.writeInt(session);
                return true;
            }
            if (!sessions.containsKey(id)) {
                return refuse(reply, 101, "Device not opened");
            }
            switch (code) {
                case 2:
                    sessions.remove(id);
                    if (claimedBy == id) {
                        claimedBy = -1;
                        enabled = false;
                    }
                    break;
                case 3:
                    data.readInt();
                    if (claimedBy != -1 && claimedBy != id) {
                        return refuse(reply, 102, "Device claimed by another control");
                    }
                    claimedBy = id;
                    break;
                case 6:
                    if (claimedBy == id) {
                        claimedBy = -1;
                        enabled = false;
                    }
                    break;
                case 12:
                    if (claimedBy != id) {
                        return refuse(reply, 103, "Device not claimed");
                    }
                    enabled = data.readInt() != 0;
                    break;
                case 20: case 21: case 22: case 23:
                    listeners.put(code, data.readStrongBinder());
                    break;
                case 30:
                    reply.writeNoException();
                    reply.writeInt(drawerOpen ? 1 : 0);
                    return true;
                case 35:
                    if (!enabled) {
                        return refuse(reply, 105, "Device not enabled");
                    }
                    drawerOpen = true;
                    break;
                case 177:
                    if (!enabled) {
                        return refuse(reply, 105, "Device not enabled");
                    }
                    int station = data.readInt();
                    printed.add(station + ":" + data.readString());
                    break;
                case 38: case 200:
                    powerNotify = data.readInt();
                    break;
                default:
                    return false;
            }
            reply.writeNoException();
            return true;
        }

        private boolean refuse(Parcel reply, int errorCode, String message) {
            reply.writeException(new SecurityException(
                    "JPOS#ErrorCode:" + errorCode + ", ErrorCodeExt:0, Msg:" + message));
            return true;
        }

        /** The listener the client registered under a transaction code (20 to 23), or null. */
        public synchronized IBinder listener(int code) {
            return listeners.get(code);
        }
    }
}
