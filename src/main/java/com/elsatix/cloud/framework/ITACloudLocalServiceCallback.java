/*
 * Receives results that the cloud service sends back over a binder interface and routes each one
 * to the app-side listener waiting for it. Request-style listeners are stored by request code
 * through registerCallback. When a result arrives, getPreviousCallback takes that entry out of the
 * map, the method checks it is the expected listener interface, then calls onSuccess when the
 * result code equals RESULT_SUCCESS and onFail otherwise. Events without a request code (network,
 * macro-cloud and authorization changes, push messages, another-login notices) go to listeners
 * fetched from the ITAMachine given at construction. A registration must therefore happen before
 * its result arrives, or the result is dropped.
 */
package com.elsatix.cloud.framework;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.elsatix.cloud.framework.network.IITACloudLocalServiceCallback;
import com.elsatix.cloud.framework.obj.ITADeviceConfig;
import com.elsatix.cloud.framework.obj.ITAResult;
import com.elsatix.cloud.framework.obj.ITAUserConfig;
import com.elsatix.cloud.framework.util.ITALogger;

import java.util.ArrayList;

/**
 * @Des : 服务端主动返回数据时，由此类负责解析并回调
 */
public class ITACloudLocalServiceCallback extends IITACloudLocalServiceCallback.Stub {

    /**
     * Pending callbacks, keyed by request code. Each result removes its entry, so a callback fires
     * at most once. Results whose code has no entry are dropped. Results come on binder threads
     * while the app registers, so the map is only touched under this object's lock.
     */
    private SparseArray<ITAResultCallback> mCallbackRetriever = new SparseArray<>();
    /**
     * Source of the global handler, message receiver, another-login receiver and class loader; in
     * this class it is assigned only in the constructor.
     */
    private ITAMachine mReference;

    /**
     * The machine must not be null here, because its toString is called right away for the log
     * line.
     */
    public ITACloudLocalServiceCallback(ITAMachine machine){
        mReference = machine;
        Log.i("mReceiver",mReference.toString());
    }

    /**
     * A second registration under the same request code replaces the first, and the replaced
     * listener never fires. Locking with getPreviousCallback keeps a registration from the app and
     * a lookup from a binder thread from touching the SparseArray at the same time.
     */
    synchronized void registerCallback(int request,ITAResultCallback callback){
        mCallbackRetriever.put(request,callback);
    }

    /**
     * Forwards the availability flag unchanged. If no global handler is set, the event is dropped
     * rather than kept for later.
     */
    @Override
    public void onNetworkStateChanged(boolean available) throws RemoteException {
        if(mReference == null) return;

        ITAGlobalExceptionHandler handler = mReference.getGlobalHandler();
        if(null != handler){
            handler.onNetworkStateChanged(available);
        }
    }

    /**
     * Same forwarding as network changes, but the debug log runs first, so the event is traced
     * even when no handler is set.
     */
    @Override
    public void onMacroCloudStateChanged(boolean available) throws RemoteException {
        ITALogger.d("callback onMacroCloudStateChanged");
        if(mReference == null) return;

        ITAGlobalExceptionHandler handler = mReference.getGlobalHandler();
        if(null != handler){
            handler.onMacroCloudStateChanged(available);
        }
    }

    /**
     * Only the valid flag reaches the handler, and the package name is not passed on.
     */
    @Override
    public void onApplicationAuthorityDenied(String packageName, boolean valid) throws RemoteException {
        if(mReference == null) return;

        ITAGlobalExceptionHandler handler = mReference.getGlobalHandler();
        if(null != handler){
            handler.onAuthorityVerify(valid);
        }
    }


    /**
     * 回调动作成功后，从一个键值对中获取通知者
     * @param requestCode 回调码
     * @return 回调者实例，如果没有则返回null
     */
    private synchronized ITAResultCallback getPreviousCallback(int requestCode){
        // With no machine held, this returns null and leaves the entry in the map, so the listener
        // stays registered.
        if(mReference == null) return null;
        ITAResultCallback previousCallback = mCallbackRetriever.get(requestCode);
        if(previousCallback == null) return null;
        // The entry is removed before the caller checks the listener's type, so a listener of the
        // wrong interface is used up without being called.
        mCallbackRetriever.remove(requestCode);
        return previousCallback;
    }

    @Override
    public void onUserRegisterCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITARegisterResultCallback))
            return;
        ITARegisterResultCallback callback = (ITARegisterResultCallback) previousCallback;

        // Success passes only the message, while failure passes the code first and then the
        // message.
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            callback.onSuccess(result.getMessage());
        } else {
            callback.onFail(result.getResultCode(),result.getMessage());
        }
    }

    @Override
    public void onUserLoginCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITALoginResultCallback))
            return;
        ITALoginResultCallback callback = (ITALoginResultCallback) previousCallback;

        // Same argument order as registration: the message on success, and the code then the
        // message on failure.
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            callback.onSuccess(result.getMessage());
        } else {
            callback.onFail(result.getResultCode(),result.getMessage());
        }
    }

    @Override
    public void onPasswordModifiedCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITAModifyPasswordResultCallback))
            return;
        ITAModifyPasswordResultCallback callback = (ITAModifyPasswordResultCallback)previousCallback;

        // Neither branch passes the message: success carries nothing and failure carries only the
        // code.
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            callback.onSuccess();
        } else {
            callback.onFail(result.getResultCode());
        }
    }

    @Override
    public void onPasswordRetakenCallback(int requestCode, ITAResult result) throws RemoteException {
        // Same shape as onPasswordModifiedCallback, but the stored listener must be an
        // ITARetakePasswordResultCallback.
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITARetakePasswordResultCallback))
            return;
        ITARetakePasswordResultCallback callback = (ITARetakePasswordResultCallback)previousCallback;

        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            callback.onSuccess();
        } else {
            callback.onFail(result.getResultCode());
        }
    }

    @Override
    public void onUserBindDeviceCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITABindDeviceResultCallback))
            return;
        ITABindDeviceResultCallback callback = (ITABindDeviceResultCallback)previousCallback;

        // The result message fills the deviceId parameter of onSuccess, and the whole bundle goes
        // with it. On failure the message comes first and the code second.
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            callback.onSuccess(result.getMessage(),result.getBundle());
        } else {
            callback.onFail(result.getMessage(),result.getResultCode());
        }
    }

    @Override
    public void onUserUnBindDeviceCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITAUnBindDeviceResultCallback))
            return;
        ITAUnBindDeviceResultCallback callback = (ITAUnBindDeviceResultCallback)previousCallback;

        // Success passes only the message, and failure passes the message then the code.
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            callback.onSuccess(result.getMessage());
        } else {
            callback.onFail(result.getMessage(),result.getResultCode());
        }
    }

    @Override
    public void onDeviceBindDeviceCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITAHostDeviceBindGuestDeviceResultCallback))
            return;
        ITAHostDeviceBindGuestDeviceResultCallback callback = (ITAHostDeviceBindGuestDeviceResultCallback)previousCallback;

        // The device id is read from the bundle before the branch, so both outcomes report which
        // guest device was handled. The result therefore needs a non-null bundle even on failure.
        String deviceId = result.getBundle().getString("device_id");
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            callback.onSuccess(result.getMessage(), deviceId);
        } else {
            callback.onFail(result.getMessage(),deviceId, result.getResultCode());
        }
    }

    @Override
    public void onDeviceUnBindDeviceCallback(int requestCode, ITAResult result) throws RemoteException {

        // Mirror of onDeviceBindDeviceCallback for unbinding, with the same need for a bundle in
        // both outcomes.
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITAHostDeviceUnbindGuestDeviceResultCallback))
            return;
        ITAHostDeviceUnbindGuestDeviceResultCallback callback = (ITAHostDeviceUnbindGuestDeviceResultCallback)previousCallback;

        String deviceId = result.getBundle().getString("device_id");
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            callback.onSuccess(result.getMessage(), deviceId);
        } else {
            callback.onFail(result.getMessage(),deviceId,result.getResultCode());
        }
    }

    @Override
    public void onUpLoadUserConfigCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITAUploadUserConfigurationResultCallback))
            return;
        ITAUploadUserConfigurationResultCallback callback = (ITAUploadUserConfigurationResultCallback)previousCallback;

        String userName = result.getBundle().getString("user_name");
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            // On success the message must hold a decimal integer. For example, a message of "3" is
            // handed on as 3, while a non-numeric message makes Integer.parseInt throw
            // NumberFormatException from this method.
            callback.onSuccess(userName,Integer.parseInt(result.getMessage()));
        } else {
            callback.onFail(userName,result.getResultCode());
        }
    }

    @Override
    public void onUpLoadDeviceConfigCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITAUpLoadDeviceConfigurationResultCallback))
            return;
        ITAUpLoadDeviceConfigurationResultCallback callback = (ITAUpLoadDeviceConfigurationResultCallback)previousCallback;


        String deviceId = result.getBundle().getString("device_id");
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            // The message is parsed as an integer here too, exactly as in the user-config upload.
            callback.onSuccess(deviceId,Integer.parseInt(result.getMessage()));
        } else {
            callback.onFail(deviceId,result.getResultCode());
        }
    }

    @Override
    public void onQueryUserConfigCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        // This log runs before the listener check, so request codes with no registered listener
        // are logged as well.
        Log.d("callback","before callback " + requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITAQueryUserConfigurationResultCallback))
            return;
        Log.d("callback","callback not null" + requestCode);

        ITAQueryUserConfigurationResultCallback callback = (ITAQueryUserConfigurationResultCallback)previousCallback;

        Bundle bundle = result.getBundle();
        // The class loader must be set before getParcelable; otherwise a Bundle unmarshalled from
        // a binder call cannot load the ITAUserConfig class.
        bundle.setClassLoader(mReference.getClassLoader());
        String userName = bundle.getString("user_name");
        ITAUserConfig cfg = bundle.getParcelable("user_config");
        // The user name and config are read before this check, so the bundle is read on failure
        // too, although only success passes the config on.
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            callback.onSuccess(userName,Integer.parseInt(result.getMessage()),cfg);
            Log.d("callback","success");

        } else {
            callback.onFail(userName,result.getResultCode());
            Log.d("callback", "fail");

        }
    }

    @Override
    public void onQueryDeviceConfigCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITAQueryDeviceConfigurationResultCallback))
            return;
        ITAQueryDeviceConfigurationResultCallback callback = (ITAQueryDeviceConfigurationResultCallback) previousCallback;


        Bundle bundle = result.getBundle();
        // Same class-loader step as the user-config query, needed before the parcelable is read.
        bundle.setClassLoader(mReference.getClassLoader());
        String deviceId = bundle.getString("device_id");
        // The device configuration is read from the "user_config" key, the same key the
        // user-config query uses.
        ITADeviceConfig cfg = bundle.getParcelable("user_config");
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            // As in the other configuration results, the success message must parse as an integer.
            callback.onSuccess(deviceId,Integer.parseInt(result.getMessage()),cfg);
        } else {
            callback.onFail(deviceId,result.getResultCode());
        }
    }

    @Override
    public void onDeviceMutuallyBind(int requestCode, ITAResult result) throws RemoteException {
        // Uses the same listener type and argument order as onDeviceBindDeviceCallback, so one
        // ITAHostDeviceBindGuestDeviceResultCallback implementation can serve either request.
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITAHostDeviceBindGuestDeviceResultCallback))
            return;
        ITAHostDeviceBindGuestDeviceResultCallback callback = (ITAHostDeviceBindGuestDeviceResultCallback)previousCallback;

        String deviceId = result.getBundle().getString("device_id");
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            callback.onSuccess(result.getMessage(), deviceId);
        } else {
            callback.onFail(result.getMessage(),deviceId,result.getResultCode());
        }
    }

    @Override
    public void onDeviceMutuallyUnBind(int requestCode, ITAResult result) throws RemoteException {
        // Counterpart of onDeviceUnBindDeviceCallback, with the same listener type and the device
        // id taken from the bundle.
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITAHostDeviceUnbindGuestDeviceResultCallback))
            return;
        ITAHostDeviceUnbindGuestDeviceResultCallback callback = (ITAHostDeviceUnbindGuestDeviceResultCallback)previousCallback;

        String deviceId = result.getBundle().getString("device_id");
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            callback.onSuccess(result.getMessage(),deviceId);
        } else {
            callback.onFail(result.getMessage(),deviceId,result.getResultCode());
        }
    }

    @Override
    public void onUserControlDevice(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITAUserControlDeviceResultCallback))
            return;
        ITAUserControlDeviceResultCallback callback = (ITAUserControlDeviceResultCallback)previousCallback;

        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            // The request code is passed back so that a listener shared by several control
            // requests can tell which one answered.
            callback.onSuccess(result.getMessage(),requestCode);
        } else {
            callback.onFail(result.getMessage(),result.getResultCode(),requestCode);
        }
    }

    @Override
    public void onDeviceBoundDeviceList(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITADeviceBindDeviceListResultCallback))
            return;
        ITADeviceBindDeviceListResultCallback callback = (ITADeviceBindDeviceListResultCallback)previousCallback;

        // getStringArrayList returns null when the bundle has no "device_list" entry, and that
        // null is passed on unchanged.
        ArrayList<String> deviceList = result.getBundle().getStringArrayList("device_list");
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            callback.onSuccess(result.getMessage(),deviceList);

        }else{
            callback.onFail(result.getMessage(), result.getResultCode());
        }
    }

    @Override
    public void onQueryDeviceHistory(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITAQueryDeviceArgumentsHistoryByTimeResultCallback))
            return;
        ITAQueryDeviceArgumentsHistoryByTimeResultCallback callback = (ITAQueryDeviceArgumentsHistoryByTimeResultCallback)previousCallback;


        Bundle bundle = result.getBundle();
        // The class loader is set before reading, as in the configuration queries.
        bundle.setClassLoader(mReference.getClassLoader());
        ArrayList data = bundle.getStringArrayList("data");
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            // The list from "data" goes to the listener as a raw ArrayList.
            callback.onSuccess(result.getMessage(),data);
        }else{
            callback.onFail(result.getMessage(), result.getResultCode());
        }
    }

    @Override
    public void onReceivePushMessage(ITAResult result) throws RemoteException {
        // Push messages carry no request code and never touch the callback map. The result must
        // include a bundle whose "value" and "time" strings reach the receiver as the attached
        // content and the date, next to the message.
        String content = result.getMessage();
        Bundle pushBundle = result.getBundle();
        String attachedContent = pushBundle.getString("value");
        String date = pushBundle.getString("time");

        if(mReference == null) return;
        ITAMessageReceiver receiver = mReference.getMessageReceiver();
        if(null != receiver) receiver.onReceiveMessage(content,attachedContent,date);
    }

    @Override
    public void onUdpSearchCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITAUdpSearchResultCallback))
            return;
        ITAUdpSearchResultCallback callback = (ITAUdpSearchResultCallback)previousCallback;

        String deviceId = result.getBundle().getString("device_id");
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            callback.onSuccess(deviceId);
        }else{
            callback.onFail(deviceId, result.getResultCode());
        }
    }

    @Override
    public void onTryConnectDeviceResultCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if (previousCallback == null || !(previousCallback instanceof ITATryConnectDeviceResultCallback))
            return;
        ITATryConnectDeviceResultCallback callback = (ITATryConnectDeviceResultCallback) previousCallback;

        Bundle data = result.getBundle();
        // Unlike most results, the device id here comes from the message rather than the bundle,
        // and the bundle is passed to onSuccess whole.
        String deviceId = result.getMessage();
        Log.i("deviceId",deviceId);
        // RESULT_DEV_OFFLINE also takes the success path. The code is passed along so the listener
        // can tell an offline device from a connected one.
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS || result.getResultCode() == ITAResultCallback.RESULT_DEV_OFFLINE){
            callback.onSuccess(deviceId,data,result.getResultCode());
        }else{
            callback.onFail(deviceId, result.getResultCode());
        }
    }

    @Override
    public void onAnotherLoginMessage() throws RemoteException {
        if(mReference == null) return;
        ITAAnotherLoginResultReceiver receiver = mReference.getAnotherLoginResultReceiver();
        if(null != receiver) receiver.onAnotherLogin();
    }

    @Override
    public void onQueryBoundDeviceListResultCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if (previousCallback == null || !(previousCallback instanceof ITAQueryBoundDeviceListResultCallback))
            return;
        ITAQueryBoundDeviceListResultCallback callback = (ITAQueryBoundDeviceListResultCallback) previousCallback;

        // Success carries no data, so the listener learns only the outcome.
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            callback.onSuccess();
        }else{
            callback.onFail(result.getResultCode());
        }
    }

    @Override
    public void onQueryBugCatchAmountResultCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if (previousCallback == null || !(previousCallback instanceof ITAQueryBugCatchAmountByTimeResultCallback))
            return;
        ITAQueryBugCatchAmountByTimeResultCallback callback = (ITAQueryBugCatchAmountByTimeResultCallback) previousCallback;

        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            // The bundle is read only on success, so a failed result may arrive without one.
            Bundle data = result.getBundle();
            callback.onSuccess(data.getStringArrayList("value"));
        }else{
            callback.onFail(result.getResultCode());
        }
    }

    @Override
    public void onUpLoadDeviceDataCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if (previousCallback == null || !(previousCallback instanceof ITAUpLoadDeviceDataResultCallback))
            return;
        ITAUpLoadDeviceDataResultCallback callback = (ITAUpLoadDeviceDataResultCallback) previousCallback;

        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            callback.onSuccess(result.getMessage());
        }else{
            callback.onFail(result.getMessage(),result.getResultCode());
        }
    }

    @Override
    public void onQueryAllDeviceConfigurationCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if (previousCallback == null || !(previousCallback instanceof ITAQueryAllDeviceConfigurationResultCallback))
            return;
        ITAQueryAllDeviceConfigurationResultCallback callback = (ITAQueryAllDeviceConfigurationResultCallback) previousCallback;

        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            // Success hands on the message and the whole bundle, leaving the bundle's keys for the
            // listener to read.
            callback.onSuccess(result.getMessage(),result.getBundle());
        }else{
            callback.onFail(result.getMessage(),result.getResultCode());
        }
    }

    @Override
    public void onUserBindDeviceByEasyLinkCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITABindDeviceByEasyLinkResultCallback))
            return;
        ITABindDeviceByEasyLinkResultCallback callback = (ITABindDeviceByEasyLinkResultCallback)previousCallback;

        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            // EasyLink binding passes the message and bundle on success, and the message and code
            // on failure, matching ITABindDeviceByEasyLinkResultCallback.
            callback.onSuccess(result.getMessage(),result.getBundle());
        } else {
            callback.onFail(result.getMessage(),result.getResultCode());
        }
    }

    @Override
    public void onUniversalCommandResultCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITAUniversalCommandResultCallback))
            return;
        ITAUniversalCommandResultCallback callback = (ITAUniversalCommandResultCallback)previousCallback;

        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            // Both branches pass the bundle's "data" string and the request code. The failure
            // branch does not pass the result code, so a listener sees failure only through which
            // method is called.
            callback.onSuccess(result.getBundle().getString("data"),requestCode);
        } else {
            callback.onFail(result.getBundle().getString("data"),requestCode);
        }
    }

    @Override
    public void onUserBindUserResultCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITAUserBindUserResultCallback))
            return;
        ITAUserBindUserResultCallback callback = (ITAUserBindUserResultCallback)previousCallback;

        // Success passes the message and failure only the code.
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            callback.onSuccess(result.getMessage());
        } else {
            callback.onFail(result.getResultCode());
        }


    }

    @Override
    public void onQueryUserInfoByPhoneResultCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITAQueryUserInfoByPhoneResultCallback))
            return;
        ITAQueryUserInfoByPhoneResultCallback callback = (ITAQueryUserInfoByPhoneResultCallback)previousCallback;

        // Success hands over the entire bundle, so the listener reads whatever keys it holds.
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            callback.onSuccess(result.getBundle());
        } else {
            callback.onFail(result.getResultCode());
        }
    }

    @Override
    public void onUserUnBindUserResultCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITAUserUnBindUserResultCallback))
            return;
        ITAUserUnBindUserResultCallback callback = (ITAUserUnBindUserResultCallback)previousCallback;

        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            // Same shape as binding a user: the message on success and the code alone on failure.
            callback.onSuccess(result.getMessage());
        } else {
            callback.onFail(result.getResultCode());
        }
    }



    @Override
    public void onUserSetNewPasswordResultCallback(int requestCode, ITAResult result) throws RemoteException {
        ITAResultCallback previousCallback = getPreviousCallback(requestCode);
        if(previousCallback == null || !(previousCallback instanceof ITASetNewPasswordResultCallback))
            return;
        ITASetNewPasswordResultCallback callback = (ITASetNewPasswordResultCallback)previousCallback;

        // Neither branch passes the message: success carries nothing and failure carries only the
        // code.
        if(result.getResultCode() == ITAResultCallback.RESULT_SUCCESS){
            callback.onSuccess();
        } else {
            callback.onFail(result.getResultCode());
        }
    }
}
