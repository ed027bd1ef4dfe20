/*
 * Cash drawer control that forwards each operation to the ICashDrawer service from
 * CashDrawerHolder, using the deviceId that open obtained. Each method checks that the control is
 * open, calls the service, and only then updates the state mirrored in BaseControl, so a failed
 * call leaves that state as it was. RemoteException and SecurityException are mapped by
 * ErrorMapper.fromException, and anything else by unhandledError. Callers open first, then claim
 * and enable; listeners added before open are stored and registered with the service once open
 * completes.
 */
package app.callback;

import android.os.RemoteException;

import com.hp.possdk.aidl.ErrorMapper;
import com.hp.possdk.aidl.ICashDrawer;
import com.hp.possdk.aidl.CashDrawerHolder;

import app.callback.event.DirectIOListener;
import app.callback.event.StatusListener;

/**
 * Device control bound to ICashDrawer through CashDrawerHolder.
 */
public class CashDrawerControl extends BaseControl implements ExtendedControl {

    public CashDrawerControl() {
        // The connector from CashDrawerHolder.getInstance() is what getService() and setOpened
        // use.
        serviceConnector = CashDrawerHolder.getInstance();
    }

    @Override
    public void claim(int timeout) throws JposException {

        if (!opened) throw ErrorMapper.controlNotOpened();

        try {
            ICashDrawer service = (ICashDrawer) getService();
            service.claim(deviceId, timeout);
            // Recorded only after the service accepts the claim; recover() replays this timeout.
            setClaimed(true, timeout);
        } catch (RemoteException | SecurityException e) {
            throw ErrorMapper.fromException(e);
        } catch (Exception e) {
            throw ErrorMapper.unhandledError(e);
        }
    }

    /**
     * A null argument adds nothing and only retries registration, which is how open registers
     * listeners added earlier. The handler goes to the service once per open, when the first
     * listener is present.
     */
    public void addDirectIOListener(DirectIOListener directIOListener) {

        synchronized (directIOListeners) {
            if (directIOListener != null) {
                directIOListeners.addElement(directIOListener);
            }

            if (opened && directIOCallback == null && directIOListeners.size() != 0) {

                try {

                    // Assigned before the remote call and cleared again when it fails, so the
                    // next listener or open retries the registration.
                    directIOCallback = new DirectIOHandler();
                    ICashDrawer service = (ICashDrawer) getService();
                    service.setDirectIOListener(deviceId, directIOCallback);

                } catch (RemoteException | SecurityException e) {
                    directIOCallback = null;
                }
            }
        }
    }

    /**
     * Registers the status handler once per open, as for direct IO. The same handler also receives
     * the disconnect status that BaseControl posts.
     */
    public void addStatusListener(StatusListener statusListener) {
        synchronized (statusListeners) {
            if (statusListener != null) {
                statusListeners.addElement(statusListener);
            }
            if (opened && statusCallback == null && statusListeners.size() != 0) {
                try {
                    statusCallback = new StatusHandler();
                    ICashDrawer service = (ICashDrawer) getService();
                    service.setStatusUpdateListener(deviceId, statusCallback);
                } catch (RemoteException | SecurityException e) {
                }
            }
        }
    }

    @Override
    public synchronized void open(String logicDeviceName) throws JposException {
        if (opened) {
            throw new JposException(106, "Device Control already open");
        }

        try {
            ICashDrawer service = (ICashDrawer) getService();
            // The callback fields are null after construction or close. During recover() they
            // still hold the handlers from before the disconnect, so the reopened service gets
            // them directly and the add calls below find nothing to do.
            deviceId = service.open(deviceId, logicDeviceName, responseCallback,
                    directIOCallback, errorCallback, statusCallback, outputCompleteCallback, extraCallback);

            // Must come before the add calls, which register only when opened is true.
            setOpened(true, logicDeviceName);

            addDirectIOListener(null);
            addStatusListener(null);
        } catch (RemoteException | SecurityException e) {
            throw ErrorMapper.fromException(e);
        } catch (Exception e) {
            throw ErrorMapper.unhandledError(e);
        }
    }

    @Override
    public void setDeviceEnabled(boolean enable) throws JposException {
        if (!opened) throw ErrorMapper.controlNotOpened();

        try {
            ICashDrawer service = (ICashDrawer) getService();
            service.setDeviceEnabled(deviceId, enable);
            // Enabling is only recorded as true when the control is also claimed.
            setEnabledState(enable);
        } catch (RemoteException | SecurityException e) {
            throw ErrorMapper.fromException(e);
        } catch (Exception e) {
            throw ErrorMapper.unhandledError(e);
        }
    }

    @Override
    public void setPowerNotify(int value) throws JposException {

        if (!opened) throw ErrorMapper.controlNotOpened();

        try {
            ICashDrawer service = (ICashDrawer) getService();
            service.setPowerNotify(deviceId, value);
            // Stored so recover() can replay power notify; a value of 0 is never replayed.
            setPowerState(value);
        } catch (RemoteException | SecurityException e) {
            throw ErrorMapper.fromException(e);
        } catch (Exception e) {
            throw ErrorMapper.unhandledError(e);
        }
    }

    public synchronized void close() throws JposException {
        if (!opened) {
            throw ErrorMapper.controlNotOpened();
        }

        try {
            ICashDrawer service = (ICashDrawer) getService();
            service.close(deviceId);

            // Cleared only after a successful close, so the next open registers fresh handlers.
            statusCallback = null;
            errorCallback = null;
            directIOCallback = null;
            outputCompleteCallback = null;
            responseCallback = null;
            extraCallback = null;
        } catch (RemoteException | SecurityException e) {
            throw ErrorMapper.fromException(e);
        } catch (Exception e) {
            throw ErrorMapper.unhandledError(e);
        } finally {
            // Runs even when the remote close fails, so the control always ends closed locally and
            // unregistered from the connector.
            deviceId = -1;
            setOpened(false, null);
        }
    }

    public boolean getDrawerOpened() throws JposException {
        if (!opened) throw ErrorMapper.controlNotOpened();

        try {
            ICashDrawer service = (ICashDrawer) getService();
            // Asked of the service on every call; nothing is cached here.
            return service.getDrawerOpened(deviceId);
        } catch (RemoteException | SecurityException e) {
            throw ErrorMapper.fromException(e);
        } catch (Exception e) {
            throw ErrorMapper.unhandledError(e);
        }

    }

    public void openDrawer() throws JposException {
        if (!opened) throw ErrorMapper.controlNotOpened();

        try {
            ICashDrawer service = (ICashDrawer) getService();
            service.openDrawer(deviceId);
        } catch (RemoteException | SecurityException e) {
            throw ErrorMapper.fromException(e);
        } catch (Exception e) {
            throw ErrorMapper.unhandledError(e);
        }
    }

    public void release() throws JposException {
        if (!opened) {
            throw ErrorMapper.controlNotOpened();
        }

        try {
            ICashDrawer service = (ICashDrawer) getService();
            service.release(deviceId);
            // Also clears deviceEnabled and claimTimeout, so recover() will not claim again.
            setClaimed(false, -1);
        } catch (RemoteException | SecurityException e) {
            throw ErrorMapper.fromException(e);
        } catch (Exception e) {
            throw ErrorMapper.unhandledError(e);
        }
    }
}
