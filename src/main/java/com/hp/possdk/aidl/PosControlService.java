/*
 * Defines the POS control service as a binder interface whose getters each return one device's
 * binder interface, and adapts a raw IBinder to it. Stub.asInterface returns a same-process
 * implementation found under the descriptor, or else wraps the binder in Proxy. Each Proxy getter
 * writes only the interface token and makes a synchronous transact with its own code. It then
 * rethrows any exception in the reply and passes the returned binder to that device's asInterface.
 * The token text and the codes, each FIRST_CALL_TRANSACTION plus a fixed offset, are all the
 * remote side sees of a call, so changing one changes which request it receives.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Every getter may throw RemoteException and turns the binder the service returns into the
 * device's interface through that interface's own asInterface.
 */
public interface PosControlService extends IInterface {
    /**
     * Declaration order here has no bearing on wire codes; each getter's code comes from its
     * TRANSACTION_ constant in Stub.
     */
    public CashChangerService getCashChanger() throws RemoteException;

    public ICashDrawer getCashDrawer() throws RemoteException;

    /**
     * BillAcceptorHolder.fetch calls this when it fills its cache.
     */
    public BillAcceptor getBillAcceptor() throws RemoteException;

    /**
     * Reached from BillDispenserHolder.fetch; a null result leaves that holder's cache empty.
     */
    public BillDispenser getBillDispenser() throws RemoteException;

    /**
     * Source of the binder BiometricsHolder caches until the next connect or disconnect.
     */
    public Biometrics getBiometrics() throws RemoteException;

    public BumpBar getBumpBar() throws RemoteException;

    public Cat getCat() throws RemoteException;

    public ICheckScanner getCheckScanner() throws RemoteException;

    public JposEntryPopulator getJposEntryPopulator() throws RemoteException;

    /**
     * Over a Proxy this gives null when the service sends back no binder, since
     * CoinAcceptor.Stub.asInterface maps null to null.
     */
    public CoinAcceptor getCoinAcceptor() throws RemoteException;

    /**
     * Over a Proxy, a null reply binder also comes back as null here.
     */
    public CoinDispenser getCoinDispenser() throws RemoteException;

    public IElectronicValueRW getElectronicValueRW() throws RemoteException;

    public IFiscalPrinter getFiscalPrinter() throws RemoteException;

    public IGate getGate() throws RemoteException;

    /**
     * Over a Proxy the result is null, a local object, or a Proxy, following
     * ElectronicJournal.Stub.asInterface.
     */
    public ElectronicJournal getElectronicJournal() throws RemoteException;

    public IHardTotals getHardTotals() throws RemoteException;

    public ImageScanner getImageScanner() throws RemoteException;

    public ItemDispenser getItemDispenser() throws RemoteException;

    public Keylock getKeylock() throws RemoteException;

    public Lights getLights() throws RemoteException;

    public LineDisplay getLineDisplay() throws RemoteException;

    public Micr getMicr() throws RemoteException;

    public MotionSensor getMotionSensor() throws RemoteException;

    public Msr getMsr() throws RemoteException;

    public PinPad getPinPad() throws RemoteException;

    public IPOSPower getPosPower() throws RemoteException;

    public IPOSPrinter getPosPrinter() throws RemoteException;

    /**
     * BeltHolder.fetch calls this and caches whatever it returns.
     */
    public Belt getBelt() throws RemoteException;

    public VideoCapture getVideoCapture() throws RemoteException;

    /**
     * PointCardRWHolder.fetch calls this; over a Proxy a null reply binder becomes null.
     */
    public PointCardRW getPointCardRW() throws RemoteException;

    public RfidScanner getRfidScanner() throws RemoteException;

    public RemoteOrderDisplay getRemoteOrderDisplay() throws RemoteException;

    public ISignatureCapture getSignatureCapture() throws RemoteException;

    public ISmartCardRW getSmartCardRW() throws RemoteException;

    public IToneIndicator getToneIndicator() throws RemoteException;

    public IScale getScale() throws RemoteException;

    public IScanner getScanner() throws RemoteException;

    public PosKeyboardService getPosKeyboard() throws RemoteException;

    /**
     * Caller-side helper. It adapts a raw IBinder to PosControlService, either by unwrapping a
     * same-process implementation or by wrapping a remote one in Proxy.
     */
    public abstract static class Stub extends Binder implements PosControlService {

        /**
         * Client side used when the binder is not a local PosControlService; it holds only the
         * binder and builds a new request on every call.
         */
        private static class Proxy implements PosControlService {

            /**
             * Set once by the constructor and not null when built through asInterface, which
             * returns early on a null binder.
             */
            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            /**
             * Returns the wrapped remote binder so callers can reach the underlying remote object.
             */
            @Override
            public IBinder asBinder() {
                return binder;
            }

            /**
             * Sends code 8 (1 + 7) and waits for the answer; every getter below follows these same
             * steps with its own code and adapter.
             */
            @Override
            public CashChangerService getCashChanger() throws RemoteException {
                // Both parcels come from Android's shared pool and must be handed back with
                // recycle, which the finally block does.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    // The request carries only this token, which names the interface the call is
                    // meant for; no arguments follow it.
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    // Flag 0 makes a two-way call that blocks until the reply arrives. If the
                    // binder has died, transact throws RemoteException, and finally still recycles
                    // both parcels.
                    binder.transact(Stub.TRANSACTION_getCashChanger, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply, so no result is read
                    // from a failed call.
                    reply.readException();
                    // The reply's single binder goes through CashChangerService.Stub.asInterface,
                    // which chooses between a local object and a proxy.
                    CashChangerService _result =
                            CashChangerService.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    // Neither parcel may be used after recycle; the result was already built from
                    // the reply before this runs.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 9 (1 + 8); this device's adapter is ICashDrawer.CashDrawerStub, not a nested
             * class named Stub.
             */
            @Override
            public ICashDrawer getCashDrawer() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getCashDrawer, data, reply, 0);
                    reply.readException();
                    ICashDrawer _result =
                            ICashDrawer.CashDrawerStub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 4 (1 + 3). The token is written as a literal equal to DESCRIPTOR, so renaming
             * the interface means changing both.
             */
            @Override
            public BillAcceptor getBillAcceptor() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getBillAcceptor, data, reply, 0);
                    reply.readException();
                    BillAcceptor _result =
                            BillAcceptor.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 5 (1 + 4); BillDispenserHolder.fetch ends up here when the held service object
             * is a Proxy.
             */
            @Override
            public BillDispenser getBillDispenser() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getBillDispenser, data, reply, 0);
                    reply.readException();
                    BillDispenser _result =
                            BillDispenser.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 6 (1 + 5). A RemoteException thrown here is caught by the holder's getService,
             * which leaves its cache empty and fetches again on the next call.
             */
            @Override
            public Biometrics getBiometrics() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getBiometrics, data, reply, 0);
                    reply.readException();
                    Biometrics _result =
                            Biometrics.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 7 (1 + 6), one past getBiometrics, in line with the alphabetical order of
             * getter names that the codes follow.
             */
            @Override
            public BumpBar getBumpBar() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getBumpBar, data, reply, 0);
                    reply.readException();
                    BumpBar _result =
                            BumpBar.Stub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 10 (1 + 9). The return inside try still lets finally recycle both parcels
             * before the caller receives the result.
             */
            @Override
            public Cat getCat() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getCat, data, reply, 0);
                    reply.readException();
                    Cat _result =
                            Cat.Stub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 11 (1 + 10); the reply is read through ICheckScanner.CheckScannerStub, another
             * adapter with a device-specific name.
             */
            @Override
            public ICheckScanner getCheckScanner() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getCheckScanner, data, reply, 0);
                    reply.readException();
                    ICheckScanner _result =
                            ICheckScanner.CheckScannerStub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 2 (1 + 1), the lowest code in use, set apart from the name-ordered run the
             * device getters follow.
             */
            @Override
            public JposEntryPopulator getJposEntryPopulator() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getJposEntryPopulator, data, reply, 0);
                    reply.readException();
                    JposEntryPopulator _result =
                            JposEntryPopulator.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 12 (1 + 11). CoinAcceptor.Stub.asInterface returns null when the reply holds no
             * binder, so callers must allow for a null result.
             */
            @Override
            public CoinAcceptor getCoinAcceptor() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getCoinAcceptor, data, reply, 0);
                    reply.readException();
                    CoinAcceptor _result =
                            CoinAcceptor.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 13 (1 + 12). A local CoinDispenser is returned as is; any other binder becomes
             * a CoinDispenser Proxy whose only method is asBinder.
             */
            @Override
            public CoinDispenser getCoinDispenser() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getCoinDispenser, data, reply, 0);
                    reply.readException();
                    CoinDispenser _result =
                            CoinDispenser.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 15 (1 + 14). getElectronicJournal, declared later, has 14, because codes come
             * from the constants and not from declaration order.
             */
            @Override
            public IElectronicValueRW getElectronicValueRW() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getElectronicValueRW, data, reply, 0);
                    reply.readException();
                    IElectronicValueRW _result =
                            IElectronicValueRW.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 16 (1 + 15). Each call is a new transaction, and nothing in Proxy caches the
             * returned binder.
             */
            @Override
            public IFiscalPrinter getFiscalPrinter() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getFiscalPrinter, data, reply, 0);
                    reply.readException();
                    IFiscalPrinter _result =
                            IFiscalPrinter.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 17 (1 + 16); the result is whatever IGate.Stub.asInterface builds from the
             * reply's binder.
             */
            @Override
            public IGate getGate() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getGate, data, reply, 0);
                    reply.readException();
                    IGate _result =
                            IGate.Stub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 14 (1 + 13). ElectronicJournal.Stub.asInterface then looks up the returned
             * binder under its own descriptor, not this service's token.
             */
            @Override
            public ElectronicJournal getElectronicJournal() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getElectronicJournal, data, reply, 0);
                    reply.readException();
                    ElectronicJournal _result =
                            ElectronicJournal.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 18 (1 + 17); if readException throws, the binder is never read and the
             * exception reaches the caller.
             */
            @Override
            public IHardTotals getHardTotals() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getHardTotals, data, reply, 0);
                    reply.readException();
                    IHardTotals _result =
                            IHardTotals.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 19 (1 + 18). The call is synchronous, so a call from the main thread waits
             * until the service answers.
             */
            @Override
            public ImageScanner getImageScanner() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getImageScanner, data, reply, 0);
                    reply.readException();
                    ImageScanner _result =
                            ImageScanner.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 20 (1 + 19). The next code, 21, belongs to getKeylock, while
             * getJposEntryPopulator, which falls between them by name, sits at 2.
             */
            @Override
            public ItemDispenser getItemDispenser() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getItemDispenser, data, reply, 0);
                    reply.readException();
                    ItemDispenser _result =
                            ItemDispenser.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 21 (1 + 20), resuming the name-ordered run after getItemDispenser.
             */
            @Override
            public Keylock getKeylock() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getKeylock, data, reply, 0);
                    reply.readException();
                    Keylock _result =
                            Keylock.Stub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 22 (1 + 21). The reply is read in the order it was written: the exception
             * header first, then the binder.
             */
            @Override
            public Lights getLights() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getLights, data, reply, 0);
                    reply.readException();
                    Lights _result =
                            Lights.Stub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 23 (1 + 22); the service answers with the LineDisplay binder, which
             * LineDisplay.Stub.asInterface adapts.
             */
            @Override
            public LineDisplay getLineDisplay() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getLineDisplay, data, reply, 0);
                    reply.readException();
                    LineDisplay _result =
                            LineDisplay.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 24 (1 + 23). Changing this constant alone, without the remote side, would send
             * the request to a different getter there.
             */
            @Override
            public Micr getMicr() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getMicr, data, reply, 0);
                    reply.readException();
                    Micr _result =
                            Micr.Stub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 25 (1 + 24). Like every getter here it declares RemoteException, which the
             * caller has to handle.
             */
            @Override
            public MotionSensor getMotionSensor() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getMotionSensor, data, reply, 0);
                    reply.readException();
                    MotionSensor _result =
                            MotionSensor.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 26 (1 + 25); Msr.Stub.asInterface adapts the reply binder, and the getter
             * returns it without further checks.
             */
            @Override
            public Msr getMsr() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getMsr, data, reply, 0);
                    reply.readException();
                    Msr _result =
                            Msr.Stub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 27 (1 + 26). Each call obtains its own pair of parcels, so calls share nothing
             * but the binder.
             */
            @Override
            public PinPad getPinPad() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getPinPad, data, reply, 0);
                    reply.readException();
                    PinPad _result =
                            PinPad.Stub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 30 (1 + 29); adapted through IPOSPower.POSPowerStub, a device-specific adapter
             * name.
             */
            @Override
            public IPOSPower getPosPower() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getPosPower, data, reply, 0);
                    reply.readException();
                    IPOSPower _result =
                            IPOSPower.POSPowerStub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 31 (1 + 30), adapted through IPOSPrinter.PrinterStub. PosPower and PosPrinter
             * follow getPosKeyboard's 29 by name.
             */
            @Override
            public IPOSPrinter getPosPrinter() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getPosPrinter, data, reply, 0);
                    reply.readException();
                    IPOSPrinter _result =
                            IPOSPrinter.PrinterStub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 3 (1 + 2), the first device getter by name; BeltHolder.fetch calls it.
             */
            @Override
            public Belt getBelt() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getBelt, data, reply, 0);
                    reply.readException();
                    Belt _result = Belt.Stub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 39 (1 + 38), the highest code in use and the last getter by name.
             */
            @Override
            public VideoCapture getVideoCapture() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getVideoCapture, data, reply, 0);
                    reply.readException();
                    VideoCapture _result =
                            VideoCapture.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 28 (1 + 27). PointCardRW.Stub.asInterface gives null for a null binder and the
             * same-process object when one is registered, otherwise a Proxy.
             */
            @Override
            public PointCardRW getPointCardRW() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getPointCardRW, data, reply, 0);
                    reply.readException();
                    PointCardRW _result =
                            PointCardRW.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 33 (1 + 32), after getRemoteOrderDisplay's 32 because RemoteOrderDisplay sorts
             * before RfidScanner.
             */
            @Override
            public RfidScanner getRfidScanner() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getRfidScanner, data, reply, 0);
                    reply.readException();
                    RfidScanner _result =
                            RfidScanner.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 32 (1 + 31); it is declared after getRfidScanner yet numbered before it.
             */
            @Override
            public RemoteOrderDisplay getRemoteOrderDisplay() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getRemoteOrderDisplay, data, reply, 0);
                    reply.readException();
                    RemoteOrderDisplay _result =
                            RemoteOrderDisplay.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 36 (1 + 35). ISignatureCapture uses a plain Stub, unlike the drawer, check
             * scanner, power and printer adapters.
             */
            @Override
            public ISignatureCapture getSignatureCapture() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getSignatureCapture, data, reply, 0);
                    reply.readException();
                    ISignatureCapture _result =
                            ISignatureCapture.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 37 (1 + 36); the returned ISmartCardRW comes straight from its Stub.asInterface
             * with no null check here.
             */
            @Override
            public ISmartCardRW getSmartCardRW() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getSmartCardRW, data, reply, 0);
                    reply.readException();
                    ISmartCardRW _result =
                            ISmartCardRW.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 38 (1 + 37), the last code before getVideoCapture's 39.
             */
            @Override
            public IToneIndicator getToneIndicator() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getToneIndicator, data, reply, 0);
                    reply.readException();
                    IToneIndicator _result =
                            IToneIndicator.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 34 (1 + 33), ahead of getScanner's 35 because Scale sorts before Scanner.
             */
            @Override
            public IScale getScale() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getScale, data, reply, 0);
                    reply.readException();
                    IScale _result =
                            IScale.Stub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 35 (1 + 34); IScanner and IScale are both read through their plain Stub
             * adapters.
             */
            @Override
            public IScanner getScanner() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getScanner, data, reply, 0);
                    reply.readException();
                    IScanner _result =
                            IScanner.Stub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 29 (1 + 28). It is declared last in the interface but numbered between
             * getPointCardRW and getPosPower.
             */
            @Override
            public PosKeyboardService getPosKeyboard() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
                    binder.transact(Stub.TRANSACTION_getPosKeyboard, data, reply, 0);
                    reply.readException();
                    PosKeyboardService _result =
                            PosKeyboardService.Stub.asInterface(reply
                                    .readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * asInterface checks the binder's local interface against this; the proxies write the same
         * text as a literal token.
         */
        private static final java.lang.String DESCRIPTOR = "com.hp.android.possdk.IPOSControlSrv";

        /**
         * FIRST_CALL_TRANSACTION is 1, so this is 3, the first of the device getters, which run by
         * name from here.
         */
        static final int TRANSACTION_getBelt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Value 4, directly after getBelt in name order.
         */
        static final int TRANSACTION_getBillAcceptor = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

        /**
         * Value 5, one above getBillAcceptor.
         */
        static final int TRANSACTION_getBillDispenser = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);

        /**
         * Value 6; getBiometrics sorts after both bill getters, so it follows them.
         */
        static final int TRANSACTION_getBiometrics = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);

        /**
         * Value 7, the last of the getters whose names start with B.
         */
        static final int TRANSACTION_getBumpBar = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);

        /**
         * Value 8. getCashChanger is the first method declared in Proxy, yet its code is not the
         * lowest.
         */
        static final int TRANSACTION_getCashChanger = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);

        /**
         * Value 9, next after getCashChanger.
         */
        static final int TRANSACTION_getCashDrawer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);

        /**
         * Value 10; Cat sorts after CashDrawer, so it takes the next offset.
         */
        static final int TRANSACTION_getCat = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);

        /**
         * Value 11, sent by getCheckScanner's proxy.
         */
        static final int TRANSACTION_getCheckScanner = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);

        /**
         * Value 12; the proxy sends this and decodes the reply through CoinAcceptor.Stub.
         */
        static final int TRANSACTION_getCoinAcceptor = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);

        /**
         * Value 13, one above the coin acceptor.
         */
        static final int TRANSACTION_getCoinDispenser = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);

        /**
         * Value 14, below getElectronicValueRW's 15 because Journal sorts before Value.
         */
        static final int TRANSACTION_getElectronicJournal = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);

        /**
         * Value 15.
         */
        static final int TRANSACTION_getElectronicValueRW = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);

        /**
         * Value 16.
         */
        static final int TRANSACTION_getFiscalPrinter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);

        /**
         * Value 17.
         */
        static final int TRANSACTION_getGate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);

        /**
         * Value 18.
         */
        static final int TRANSACTION_getHardTotals = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);

        /**
         * Value 19.
         */
        static final int TRANSACTION_getImageScanner = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);

        /**
         * Value 20, the last code before the run continues with getKeylock.
         */
        static final int TRANSACTION_getItemDispenser = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);

        /**
         * Value 2 (1 + 1), outside the alphabetical run that the constants around it follow.
         */
        static final int TRANSACTION_getJposEntryPopulator = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Value 21, picking up the run after getItemDispenser's 20.
         */
        static final int TRANSACTION_getKeylock = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);

        /**
         * Value 22.
         */
        static final int TRANSACTION_getLights = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);

        /**
         * Value 23, one above getLights because LineDisplay sorts after Lights.
         */
        static final int TRANSACTION_getLineDisplay = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);

        /**
         * Value 24.
         */
        static final int TRANSACTION_getMicr = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);

        /**
         * Value 25.
         */
        static final int TRANSACTION_getMotionSensor = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);

        /**
         * Value 26.
         */
        static final int TRANSACTION_getMsr = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);

        /**
         * Value 27.
         */
        static final int TRANSACTION_getPinPad = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);

        /**
         * Value 28; PointCardRWHolder's fetch reaches this code through the proxy.
         */
        static final int TRANSACTION_getPointCardRW = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);

        /**
         * Value 29, placed by name between PointCardRW and PosPower.
         */
        static final int TRANSACTION_getPosKeyboard = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);

        /**
         * Value 30.
         */
        static final int TRANSACTION_getPosPower = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);

        /**
         * Value 31.
         */
        static final int TRANSACTION_getPosPrinter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);

        /**
         * Value 32.
         */
        static final int TRANSACTION_getRemoteOrderDisplay = (android.os.IBinder.FIRST_CALL_TRANSACTION + 31);

        /**
         * Value 33.
         */
        static final int TRANSACTION_getRfidScanner = (android.os.IBinder.FIRST_CALL_TRANSACTION + 32);

        /**
         * Value 34.
         */
        static final int TRANSACTION_getScale = (android.os.IBinder.FIRST_CALL_TRANSACTION + 33);

        /**
         * Value 35.
         */
        static final int TRANSACTION_getScanner = (android.os.IBinder.FIRST_CALL_TRANSACTION + 34);

        /**
         * Value 36.
         */
        static final int TRANSACTION_getSignatureCapture = (android.os.IBinder.FIRST_CALL_TRANSACTION + 35);

        /**
         * Value 37.
         */
        static final int TRANSACTION_getSmartCardRW = (android.os.IBinder.FIRST_CALL_TRANSACTION + 36);

        /**
         * Value 38.
         */
        static final int TRANSACTION_getToneIndicator = (android.os.IBinder.FIRST_CALL_TRANSACTION + 37);

        /**
         * Value 39, the largest offset defined here.
         */
        static final int TRANSACTION_getVideoCapture = (android.os.IBinder.FIRST_CALL_TRANSACTION + 38);

        /**
         * Null gives null. A binder whose local interface is a PosControlService is returned
         * directly, so same-process calls skip parceling; any other binder is wrapped.
         */
        public static PosControlService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj
                    .queryLocalInterface(DESCRIPTOR);
            // The instanceof test guards against a local object registered under this descriptor
            // that does not implement PosControlService; such a binder falls through to Proxy.
            if (((iin != null) && (iin instanceof PosControlService))) {
                return ((PosControlService) iin);
            }
            // A new Proxy is built on each call, so two calls with the same binder give two
            // wrappers over one remote object.
            return new Proxy(obj);
        }

    }
}
