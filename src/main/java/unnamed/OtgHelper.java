package unnamed;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * Tells whether a USB storage device is attached to this device now (USB on-the-go).
 */
public class OtgHelper {
    private static final OtgHelper INSTANCE = new OtgHelper();

    public static OtgHelper getInstance() {
        return INSTANCE;
    }

    public boolean isOtgConnected() {
        UsbManager usbManager = (UsbManager) application().getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_MASS_STORAGE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The running application, as the framework's ActivityThread knows it, since callers hand in no
     * context.
     */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
