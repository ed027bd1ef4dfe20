package app.receipts.manager.printer;

import app.callback.CashDrawerControl;
import app.callback.JposException;

/**
 * Lazy singleton; each kickDrawer call opens, claims and closes its own service.
 */
public class DrawerKicker {
    private static DrawerKicker instance;

    public static DrawerKicker getInstance() {
        if (instance == null) {
            instance = new DrawerKicker();
        }
        return instance;
    }

    /**
     * Returns true only when the drawer was closed and has been opened; a drawer already open
     * yields false. Any JposException also yields false.
     */
    public boolean kickDrawer(int position) {
        CashDrawerControl service = new CashDrawerControl();
        try {
            String port = "";

            if (position == 1) {
                port = "HP_CashDrawerPort-1";
            } else {
                port = "CashDrawerHPEngageOnePrimePrinter-1";
            }

            service.open(port);
            // Claims the device with a timeout of 1000.
            service.claim(1000);
            service.setDeviceEnabled(true);

            if (service.getDrawerOpened()) {
                service.setDeviceEnabled(false);
                service.release();
                service.close();

                return  false;
            } else {
                service.openDrawer();
                service.setDeviceEnabled(false);
                service.release();
                service.close();

                return true;
            }

        } catch (JposException e) {
            e.printStackTrace();
            try {
                // Closing also gives up the claim, so the drawer is free for the next kick.
                service.close();
            } catch (JposException closeException) {
                closeException.printStackTrace();
            }
        }

        return false;
    }
}
