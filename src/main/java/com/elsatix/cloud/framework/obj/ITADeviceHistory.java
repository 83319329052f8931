package com.elsatix.cloud.framework.obj;

/**
 * One recorded value of a device argument. The history callbacks name this type; the records
 * arrive as the cloud's JSON text, one string each.
 */
public class ITADeviceHistory {
}
