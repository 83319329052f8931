package com.elsatix.cloud.easylink;

/**
 * An EasyLink Wi-Fi configuration session. ITAMachine keeps a slot for one and starts none, so
 * the class holds nothing yet.
 */
public class FirstTimeConfig {
}
