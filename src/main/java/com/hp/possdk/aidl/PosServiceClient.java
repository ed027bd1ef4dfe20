/*
 * Keeps one binding to an external POS control service and passes its state to 38 PosServiceHub
 * modules. getInstance creates the client, fills the module array and starts binding.
 * onServiceConnected wraps the binder, connects every module in array order, then fires the ready
 * listener once. onServiceDisconnected disconnects every module and posts a main-looper message
 * that rebinds. release unbinds and forgets the instance, so the next getInstance starts over.
 */
package com.hp.possdk.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class PosServiceClient implements ServiceConnection {
	/**
	 * Context and listener are used only on the first call; later calls return the existing client
	 * and ignore both arguments.
	 */
	public static PosServiceClient getInstance(Context context, ServiceReadyListener listener) {
		if (instance == null) {
			instance = new PosServiceClient(context,listener);
			instance.bind();
		}
		return instance;
	}

	private void bind() {
		// bound becomes true only in onServiceConnected, so this check skips binding while a
		// connection is live.
		if (!bound) {
			Intent intent = new Intent();
			intent.setPackage("com.hp.android.possdk");
			intent.setClassName("com.hp.android.possdk",
					"com.hp.android.possdk.POSControlSevice");
			// The result is only logged; a false return is not acted on here.
			boolean res = context.bindService(intent, this,
					Context.BIND_AUTO_CREATE);
			Log.i("POSControlSrvClient", "bindService return " + res);
		}
	}

	private void unbind() {
		// unbindService runs only after a connection has set bound.
		if (bound) {
			bound = false;
			context.unbindService(this);
		}
	}

	public static void release() {
		if (instance != null) {
			instance.unbind();
			instance = null;
		}
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.i("POSControlSrvClient", "service connected");
		this.service = PosControlService.Stub.asInterface(service);
		bound = true;
		// Modules receive the service before the listener fires, so onServiceReady can already
		// query any module.
		for (int i = 0; i < modules.length; ++i) {
			modules[i].connect(this.service);
		}
		if (null != listener) {
			listener.onServiceReady();
			// Cleared after one call, so a later reconnect reaches modules and their listeners
			// through connect but does not call onServiceReady again.
			listener = null;
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		Log.i("POSControlSrvClient", "service disconnected");
		// Resetting bound lets the posted bind call pass its check and bind again.
		bound = false;
		service = null;
		for (int i = 0; i < modules.length; ++i) {
			modules[i].disconnect();
		}
		handler.obtainMessage(reconnectMessage, null).sendToTarget();
	}

	private PosServiceClient(Context c, ServiceReadyListener lr) {
		context = c;
		listener = lr;
		// Array order fixes the order in which modules are connected and disconnected.
		modules = new PosServiceHub[38];
		modules[0] = JposEntryPopulatorClient.getInstance();
		modules[1] = BeltHolder.getInstance();
		modules[2] = BillAcceptorHolder.getInstance();
		modules[3] = BillDispenserHolder.getInstance();
		modules[4] = BiometricsHolder.getInstance();
		modules[5] = BumpBarHolder.getInstance();
		modules[6] = CashChangerHolder.getInstance();
		modules[7] = CashDrawerHolder.getInstance();
		modules[8] = CatHolder.getInstance();
		modules[9] = CheckScannerHolder.getInstance();
		modules[10] = CoinAcceptorHolder.getInstance();
		modules[11] = CoinDispenserHolder.getInstance();
		modules[12] = ElectronicJournalHolder.getInstance();
		modules[13] = ElectronicValueRWHolder.getInstance();
		modules[14] = FiscalPrinterHolder.getInstance();
		modules[15] = GateHolder.getInstance();
		modules[16] = HardTotalsHolder.getInstance();
		modules[17] = ImageScannerClient.getInstance();
		modules[18] = ItemDispenserClient.getInstance();
		modules[19] = KeylockClient.getInstance();
		modules[20] = LightsHolder.getInstance();
		modules[21] = LineDisplayHolder.getInstance();
		modules[22] = MicrHolder.getInstance();
		modules[23] = MotionSensorHolder.getInstance();
		modules[24] = MsrHolder.getInstance();
		modules[25] = PinPadHolder.getInstance();
		modules[26] = PointCardRWHolder.getInstance();
		modules[27] = KeyboardProvider.getInstance();
		modules[28] = PosPowerHolder.getInstance();
		modules[29] = PosPrinterHolder.getInstance();
		modules[30] = RemoteOrderDisplayHolder.getInstance();
		modules[31] = RfidScannerHolder.getInstance();
		modules[32] = ScaleHolder.getInstance();
		modules[33] = ScannerHolder.getInstance();
		modules[34] = SignatureCaptureHolder.getInstance();
		modules[35] = SmartCardRWHolder.getInstance();
		modules[36] = ToneIndicatorHolder.getInstance();
		modules[37] = VideoCaptureHolder.getInstance();
	}

	private Context context;
	private ServiceReadyListener listener;
	private PosControlService service;
	private boolean bound = false;
	private static PosServiceClient instance;
	PosServiceHub[] modules;
	private static int reconnectMessage = 100;
	// rebinds on the main thread after the service disconnects
	private Handler handler = new Handler(Looper.getMainLooper()) {
		// Any message rebinds, because msg.what is not checked.
		public void handleMessage(Message msg) {
			bind();
		}
	};
}
