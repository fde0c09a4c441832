package com.zalvabex.fastlaunch.mvp.model.entity;

/**
 * A device found by a scan; element of the lists in ScanDevices and EventMessage.
 */
public class Device {
}
