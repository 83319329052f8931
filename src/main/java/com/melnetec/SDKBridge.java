/*
 * Exposes native calls to React Native JavaScript under the module name "SDKBridge". Most methods
 * pass request fields to static ITAMachine calls and turn their success and failure callbacks into
 * promise results, with failures mapped to string error codes by the praseError overloads. Status
 * changes from ITAMachine, and strings posted on EventBus such as the one IntentService sends per
 * push message, reach JavaScript as "ServiceStatus" and "PushService" device events through
 * sendEvent. GetLocation shares one location client across calls and settles each promise from a
 * one-shot listener through updateLocation.
 */
package com.melnetec;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.google.gson.Gson;
import com.elsatix.cloud.framework.ITAAnotherLoginResultReceiver;
import com.elsatix.cloud.framework.ITABindDeviceResultCallback;
import com.elsatix.cloud.framework.ITAGlobalExceptionHandler;
import com.elsatix.cloud.framework.ITALoginResultCallback;
import com.elsatix.cloud.framework.ITAMachine;
import com.elsatix.cloud.framework.ITAQueryBoundDeviceListResultCallback;
import com.elsatix.cloud.framework.ITAQueryUserConfigurationResultCallback;
import com.elsatix.cloud.framework.ITARegisterResultCallback;
import com.elsatix.cloud.framework.ITASetNewPasswordResultCallback;
import com.elsatix.cloud.framework.ITAUnBindDeviceResultCallback;
import com.elsatix.cloud.framework.ITAUniversalCommandResultCallback;
import com.elsatix.cloud.framework.ITAUpLoadDeviceDataResultCallback;
import com.elsatix.cloud.framework.ITAUploadUserConfigurationResultCallback;
import com.elsatix.cloud.framework.obj.ITADeviceInfo;
import com.elsatix.cloud.framework.obj.ITAUserConfig;
import com.elsatix.cloud.framework.protocol.ITAProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKBridge extends ReactContextBaseJavaModule {
    /**
     * This reject code is used when a response or location cannot be turned into a result, and
     * when an IllegalViewOperationException is caught.
     */
    private static final String E_LAYOUT_ERROR = "100";
    /**
     * Built on the first StartService call and handed to ITAMachine.anotherLogin again on each
     * later call.
     */
    private ITAAnotherLoginResultReceiver anotherLoginResultReceiver = null;
    /**
     * Replaced by a new listener on every GetLocation call. Each listener holds its own promise.
     */
    private MyLocationListener locationListener = null;
    /**
     * Created on the first GetLocation call and reused afterwards, so listeners from several calls
     * can be registered on it at the same time.
     */
    public LocationClient mLocationClient = null;
    double earthRadius = 6378245.0;
    double eccentricitySquared = 0.00669342162296594323;

    public SDKBridge(ReactApplicationContext context) {
        super(context);
        // From here on, every String posted on the default bus reaches onUpdateUIEvent, until
        // onCatalystInstanceDestroy unregisters the module.
        EventBus.getDefault().register(this);
    }

    /** React Native calls this when the context goes; the module then stops taking events. */
    @Override
    public void onCatalystInstanceDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the push client id that IntentService.onReceiveClientId saved, or null before one
     * has arrived. The callback receives a null first argument followed by the token.
     */
    @ReactMethod
    public void GetToken(Callback successCallback) {
        SharedPreferences sharedPreferences=getReactApplicationContext().getSharedPreferences("pushtoken", Activity.MODE_PRIVATE);
        String token=sharedPreferences.getString("token",null);
        successCallback.invoke(null,token);
    }

    @Override
    public String getName() {
        // JavaScript finds this module through NativeModules under this name.
        return "SDKBridge";
    }

    @ReactMethod
    public void StartReady() {

    }

    /**
     * MAIN thread mode delivers each post on the main thread. The string is wrapped as {data:
     * event}, so a push message from IntentService reaches JavaScript as a "PushService" event
     * with data "111".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUIEvent(String event) {

        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("data", event);
        sendEvent(getReactApplicationContext(), "PushService", writableMap);
    }


    @ReactMethod
    public void SendSMS(ReadableMap message, final Promise promise) {
    }

    /**
     * The promise resolves with "success" only when onAuthorityVerify reports true. A failed
     * verification, a local start error or a lost cloud state is reported as LINK_DISCONNECTED
     * through the "ServiceStatus" event instead.
     */
    @ReactMethod
    public void StartService(ReadableMap message, final Promise promise) {
        try {
            ITAMachine.startMachine(getReactApplicationContext(), new ITAGlobalExceptionHandler() {

                @Override
                public void onNetworkStateChanged(boolean netWorkOn) {

                }

                @Override
                public void onLocalServiceStartError() {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("data", "LINK_DISCONNECTED");
                    sendEvent(getReactApplicationContext(), "ServiceStatus", writableMap);
                    Log.d("startCallback", "onLocalServiceStartError");
                }

                @Override
                public void onAuthorityVerify(boolean verifyResult) {
                    Log.d("startCallback", "onAuthorityVerify" + ":" + verifyResult);
                    if (!verifyResult) {
                        WritableMap writableMap1 = Arguments.createMap();
                        writableMap1.putString("data", "LINK_DISCONNECTED");
                        sendEvent(getReactApplicationContext(), "ServiceStatus", writableMap1);

                    } else {
                        // This is the handler's only path that settles the promise.
                        promise.resolve("success");
                    }


                }

                @Override
                public void onMacroCloudStateChanged(boolean macroCloudState) {
                    Log.d("startCallback", "onMacroCloudStateChanged" + ":" + macroCloudState);
                    // A false cloud state emits LINK_DISCONNECTED; a true one is only logged.
                    if (!macroCloudState) {
                        WritableMap writableMap1 = Arguments.createMap();
                        writableMap1.putString("data", "LINK_DISCONNECTED");
                        sendEvent(getReactApplicationContext(), "ServiceStatus", writableMap1);


                    }
                }

            });
        } catch (IllegalViewOperationException e) {
            promise.reject(E_LAYOUT_ERROR, e);
        }

        // The receiver is built once and kept in the field, so repeated StartService calls pass
        // the same object to anotherLogin. When it fires, JavaScript gets a "ServiceStatus" event
        // with data MUTI_LOGIN.
        if (anotherLoginResultReceiver == null) {
            anotherLoginResultReceiver = new ITAAnotherLoginResultReceiver() {
                @Override
                public void onAnotherLogin() {

                    WritableMap writableMap = Arguments.createMap();
                    Log.d("MUTI_LOGIN", "MUTI_LOGIN");
                    writableMap.putString("data", "MUTI_LOGIN");
                    sendEvent(getReactApplicationContext(), "ServiceStatus", writableMap);
                }
            };
        }
        ITAMachine.anotherLogin(anotherLoginResultReceiver);


    }

    @ReactMethod
    public void Register(ReadableMap message, final Promise promise) {
        // The "phone" field is used as both the username and seId, and the contact is always an
        // empty string.
        String username = message.getString("phone");
        String seId = message.getString("phone");
        String password = message.getString("password");
        String contact = "";
        ITAMachine.register(username, password, contact, seId, new ITARegisterResultCallback() {
            @Override
            public void onSuccess(String msg) {
                promise.resolve(msg);
            }

            @Override
            public void onFail(int code, String msg) {

                // The int overload rejects with the code as text and a message from
                // praseErrorDomain. The callback's msg is not used.
                praseError(code, promise);
            }

        });
    }

    @ReactMethod
    public void PasswordReset(ReadableMap message, final Promise promise) {
        ITAMachine.setNewPassword(message.getString("phone"), message.getString("password"), new ITASetNewPasswordResultCallback() {
            @Override
            public void onSuccess() {
                // Resolves with the phone number from the request, not with any value from
                // ITAMachine.
                promise.resolve(message.getString("phone"));
            }

            @Override
            public void onFail(int code) {
                praseError(code, promise);
            }
        });
    }

    @ReactMethod
    public void GetPushData() {

    }

    @ReactMethod
    public void StopService() {
        // Stops the machine that StartService started.
        ITAMachine.stopMachine();
    }

    @ReactMethod
    public void VerificationSMS(ReadableMap message, final Promise promise) {

    }

    @ReactMethod
    public void Login(ReadableMap message, final Promise promise) {

        // The third userLogin argument is null. onSuccess resolves with the message string
        // unchanged.
        ITAMachine.userLogin(message.getString("username"), message.getString("password"), null, new ITALoginResultCallback() {

            @Override
            public void onSuccess(String msg) {
                promise.resolve(msg);
            }

            @Override
            public void onFail(int code, String msg) {

                praseError(code, promise);
            }
        });


    }


    @ReactMethod
    public void GetDeviceList(ReadableMap message, final Promise promise) {
        ITAMachine.userGetBindDeviceList(new ITAQueryBoundDeviceListResultCallback() {

            @Override
            public void onSuccess() {
                // onSuccess carries no data, so the list is read from ITAMachine after the query
                // completes.
                ITADeviceInfo[] list = ITAMachine.getUserBoundDeviceList();
                JSONArray array = new JSONArray();
                // Each device becomes {"device_id": id, "device_online": "1" or "0"}. A device
                // whose JSON put fails is left out, and the rest still go through. For example,
                // one online device "d1" resolves as [{"device_id":"d1","device_online":"1"}].
                for (ITADeviceInfo deviceInfo : list) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("device_id", deviceInfo.getId());
                        jsonObject.put("device_online", deviceInfo.ismOnline() ? "1" : "0");
                        array.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }

                promise.resolve(array.toString());
            }

            @Override
            public void onFail(int code) {
                praseError(code, promise);
            }
        });
    }

    @ReactMethod
    public void BindDevice(ReadableMap message, final Promise promise) {
        ITAMachine.bindDevice(message.getString("device_id"), new ITABindDeviceResultCallback() {
            @Override
            public void onSuccess(String msg, Bundle data) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The bound device comes back in the Bundle, and the result has the same shape
                    // as a GetDeviceList entry.
                    jsonObject.put("device_id", data.getString("device_id"));
                    jsonObject.put("device_online", data.getBoolean("device_online") ? "1" : "0");
                    promise.resolve(jsonObject.toString());
                } catch (JSONException e) {
                    // A JSON failure rejects with code 99, which praseErrorDomain maps to its
                    // default message.
                    praseError(99, promise);
                    e.printStackTrace();


                }
            }

            @Override
            public void onFail(String msg, int code) {
                praseError(code, promise);


            }
        });
    }

    @ReactMethod
    public void UnbindDevice(ReadableMap message, final Promise promise) {
        // Resolves with the callback's message. A failure rejects through the int overload with
        // the error code.
        ITAMachine.unBindDevice(message.getString("device_id"), new ITAUnBindDeviceResultCallback() {
            @Override
            public void onSuccess(String message) {
                promise.resolve(message);
            }

            @Override
            public void onFail(String msg, int error) {
                praseError(error, promise);
            }
        });

    }

    @ReactMethod
    public void SetDeviceProperty(ReadableMap params, final Promise promise) {
        // control_data is passed as a HashMap of the JavaScript values for the device named by
        // device_id. The promise resolves with the id from the callback.
        ITAMachine.uploadDeviceArguments(params.getMap("control_data").toHashMap(), params.getString("device_id"), new ITAUpLoadDeviceDataResultCallback() {
            @Override
            public void onSuccess(String id) {
                promise.resolve(id);
            }

            @Override
            public void onFail(String msg, int error) {
                praseError(error, promise);
            }
        });
    }


    @ReactMethod
    public void SetUserConfig(ReadableMap param, final Promise promise) {
        //取出map值
        ReadableMap map = param.getMap("data");
        // Every entry of the "data" map is copied with getString, so values are expected to be
        // strings. An empty map uploads a config with no custom entries.
        ReadableMapKeySetIterator keySetIterator = map.keySetIterator();
        ITAUserConfig itaUserConfig = new ITAUserConfig();
        while (keySetIterator.hasNextKey()) {
            String key = keySetIterator.nextKey();
            itaUserConfig.setCustomConfig(key, map.getString(key));
        }
        ITAMachine.uploadUserConfiguration(itaUserConfig, new ITAUploadUserConfigurationResultCallback() {

            @Override
            public void onSuccess(String msg, int version) {
                // Only msg is resolved; the version passed to onSuccess is dropped.
                promise.resolve(msg);
            }

            @Override
            public void onFail(String msg, int error) {
                praseError(error, promise);
            }
        });


    }

    @ReactMethod
    public void GetUserConfig(ReadableMap message, final Promise promise) {
        ITAMachine.queryUserConfiguration(new ITAQueryUserConfigurationResultCallback() {
            @Override
            public void onSuccess(String msg, int version, ITAUserConfig userConfig) {
                // Bundle.getString yields null for a value that is not a String, and
                // JSONObject.put with null drops the key. So only string entries reach the result:
                // {"a":"x","n":5} resolves as {"a":"x"}.
                Bundle bundle = userConfig.getCustom();
                Iterator<String> it = bundle.keySet().iterator();
                JSONObject jsonObject = new JSONObject();
                while (it.hasNext()) {
                    String key = it.next();
                    try {
                        jsonObject.put(key, bundle.getString(key));
                    } catch (JSONException e) {
                        e.printStackTrace();


                    }
                }
                promise.resolve(jsonObject.toString());
            }

            @Override
            public void onFail(String msg, int code) {
                praseError(code, promise);

            }
        });

    }

    @ReactMethod
    public void Socket(ReadableMap message, final Promise promise) {
        try {
            // Gson serializes the "data" map into the JSON text sent with the numeric "tag". The
            // first universalCommand argument is null.
            HashMap<String, Object> temp = message.getMap("data").toHashMap();
            String data = new Gson().toJson(temp);
            ITAMachine.universalCommand(null, message.getInt("tag"), data, new ITAUniversalCommandResultCallback() {
                @Override
                public void onSuccess(String data, int mode) {
                    try {
                        // Resolves with the response's data member as a string, or "" when that
                        // member is absent or null. A response that cannot be parsed rejects with
                        // E_LAYOUT_ERROR.
                        if (new JSONObject(data).isNull("data")) {
                            promise.resolve("");
                        } else {
                            promise.resolve(new JSONObject(data).get("data").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        promise.reject(E_LAYOUT_ERROR, e);
                    }
                }

                @Override
                public void onFail(String msg, int error) {


                    // Failures here carry a JSON message, so the String overload reads result_code
                    // from it instead of using the int error.
                    praseError(msg, promise);
                }
            });
        } catch (IllegalViewOperationException e) {
            promise.reject(E_LAYOUT_ERROR, e);
        }
    }

    @ReactMethod
    public void H5Socket(ReadableMap message, final Promise promise) {

        try {
            // "code" is not sent to ITAMachine. It is echoed into every successful response.
            String type = message.getString("type");
            final String code = message.getString("code");
            JSONObject request = new JSONObject();
            // Types other than getDeviceInfo and controlDevice, "showPickView" included, keep tag
            // 0 and send the empty object {}.
            int tag = 0;

            if (type.equals("getDeviceInfo")) {
                tag = ITAProtocol.TAG_DEVICE_MULTI_ARGUMENTS;
                try {
                    // Request shape: {"device_id", "user_id", "id": [names]}. Every element of
                    // "data" must be a String, or the cast below throws.
                    ArrayList<Object> arrayList = message.getArray("data").toArrayList();

                    JSONArray array = new JSONArray();

                    for (int j = 0; j < arrayList.size(); j++) {

                        array.put(((String) arrayList.get(j)));
                    }
                    request.put("device_id", message.getString("device_id"));
                    request.put("user_id", message.getString("user_id"));
                    request.put("id", array);

                } catch (JSONException e) {
                    // A JSON failure is only logged, and whatever was already put into the request
                    // is still sent.
                    e.printStackTrace();
                }

            } else if (type.equals("controlDevice")) {
                // Request shape: {"device_id", "user_id", "data": {...}}, with the "data" map's
                // entries copied one by one.
                tag = 0x3101;
                try {
                    request.put("device_id", message.getString("device_id"));
                    request.put("user_id", message.getString("user_id"));
                    JSONObject data = new JSONObject();
                    HashMap<String, Object> values = message.getMap("data").toHashMap();

                    Iterator iter = values.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String key = entry.getKey().toString();
                        Object val = entry.getValue();
                        // Values go in as toHashMap produced them: numbers as Double, and nested
                        // maps and arrays as Java collections.
                        data.put(key, val);
                    }

                    request.put("data", data);

                } catch (JSONException e) {
                    e.printStackTrace();

                }


            } else if (type.equals("showPickView")) {
            }

            // Both branches share one call; tag and request come from the branch taken.
            ITAMachine.universalCommand(null, tag, request.toString(), new ITAUniversalCommandResultCallback() {
                @Override
                public void onSuccess(String data, int mode) {

                    try {
                        // Unlike Socket, this wraps the result as {"code": code, "data": value}. A
                        // missing or null data member becomes "", and a present one keeps its JSON
                        // type instead of becoming a string. For example, code "c1" with the
                        // response {"data":{"t":20}} resolves as {"code":"c1","data":{"t":20}}.
                        if (new JSONObject(data).isNull("data")) {


                            JSONObject response = new JSONObject();
                            response.put("code", code);
                            response.put("data", "");
                            promise.resolve(response.toString());
                        } else {

                            JSONObject response = new JSONObject();
                            response.put("code", code);
                            response.put("data", new JSONObject(data).get("data"));
                            promise.resolve(response.toString());
                        }

                    } catch (JSONException e) {

                        // A response that is not JSON rejects with "100".
                        promise.reject(E_LAYOUT_ERROR, e);
                    }

                }

                @Override
                public void onFail(String msg, int error) {

                    praseError(msg, promise);

                }
            });
        } catch (IllegalViewOperationException e) {

            promise.reject(E_LAYOUT_ERROR, e);



        }
    }

    /**
     * Emits on RCTDeviceEventEmitter, which JavaScript listens to by event name. params may be
     * null.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Expects msg to be JSON with an integer result_code, and rejects with that number as the code
     * and an empty message. For example, {"result_code":20} rejects with "20". Text that is not
     * such JSON rejects with "100".
     */
    private void praseError(String msg, final Promise promise) {


        int errorCode = 0;
        try {
            Log.d("1111", msg + "111");
            JSONObject jsonObject = new JSONObject(msg);
            errorCode = jsonObject.getInt("result_code");
            promise.reject(errorCode + "", "");

        } catch (JSONException e) {
            e.printStackTrace();
            promise.reject(E_LAYOUT_ERROR, "");
        }
    }

    /**
     * Rejects with the number as the code and its text from praseErrorDomain. For example, 12
     * gives code "12" with that code's message.
     */
    private void praseError(int errorCode, final Promise promise) {
        promise.reject(errorCode + "", praseErrorDomain(errorCode));

    }

    @ReactMethod
    public void GetLocation(ReadableMap message, final Promise promise) {
        Log.e("location", "getLocation");
        // The client is created once and kept. Every call adds a listener holding this call's
        // promise before requests start.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getReactApplicationContext());
        }
        // The field keeps only the newest listener. Earlier ones stay registered on the client
        // until they receive a fix.
        locationListener = new MyLocationListener(promise);

        mLocationClient.registerLocationListener(locationListener);    //注册监听函数
        getLocation(promise);
    }

    /**
     * Passes the first fix, together with the promise it was created with, to updateLocation.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * The promise of the GetLocation call that created this listener.
         */
        private Promise promise = null;

        public MyLocationListener(Promise promise) {
            this.promise = promise;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            String lat = location.getLatitude() + "";//获取纬度信息
            String lon = location.getLongitude() + "";//获取经度信息
            float radius = location.getRadius();    //获取定位精度，默认值为0.0f

            String coorType = location.getCoorType();
            //获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准

            int errorCode = location.getLocType();
            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            // Only a GPS, network or offline fix has coordinates; an error type rejects, as no
            // location does. The listener then leaves the client, so a later fix does not settle
            // this promise again.
            boolean located = errorCode == BDLocation.TypeGpsLocation || errorCode == BDLocation.TypeNetWorkLocation
                    || errorCode == BDLocation.TypeOffLineLocation;
            updateLocation(located ? location : null, promise);
            mLocationClient.unregisterLocationListener(this);


        }

    }

    /**
     * Configures and starts the shared client. Each fix then goes to every listener still
     * registered on it.
     */
    private void getLocation(final Promise promise) {
        LocationClientOption locationOption = new LocationClientOption();

        //设置定位模式，默认高精度
//LocationMode.Hight_Accuracy：高精度；
// LocationMode. Battery_Saving：低功耗；
// LocationMode. Device_Sensors：仅使用设备；
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //可选，设置定位请求的间隔，单位毫秒，默认为1000，如果设置为0则不主动发起定位，只会主动接收location变化通知
        locationOption.setScanSpan(2000);

        //可选，设置是否使用gps，默认false,使用gps时，可能会影响电池寿命
        locationOption.setOpenGps(true);

        //可选，设置是否当GPS有效时按照1S或1S以上的间隔（具体间隔时间取决于定位SDK内部是如何计算的）来回调gps结果，默认为false，设置为true时，表示对设备GPS硬件异常时的提示
        locationOption.setLocationNotify(true);

        //可选，定位SDK内部是一个service，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        locationOption.setIgnoreKillProcess(false);

        //可选，设置是否收集Crash信息，默认收集，即参数为false
        locationOption.SetIgnoreCacheException(false);

        //可选，如果设置了该接口，首次启动定位时，会先判断当前wifi是否超出有效期，若超出有效期，会先重新扫描wifi，然后定位
        locationOption.setWifiCacheTimeOut(5 * 60 * 1000);

        //可选，设置是否需要过滤gps仿真结果，默认需要，即参数为false
        locationOption.setEnableSimulateGps(false);

        // Options are set before start, so the first request already uses them.
        mLocationClient.setLocOption(locationOption);

        //开始定位
        mLocationClient.start();

    }

    /**
     * A null location rejects with "100" and an empty message. Otherwise the promise resolves with
     * the coordinates as strings, for example {"lat":"31.2","lon":"121.5"}.
     */
    private void updateLocation(BDLocation location, final Promise promise) {
        if (location != null) {
            double latitude = location.getLatitude();//获取纬度信息
            double longitude = location.getLongitude();//获取经度信息
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("lat", latitude + "");
                jsonObject.put("lon", longitude + "");
                promise.resolve(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                promise.reject(E_LAYOUT_ERROR, "");
            }

            Log.d("location", "维度：" + latitude + "\n经度" + longitude);

            // Stopping ends the 2000 ms request cycle. The null branch below does not stop the
            // client.
            if (mLocationClient != null) {
                mLocationClient.stop();
            }
        } else {
            promise.reject(E_LAYOUT_ERROR, "");
            Log.e("location", "无法获取到位置信息");
        }
    }

    private Location getLastKnownLocation(final Promise promise) {
        LocationManager locationManager = (LocationManager) getReactApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            if (ActivityCompat.checkSelfPermission(getReactApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getReactApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 没有定位权限时直接按定位失败处理
                updateLocation(null, promise);
                return null;
            }
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    /**
     * Maps failure codes to message text. Codes 1 to 25 and 28 to 30 have their own text; any
     * other code, such as 0, 26, 27 or 99, gets the default.
     */
    private String praseErrorDomain(int errorCode) {
        String msg="";
        switch (errorCode) {

            case 1:
                msg = "请求失败";
                break;
            case 2:
                msg ="登录失败";
                break;
            case 3:
                msg = "未注册";
                break;
            case 4:
                msg = "注册失败";
                break;
            case 5:
                msg = "非法请求";
                break;
            case 6:
                msg = "密码错误";
                break;
            case 7:
                msg = "验证失败";
                break;
            case 8:
                msg = "绑定已存在";
                break;
            case 9:
                msg = "无权限";
                break;
            case 10:
                msg = "需要升级";
                break;
            case 11:
                msg = "无需升级";
                break;
            case 12:
                msg = "设备不存在";
                break;
            case 13:
                msg = "设备未绑定";
                break;
            case 14:
                msg = "APP包名不存在";
                break;
            case 15:
                msg = "无需更新";
                break;
            case 16:
                msg = "需要更新";
                break;
            case 17:
                msg ="配置文件不存在";
                break;
            case 18:
                msg ="服务器内部错误";
                break;
            case 19:
                msg = "用户不存在";
                break;
            case 20:
                msg = "设备离线";
                break;
            case 21:
                msg = "文件不存在";
                break;
            case 22:
                msg = "用户已存在";
                break;
            case 23:
                msg = "邮箱已存在";
                break;
            case 24:
                msg = "手机已存在";
                break;
            case 25:
                msg = "控制超时";
                break;
            case 28:
                msg = "用户未绑定";
                break;
            case 29:
                msg = "型号不匹配";
                break;
            case 30:
                msg = "设备已绑定";
                break;
            default:
                msg = "失败";
                break;

        }
        return msg;
    }
}
