/*
 * Receives the service's another-login notice, which the cloud callback forwards without any data.
 */
package com.elsatix.cloud.framework;

public interface ITAAnotherLoginResultReceiver {

    void onAnotherLogin();
}
