package common.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device identifiers as Android gives them; where Android refuses (no permission, API level) each
 * gives "".
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class DeviceInfo {
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone permission, getDeviceId throws, and the catch turns that into an
            // empty string.
            return orEmpty(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A missing service gives a NullPointerException, which this catch also turns into an
            // empty string.
            return orEmpty(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSerial(Context context) {
        try {
            // From API 26, Build.getSerial replaces the SERIAL field and needs a permission;
            // without it the call throws.
            return orEmpty(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL);
        } catch (Exception e) {
            return "";
        }
    }

    // The identifiers returned are never null, so callers can put them straight into JSON.
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
