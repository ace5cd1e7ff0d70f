/*
 * A Runnable that sends an activation report with the device and app identifiers captured at
 * construction, so the report can run on a background thread. Any exception from
 * SdkInitFlags.reportActivation is printed and swallowed, so a failed report ends the thread
 * quietly.
 */
package net.zendezo;

import common.SdkInitFlags;

public final class InstallTask implements Runnable {
    public final String deviceImei;
    public final String source;
    public final String channel;
    public final String appId;
    public final String macAddress;
    public final String oaid;
    public final String deviceSerial;
    public final String appSecret;

    /**
     * The arguments are in the same order as reportActivation's parameters, and run passes the
     * fields on in that order.
     */
    public InstallTask(String deviceImei, String source, String channel, String appId, String macAddress, String oaid, String deviceSerial, String appSecret) {
        this.deviceImei = deviceImei;
        this.source = source;
        this.channel = channel;
        this.appId = appId;
        this.macAddress = macAddress;
        this.oaid = oaid;
        this.deviceSerial = deviceSerial;
        this.appSecret = appSecret;
    }

    @Override
    public void run() {
        try {
            SdkInitFlags.reportActivation(deviceImei, source, channel, appId, macAddress, oaid,deviceSerial,appSecret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
