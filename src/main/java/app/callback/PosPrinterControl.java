/*
 * Printer control that forwards each call to the IPOSPrinter service from PosPrinterHolder, under
 * the deviceId returned by open. Every operation checks opened, calls the service, and then
 * updates BaseControl's mirrored state. RemoteException and SecurityException are mapped through
 * ErrorMapper.fromException, and other failures through unhandledError. Besides direct IO and
 * status listeners, it registers error and output-complete listeners, each lazily once the control
 * is open. printNormal sends text to the device and, at this level, needs only an open control.
 */
package app.callback;

import android.os.RemoteException;

import com.hp.possdk.aidl.ErrorMapper;
import com.hp.possdk.aidl.IPOSPrinter;
import com.hp.possdk.aidl.PosPrinterHolder;

import app.callback.event.DirectIOListener;
import app.callback.event.ErrorListener;
import app.callback.event.OutputCompleteListener;
import app.callback.event.StatusListener;

/**
 * Device control bound to IPOSPrinter through PosPrinterHolder; it also handles error and
 * output-complete listeners.
 */
public class PosPrinterControl extends BaseControl implements ExtendedControl {

    public PosPrinterControl() {
        // getService() and setOpened both go through the connector taken from
        // PosPrinterHolder.getInstance().
        serviceConnector = PosPrinterHolder.getInstance();
    }

    @Override
    public void claim(int timeout) throws JposException {

        if (!opened) throw ErrorMapper.controlNotOpened();

        try {
            IPOSPrinter service = (IPOSPrinter) getService();
            service.claim(deviceId, timeout);
            // The claim is mirrored only after the service accepts it, so recover() can replay the
            // same timeout.
            setClaimed(true, timeout);
        } catch (RemoteException | SecurityException e) {
            throw ErrorMapper.fromException(e);
        } catch (Exception e) {
            throw ErrorMapper.unhandledError(e);
        }
    }

    /**
     * Listeners may be added before open. They are kept in the vector, and open's null call
     * registers the handler once the deviceId exists.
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
                    IPOSPrinter service = (IPOSPrinter) getService();
                    service.setDirectIOListener(deviceId, directIOCallback);

                } catch (RemoteException | SecurityException e) {
                    directIOCallback = null;
                }
            }
        }
    }

    /**
     * A null argument only retries registration. On failure errorCallback goes back to null so a
     * later add or open tries again.
     */
    public void addErrorListener(ErrorListener errorListener) {

        synchronized (errorListeners) {
            if (errorListener != null) {
                errorListeners.addElement(errorListener);
            }

            // This callback is set through setErrorListener; the service's onError events reach
            // errorListeners as error events.
            if (opened && errorCallback == null && errorListeners.size() != 0) {
                try {
                    errorCallback = new ErrorHandler();
                    IPOSPrinter service = (IPOSPrinter) getService();
                    service.setErrorListener(deviceId, errorCallback);
                } catch (RemoteException | SecurityException e) {
                    errorCallback = null;
                }
            }
        }
    }

    /**
     * Same lazy pattern as the error listener. The handler is created and sent once per open, when
     * the list is first non-empty.
     */
    public void addOutputCompleteListener(OutputCompleteListener outputCompleteListener) {
        synchronized (outputCompleteListeners) {
            if (outputCompleteListener != null) {
                outputCompleteListeners.addElement(outputCompleteListener);
            }
            // Output-complete service events reach outputCompleteListeners carrying the output id.
            if (opened && outputCompleteCallback == null && outputCompleteListeners.size() != 0) {
                try {
                    outputCompleteCallback = new OutputCompleteHandler();
                    IPOSPrinter service = (IPOSPrinter) getService();
                    service.setOutputCompleteListener(deviceId, outputCompleteCallback);
                } catch (RemoteException | SecurityException e) {
                    outputCompleteCallback = null;
                }
            }
        }
    }

    /**
     * Registers the status handler once per open. That handler also delivers the disconnect status
     * posted by BaseControl.
     */
    public void addStatusListener(StatusListener statusListener) {
        synchronized (statusListeners) {
            if (statusListener != null) {
                statusListeners.addElement(statusListener);
            }
            if (opened && statusCallback == null && statusListeners.size() != 0) {
                try {
                    statusCallback = new StatusHandler();
                    IPOSPrinter service = (IPOSPrinter) getService();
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
            IPOSPrinter service = (IPOSPrinter) getService();
            // After a disconnect the callback fields still hold the old handlers and go straight
            // to the reopened service. After close they are null, and the add calls below register
            // them.
            deviceId = service.open(deviceId, logicDeviceName, responseCallback,
                    directIOCallback, errorCallback, statusCallback, outputCompleteCallback, extraCallback);

            // Must run before the add calls, because they register nothing unless opened is true.
            setOpened(true, logicDeviceName);

            // Each null call registers the handler for listeners already added, skipping any kind
            // whose list is empty.
            addDirectIOListener(null);
            addStatusListener(null);
            addErrorListener(null);
            addOutputCompleteListener(null);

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
            IPOSPrinter service = (IPOSPrinter) getService();
            service.setDeviceEnabled(deviceId, enable);
            // Records enabled only if the control is also claimed, mirroring BaseControl's rule.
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
            IPOSPrinter service = (IPOSPrinter) getService();
            service.setPowerNotify(deviceId, value);
            // Saved so recover() can call setPowerNotify again with the same value when it is
            // non-zero.
            setPowerState(value);
        } catch (RemoteException | SecurityException e) {
            throw ErrorMapper.fromException(e);
        } catch (Exception e) {
            throw ErrorMapper.unhandledError(e);
        }
    }

    /**
     * Passes station and data to the service unchanged; no local state changes.
     */
    public void printNormal(int station, String data) throws JposException {
        if (!opened) throw ErrorMapper.controlNotOpened();
        try {
            IPOSPrinter service = (IPOSPrinter) getService();
            service.printNormal(deviceId, station, data);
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
            IPOSPrinter service = (IPOSPrinter) getService();
            service.close(deviceId);

            // Handlers are dropped only after a successful close, so the next open creates and
            // registers new ones.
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
            // Runs even if the service close fails, so the control ends closed and removed from
            // the connector either way.
            deviceId = -1;
            setOpened(false, null);
        }
    }

    public void release() throws JposException {
        if (!opened) {
            throw ErrorMapper.controlNotOpened();
        }

        try {
            IPOSPrinter service = (IPOSPrinter) getService();
            service.release(deviceId);
            // Clears the claim, timeout and enabled flag, so a later recover() will not claim
            // again.
            setClaimed(false, -1);
        } catch (RemoteException | SecurityException e) {
            throw ErrorMapper.fromException(e);
        } catch (Exception e) {
            throw ErrorMapper.unhandledError(e);
        }
    }

}
