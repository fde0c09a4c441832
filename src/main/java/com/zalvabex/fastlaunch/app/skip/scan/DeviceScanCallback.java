package com.zalvabex.fastlaunch.app.skip.scan;

/**
 * Callback handed to ScanDevices.obtainDevice; it declares no calls.
 */
public interface DeviceScanCallback {
}
