/*
 * Shared state and callback plumbing for device controls that talk to a remote POS service.
 * Subclasses get the service through getService(), call it with deviceId, and then record the
 * result through setOpened, setClaimed, setEnabledState and setPowerState, so this class mirrors
 * what the service holds. Subclasses fill the listener vectors, and the nested Stub handlers turn
 * each remote callback into a local event that goes to every listener in the matching vector. When
 * the service drops, onServiceDisconnected marks the control closed and posts a status event on
 * the main thread. recover() later replays open, power notify, claim and enable from the mirrored
 * state.
 */
package app.callback;

import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.hp.possdk.aidl.Callback;
import com.hp.possdk.aidl.IDirectIOListener;
import com.hp.possdk.aidl.IErrorListener;
import com.hp.possdk.aidl.IStatusUpdateListener;
import com.hp.possdk.aidl.OutputId;
import com.hp.possdk.aidl.PosEvent;
import com.hp.possdk.aidl.ResponseCallback;
import com.hp.possdk.aidl.PosServiceHub;
import com.hp.possdk.aidl.StatusUpdate;

import app.callback.event.DirectIOEvent;
import app.callback.event.DirectIOListener;
import app.callback.event.ErrorEvent;
import app.callback.event.ErrorListener;
import app.callback.event.OutputCompleteEvent;
import app.callback.event.OutputCompleteListener;
import app.callback.event.StatusListener;
import app.callback.event.StatusUpdateEvent;

import java.util.Vector;

public abstract class BaseControl implements DeviceInterface {

    protected String deviceName;
    protected PosServiceHub serviceConnector;
    /**
     * Timeout of the last successful claim, replayed by recover(). It is reset to -1 on release,
     * close and open.
     */
    protected int claimTimeout = -1;
    protected boolean opened;
    protected boolean claimed;
    protected boolean deviceEnabled;
    protected int powerState;
    /**
     * Identifier returned by the service's open and passed to every later call. It is -1 before
     * the first open and after close.
     */
    protected int deviceId = -1;
    /**
     * While true, the state setters ignore their calls, so the values saved before a disconnect
     * survive the replay in recover().
     */
    protected boolean recovering = false;
    /**
     * Snapshot of opened taken at disconnect. recover() does nothing unless it is true.
     */
    protected boolean wasOpen;
    private Thread recoverThread;
    /**
     * Listener lists filled by subclasses. Each nested handler reads one of them when a remote
     * callback arrives.
     */
    protected Vector directIOListeners;
    protected Vector errorListeners;
    protected Vector outputCompleteListeners;
    protected Vector statusListeners;
    /**
     * Remote callback objects, null until a subclass registers them with the service. Subclasses
     * treat a non-null value as already registered and skip registration.
     */
    protected StatusHandler statusCallback;
    protected ErrorHandler errorCallback;
    protected DirectIOHandler directIOCallback;
    protected OutputCompleteHandler outputCompleteCallback;
    protected ResponseHandler responseCallback;
    protected CallbackHandler extraCallback;
    /**
     * Bound to the main looper, so the disconnect status event reaches listeners on the main
     * thread rather than on the thread that noticed the disconnect.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SERVICE_DISCONNECTED:
                    if (statusCallback != null) {
                        Log.i("BaseJposControl", "onServiceDisconnected: fire JPOS_PS_SERVICE_DISCONNECTED status event");
                        // Delivered only if a status handler exists. The handler fans the fixed
                        // status 2005 out to every status listener.
                        statusCallback.onStatusUpdate(new StatusUpdate(2005));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts with empty listener lists and no remote callbacks. Subclass constructors then set
     * serviceConnector.
     */
    public BaseControl() {
        directIOListeners = new Vector();
        errorListeners = new Vector();
        outputCompleteListeners = new Vector();
        statusListeners = new Vector();

        statusCallback = null;
        errorCallback = null;
        directIOCallback = null;
        outputCompleteCallback = null;
        responseCallback = null;
        extraCallback = null;
    }

    /**
     * A null service from the connector becomes a RemoteException, so subclass catch blocks map it
     * the same way as a failed remote call.
     */
    protected IInterface getService() throws RemoteException {
        IInterface service = serviceConnector.getService();

        if (service == null) {
            throw new RemoteException("Could not connect to service");
        }

        return service;
    }
    /**
     * Subclasses override these; recover() calls them to replay power notify, claim and enable.
     */
    public void setPowerNotify(int value) throws JposException {
    }

    public void claim(int timeout) throws JposException {
    }

    public void setDeviceEnabled(boolean enable) throws JposException {
    }


    /**
     * Claiming needs an open control. Every other case, including a claim while closed, clears the
     * claim and the enabled flag, just as a release does.
     */
    protected void setClaimed(boolean claim, int timeout) {
        if (recovering) return;

        if (opened && claim) {
            claimed = true;
            claimTimeout = timeout;

        } else {
            claimed = false;
            claimTimeout = -1;
            deviceEnabled = false;
        }
    }

    /**
     * During recovery only the opened flag is raised, which keeps deviceName, claim, power and
     * enable values for the replay. Otherwise only a real change acts: opening registers this
     * control with the connector and resets the session fields, closing unregisters it and clears
     * them, and a repeated open or close does nothing.
     */
    protected void setOpened(boolean open, String logicDeviceName) {
        if (recovering) {
            if (!open || opened) return;

            opened = true;
            return;
        }

        if (opened && !open) {
            serviceConnector.removeListener(this);

            opened = false;
            deviceName = null;
            claimed = false;
            powerState = 0;
            claimTimeout = -1;
            deviceEnabled = false;

        } else if (!opened && open) {
            opened = true;
            deviceName = logicDeviceName;
            claimed = false;
            powerState = 0;
            claimTimeout = -1;
            deviceEnabled = false;
            serviceConnector.addListener(this);
        }
    }

    protected void setEnabledState(boolean state) {
        if (recovering) return;

        // Enabled needs both open and claimed, so enabling an unclaimed device records false.
        deviceEnabled = opened && claimed && state;
    }

    protected void setPowerState(int pwState) {
        if (recovering) return;


        // Example: pwState 3 while closed gives 0, and while open gives 3.
        powerState = (!opened || (pwState == 0)) ? 0
                : pwState;

    }

    /**
     * Clears opened so the reopen in recover() is not rejected as already open. Claim, power and
     * enable values stay untouched for the replay.
     */
    public synchronized void onServiceDisconnected() {
        wasOpen = opened;

        if (opened) {
            opened = false;
            Log.i("BaseJposControl", "onServiceDisconnected : send MSG_SERVICE_DISCONNECTED message");

            // The event is posted rather than fired here, so status listeners run on the main
            // thread.
            Message msg = handler.obtainMessage(MSG_SERVICE_DISCONNECTED, null);
            msg.sendToTarget();
        }
    }

    // Reopens the device after the service reconnects and restores power notify, claim and enabled state.
    public synchronized void recover() {
        if (!wasOpen) {
            return;
        }
        Log.i("BaseJposControl", "onServiceConnected : run recover thread");
        // Runs on its own thread because the replay makes several blocking remote calls. The order
        // matters: claim and setDeviceEnabled throw unless the control is open, and enabling is
        // only replayed after a claim.
        recoverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("BaseJposControl", "onServiceConnected: reopen( " + deviceName + " )");
                    // Set before open, so setOpened only raises opened and the setters leave the
                    // saved claim, power and enable values as they are while each step replays.
                    recovering = true;
                    open(deviceName);

                    if (powerState != 0) {
                        Log.i("BaseJposControl", "onServiceConnected: setPowerNotify( " + powerState + " )");
                        setPowerNotify(powerState);
                    }

                    // A claimTimeout of -1 means no claim was saved.
                    if (claimed && claimTimeout >= 0) {
                        Log.i("BaseJposControl", "onServiceConnected: claim( " + claimTimeout + " )");
                        claim(claimTimeout);

                        if (deviceEnabled) {
                            Log.i("BaseJposControl", "onServiceConnected: setDeviceEnabled( true )");
                            setDeviceEnabled(true);
                            Log.i("BaseJposControl", "onServiceConnected: recover done");
                        }
                    }
                } catch (JposException e) {
                    Log.e("BaseJposControl", e.toString());
                } catch (Exception e) {
                    Log.e("BaseJposControl", e.toString());
                }
                // Reached after success or after any Exception, so later state changes are
                // recorded again either way.
                recovering = false;
            }
        });
        recoverThread.start();
    }



    public synchronized void open(final String deviceName) throws JposException {
    }


    /**
     * Wraps the remote status code in one event and hands that event to each status listener in
     * list order.
     */
    class StatusHandler extends IStatusUpdateListener.Stub {

        @Override
        public void onStatusUpdate(StatusUpdate data) {
            StatusUpdateEvent event = new StatusUpdateEvent(this, data
                    .getStatus());
            for (int i = 0; i < statusListeners.size(); ++i) {
                StatusListener sl = (StatusListener) statusListeners
                        .elementAt(i);
                sl.statusUpdated(event);

            }
        }

    }

    class ErrorHandler extends IErrorListener.Stub {
        @Override
        public void onError(com.hp.possdk.aidl.ErrorEvent eventData) {
            ErrorEvent event = new ErrorEvent(this,
                    eventData.getCode(), eventData.getExtendedCode(),
                    eventData.getLocus(), eventData.getResponse());
            for (int i = 0; i < errorListeners.size(); ++i) {
                ErrorListener listener = (ErrorListener) errorListeners
                        .elementAt(i);
                listener.errorOccurred(event);
            }
            // Listeners may change the response on the shared event; the final value is copied
            // back into the service's event data.
            eventData.setResponse(event.getResponse());
        }
    }

    class OutputCompleteHandler extends com.hp.possdk.aidl.OutputCompleteListener.Stub {
        @Override
        public void onOutputComplete(OutputId eventData) {
            int outputId = eventData.getOutputId();

            OutputCompleteEvent event = new OutputCompleteEvent(this, outputId);

            for (int i = 0; i < outputCompleteListeners.size(); ++i) {

                OutputCompleteListener listener = (OutputCompleteListener) outputCompleteListeners
                        .elementAt(i);
                listener.outputCompleted(event);
            }
        }
    }

    class DirectIOHandler extends IDirectIOListener.Stub {
        @Override
        public void onDirectIO(PosEvent data) {
            DirectIOEvent event = new DirectIOEvent(this,
                    data.getEventNumber(), data.getData(), data.getObject());
            for (int i = 0; i < directIOListeners.size(); ++i) {
                DirectIOListener listener = (DirectIOListener) directIOListeners
                        .elementAt(i);
                listener.directIOReceived(event);

            }
            // Listeners may replace the data and object on the event; both are copied back into
            // the remote event after every listener has run.
            data.setData(event.getData());
            data.setObject(event.getObject());
        }
    }

    class ResponseHandler extends ResponseCallback.Stub {
    }

    class CallbackHandler extends Callback.Stub {
    }

    /**
     * Message code matched in handler.handleMessage and sent by onServiceDisconnected.
     */
    static final int MSG_SERVICE_DISCONNECTED = 300;

}
