package poly.base.util;

public class SdkUtils {
    /**
     * The flag is static, so it lasts for the whole process and is lost on restart.
     */
    public static class SdkInitFlags {
        // Set once the bytedance ad SDK is initialised, so it is initialised only once.
        public static boolean ttInitialized = false;
    }
}
