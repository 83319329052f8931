/*
 * Connects the app to a local Android service and forwards account, device-binding, configuration,
 * history and control requests to it over a binder interface. Each public static method gets the
 * lazily created singleton and calls a private local method. That method returns a request number
 * from the service, or a negative result code. When the number is positive, the caller's callback
 * is registered with the shared callback object under that number, so the later asynchronous
 * answer can reach it. startMachine must run first: it stores the Context, takes over the default
 * uncaught-exception handler, loads or creates the install UUID, and starts and binds the service.
 * stopMachine undoes these steps and drops the singleton.
 */
package com.elsatix.cloud.framework;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.elsatix.cloud.easylink.FirstTimeConfig;
import com.elsatix.cloud.easylink.FirstTimeConfigListener;
import com.elsatix.cloud.framework.network.IITACloudLocalInterface;
import com.elsatix.cloud.framework.network.ITACloudLocalService;
import com.elsatix.cloud.framework.obj.ITADeviceConfig;
import com.elsatix.cloud.framework.obj.ITADeviceInfo;
import com.elsatix.cloud.framework.obj.ITAUserConfig;
import com.elsatix.cloud.framework.util.ITALogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 引擎类，用于初始化框架服务，提供用户注册、登录登出、更改密码等系列服务。并负责网络通信，为开发人员提供可扩展的实时
 * 消息拦截器（ITAMessageReceiver）。
 *
 */
public class ITAMachine implements Thread.UncaughtExceptionHandler,FirstTimeConfigListener {
	
    /** 返回码：网络不可用。*/
    public static final int RESULT_NETWORK_UNAVAILABLE = -1;
    /** 返回码：连不上接不上云服务。*/
    public static final int RESULT_CLOUD_UNAVAILABLE = -2;
    /** 返回码：传入参数不合法。*/
    public static final int RESULT_ARG_ILLEGAL = -3;
    /** 返回码：框架异常。*/
    public static final int RESULT_FRAMEWORK_ERROR = -4;
    /** 返回码：授权不成功。*/
    public static final int RESULT_AUTHORITY_DENIED = -5;
    /** 返回码：本地服务未连接，无法回调。*/
    public static final int RESULT_SERVICE_UNATTACHED = -11;
    /** 返回码：用户未处于已登录状态。*/
    public static final int RESULT_USER_NOT_LOGIN = -6;
    
    /**
     * Receives authority results, service start and disconnect failures, and the offline state
     * found at init. It may be null, and each use inside this class checks for that before calling
     * it.
     */
    private ITAGlobalExceptionHandler mGlobalExceptionHandler; // 用来接收异常并转送给开发者的
    private Thread.UncaughtExceptionHandler mDefaultHandler;  // 系统默认的异常处理句柄，用来实现“交接”
    
    /**
     * The single engine. getInstance creates it on first use and releaseInstance clears it, so a
     * request made after stopMachine gets a fresh instance that has no context and no binding
     * until startMachine runs again.
     */
    private static ITAMachine sInstance;
    /**
     * The Context passed to startMachine. Nearly every request reads the package name from it, and
     * all service starts, binds and preference reads go through it.
     */
    private Context mContext;
    /**
     * Binder proxy to the local service. It is non-null only between onServiceConnected and either
     * a disconnect or unbindToService, which is why every local method tests it before making a
     * remote call.
     */
    private IITACloudLocalInterface mLocalService;
    /** True from a bind that the system took until unbindService, connected or not. */
    private boolean mServiceBound;
    /**
     * Only one receiver is kept, and each call to anotherLogin replaces it. Framework classes in
     * this package read it through the package-private getter.
     */
    private ITAAnotherLoginResultReceiver anotherReceiver;
    private static FirstTimeConfig mConfig;
    

    /**
     * Identity of this install, read or generated by loadClientUUID and sent with every login. It
     * is static, so it outlives release and keeps the value loaded last.
     */
    private static String mUUID;
    /**
     * 启动框架服务，初始化并启动。启动应用程序时调用。注意，全局异常处理的相关工作也从此句柄导入
     * @param context 你的应用程序的执行上下文，由你的Application提供
     * @param handler 全局异常处理句柄，没有可以为null
     */

    
    public static void startMachine(Context context, ITAGlobalExceptionHandler handler) {

    	// A second startMachine on a live engine runs init again on the same instance, which
    	// replaces the context and handler and starts and binds the service again.
    	ITAMachine instance = getInstance();
    	Log.i("mReceiver","startMachine"+context.toString());
    	instance.init(context, handler);
    }
    /**
     * 停止框架服务：解绑并停止本地服务，恢复默认的异常处理，释放引擎实例。
     * 应用程序退出前执行。
     */
    public static void stopMachine() {
    	// Does nothing beyond logging when the engine was never started, because releaseInstance
    	// only acts on a non-null instance.
    	releaseInstance();
    	ITALogger.i("stopMachine");
    }
    
    /** 获取引擎实例，这个实例是个单例，所以是唯一的。*/
    private static ITAMachine getInstance() {
    	// Lazy creation with no locking. The private constructor sets nothing, so all working
    	// state comes from init.
    	if (sInstance == null) {
    		sInstance = new ITAMachine();
    		Log.i("mReceiver", "newMachine");
    	}
    	// Diagnostic only: logs the message receiver currently held, or the word null.
    	Log.i("mReceiver", sInstance.mReceiver == null?"null":sInstance.mReceiver.toString());
    	return sInstance;
    }
    /** 释放引擎实例 */
    private static void releaseInstance() {
    	if (sInstance != null) {
	    	// release runs before the reference is cleared, so the teardown still has the
	    	// instance's context for unbinding and for the stop intent.
	    	sInstance.release();
	    	sInstance = null;
    	}
    }
    /**
     * 提供用户注册服务，并于请求发出后设置注册结果的回调接口
     * @param user 手机、电话、邮件任一，或其他可注册的用户名
     * @param password 用户密码
     * @param phone 用户的手机号
     * @param email 用户邮箱
     * @param callback 注册结果回调接口，以供开发者确定是否注册成功和相关的信息
     * @return 大于0为请求编号，其它见返回码
     */
    public static int register(String user, String password,String phone,String email,ITARegisterResultCallback callback) {
    	// Request pattern shared by most public methods: a positive result is a request number,
    	// and the callback is stored under it only after the call returns. For example, if the
    	// service answers 7, the callback is kept under 7. If the service is not bound, -11 comes
    	// back and the callback is never stored, so it is never called.
    	ITAMachine instance = getInstance();
    	int result = instance.localRegisterUser(instance.getPackageName(), user, password, phone,email);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
    }
    /* 获取远程服务回调对象，用于登记各请求的结果回调 */
    private ITACloudLocalServiceCallback getCallback() {return mRemoteCallback;}
    /* 获取当前应用程序的包名，由于我们要将特定的应用与对应的后台数据关联起来 */
    private String getPackageName() {return mContext.getPackageName();}


	/**
     * 提供设置新密码功能，用户填写手机号、用户名、邮箱、三个信息中的任一一个即可。
     * @param userAccount 用户的手机号、用户名和邮箱账号中的任一一个
     * @param password 新密码
     * @param callback 设置新密码的回调接口
     * @return 大于0为请求编号，其它见返回码
     */
    public static int setNewPassword(String userAccount, String password, ITASetNewPasswordResultCallback callback){
    	ITAMachine instance = getInstance();
    	int result = instance.localSetNewPassword(instance.getPackageName(), userAccount, password);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
    }
    
    /**
     * 提供UDP搜索设备功能
     * @return 大于0为请求编号，其它见返回码
     */
    public static int udpSearch(ITAUdpSearchResultCallback callback){
    	ITAMachine instance = getInstance();
    	Log.d("testpakage", "TEST");
    	// Unlike the other requests, the search sends a fixed framework package string instead of
    	// the app's own package name.
    	int result = instance.localUdpsearch("com.elsatix.cloud.framework");
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	Log.d("resultcode",Integer.toString(result));
    	return result;
    }
    
    /**
     * 提供一键换码功能
     * @return 大于0为请求编号，其它见返回码
     */
    public static int tryConnectDevice(String uuid , ArrayList<String> adress ,ITATryConnectDeviceResultCallback callback){
    	ITAMachine instance = getInstance();
    	Log.d("testpakage", "TEST");
    	// The address list is wrapped into a Bundle by localTryConnectDevice, and the uuid is sent
    	// as the last argument of the service call.
    	int result = instance.localTryConnectDevice(instance.getPackageName(), adress, uuid);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	Log.d("resultcode",Integer.toString(result));
    	return result;
    }
    /**
     * 提供上传一键换码设备数据功能
     * @param uuid 设备唯一码
     * @param bundle 一键换码数据
     * @return 大于0为请求编号，其它见返回码
     */
    public static int upLoadDeviceData(String uuid , Bundle bundle ,ITAUpLoadDeviceDataResultCallback callback){
    	ITAMachine instance = getInstance();
    	// The Bundle is passed before the uuid here, and localUploadDeviceData puts the uuid
    	// before the Bundle in the service call.
    	int result = instance.localUploadDeviceData(instance.getPackageName(), bundle, uuid);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
    }
    /**
     * 提供登录服务，并于请求发出后设置登录结果的回调接口。
     * @param user 手机、电话、邮件任一，或其他可注册的用户名
     * @param password 用户密码
     * @param loginMode ITA_USER_LOGIN：登录相关的信息，其中包括登录是否成功,ITA_USER_SLIPLANDLOGIN:滑动登陆
     * @param callback 登录结果回调接口，以供开发者确定是否登录成功和相关的信息
     */
    public static int userLogin(String user, String password,String loginMode,ITALoginResultCallback callback) {
    	ITAMachine instance = getInstance();
    	// Login is the one call that takes the package name last, and it also carries the install
    	// UUID loaded during init.
    	int result = instance.localUserLogin(user, password, loginMode,instance.getUuid(),instance.getPackageName());
    	Log.d("resultcode",Integer.toString(result));
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
    }
    
    /**
     * 提供用户登出功能
     */
    public static int userLogout() {
    	ITAMachine instance = getInstance();
    	// No callback is involved: the service's int result, or a negative code, is returned
    	// directly.
    	return instance.localUserLogout(instance.getPackageName());
    }
    
    /**
     * 提供把登录用户与设备绑定功能
     * @param uuid 登陆时获取的设备Code
     */
    public static int bindDevice(String uuid,ITABindDeviceResultCallback callback) {
    	ITAMachine instance = getInstance();
    	// The uuid goes to the service as the device identifier, together with the package name.
    	int result = instance.localBindDevice(instance.getPackageName(), uuid);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
    }
    
    /**
     * 提供把设备与用户绑定的功能
     * @param uuid 登陆时获取的设备Code
     * @param userId 登陆的用户id
     */
    public static int deviceBindUser(String uuid,String userId,ITABindDeviceResultCallback callback) {
    	ITAMachine instance = getInstance();
    	int result = instance.localDeviceBindUser(instance.getPackageName(), uuid, userId);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
    }
    
    /**
     * 提供把登录用户与设备解绑定功能
     * @param uuid 登陆时获取的设备Code
     */
    public static int unBindDevice(String uuid,ITAUnBindDeviceResultCallback callback) {
    	ITAMachine instance = getInstance();
    	// Same shape as bindDevice: package name plus device identifier, with the callback
    	// registered under the request number.
    	int result = instance.localUnBindDevice(instance.getPackageName(), uuid);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
    }
    
    /**
     * 提供把设备与用户解绑定功能
     * @param userId 用户id
     * @param uuid 设备Code
     */
    public static int deviceUnBindUser(String userId,String uuid,ITAUnBindDeviceResultCallback callback) {
    	ITAMachine instance = getInstance();
    	int result = instance.localDeviceUnBindUser(instance.getPackageName(), uuid, userId);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
    }
    
    /**
     * 提供密码找回功能，用户填写手机号、用户名、邮箱、三个信息中的任一一个即可。
     * @param userAccount 用户的手机号、用户名、邮箱、三个信息中的任一一个即可
     * @param verifyCode 验证码
     * @param newPassword 新密码
     */
    public static int retakePassword(String userAccount,String verifyCode, String newPassword,ITARetakePasswordResultCallback callback){
    	ITAMachine instance = getInstance();
    	// All three strings go to the service unchanged; the verification code is checked there,
    	// not here.
    	int result = instance.localRetakePassword(instance.getPackageName(), userAccount, verifyCode, newPassword);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
    }
    
    /**
     * 提供修改密码功能，用户填写手机号、用户名、邮箱、三个信息中的任一一个即可。
     * @param userAccount 用户的手机号、用户名和邮箱账号中的任一一个
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @return 大于0为请求编号，其它见返回码
     */
    public static int modifyPassword(String userAccount,String oldPassword, String newPassword,ITAModifyPasswordResultCallback callback){
    	ITAMachine instance = getInstance();
    	// Returns the request number when positive; the modify-password callback waits for the
    	// matching asynchronous answer.
    	int result = instance.localModifyPassword(instance.getPackageName(), userAccount, oldPassword, newPassword);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
    }
    
    /**
     * 提供查询登录状态功能，用户填写手机号、用户名、邮箱、三个信息中的任一一个即可。
     * @param userAccount 用户的手机号、用户名、邮箱、三个信息中的任一一个即可
     * @return 登录状态，服务未连接或出错时为null
     */
    public static String isUserLogin(String userAccount)
	{
    	ITAMachine instance = getInstance();
		// Synchronous: the login state comes back as a String, and null means the service is
		// unbound or the remote call failed.
		return instance.localIsUserLogin(instance.getPackageName(), userAccount);
	}
    
    /**
     * 提供宏云连接状态的查询功能
     */
    public static boolean isMacroCloudAvailable(){
    	ITAMachine instance = getInstance();
    	// Synchronous. false covers three cases: service unbound, remote error, or the service
    	// reporting the cloud as unreachable.
    	return instance.localIsMacroCloudAvailable(instance.getPackageName());
    }
    /**
     * 提供设备与设备绑定功能
     * @param hostDeviceId 母设备编号
     * @param guestDeviceId 子设备编号
     */
    public static int hostDeviceBindGuestDevice(String hostDeviceId,String guestDeviceId,ITAHostDeviceBindGuestDeviceResultCallback callback)
	{
    	ITAMachine instance = getInstance();
    	// Host and guest identifiers keep their order all the way to the service call.
    	int result = instance.localHostDeviceBindGuestDevices(instance.getPackageName(), hostDeviceId, guestDeviceId);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
	}
    
    /**
     * 提供设备与设备解绑定功能
     * @param hostDeviceId 母设备编号
     * @param guestDeviceId 子设备编号
     */
    public static int hostDeviceUnbindGuestDevice(String hostDeviceId,String guestDeviceId,ITAHostDeviceUnbindGuestDeviceResultCallback callback)
	{
    	ITAMachine instance = getInstance();
    	int result = instance.localHostDeviceUnbindGuestDevices(instance.getPackageName(), hostDeviceId, guestDeviceId);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
	}
    
    /**
     * 提供查询当前用户配置信息的功能
     */
    public static int queryUserConfiguration(ITAQueryUserConfigurationResultCallback callback)
	{
    	ITAMachine instance = getInstance();
    	// Only the package name is sent; the service decides which user's configuration applies.
    	int result = instance.localQueryUserConfigurations(instance.getPackageName());
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
	}
    /**
     * 根据设备编号查询设备配置信息，结果通过回调返回
     * @param deviceId 设备的ID
     * @return 大于0为请求编号，其它见返回码
     */
    public static int queryDeviceConfiguration(String deviceId,ITAQueryDeviceConfigurationResultCallback callback)
	{
    	ITAMachine instance = getInstance();
    	int result = instance.localQueryDeviceConfigurations(instance.getPackageName(),deviceId);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
	}
    
    /**
     * 提供根据根据时间段查询某个用户或者设备的某个属性值的功能
     * @param deviceId 设备编号
     * @param userId 用户编号
     * @param argumentName 属性名
     * @param startTime 属性值的开始时间
     * @param endTime 属性值的结束时间
     * @param pageSize 分页的页面大小
     * @param pageNum 查询的页码
     */
    public static int queryDeviceArgumentsHistoryByTime(String deviceId,String userId,String argumentName,Date startTime,Date endTime,int pageSize,int pageNum,ITAQueryDeviceArgumentsHistoryByTimeResultCallback callback)
	{
    	ITAMachine instance = getInstance();
    	// Both Dates become epoch milliseconds through getTime before any service check, so a null
    	// start or end throws NullPointerException here. userId is passed before deviceId, the
    	// reverse of this method's parameter order.
    	int result = instance.localQueryDeviceArgumentsHistoryByTime(instance.getPackageName(), userId, deviceId, argumentName, startTime.getTime(), endTime.getTime(), pageSize, pageNum);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
	}
    
    
    /**
     * 提供根据根据id查询某个用户或者设备的某个属性值的功能
     * @param deviceId 设备编号
     * @param userId 用户编号
     * @param argumentName 属性名
     * @param pageSize 分页的页面大小
     * @param pageNum 查询的页码
     */
    public static int queryDeviceArgumentsHistoryById(String deviceId,String userId,String argumentName,int pageSize,int pageNum,ITAQueryDeviceArgumentsHistoryByTimeResultCallback callback)
	{
    	ITAMachine instance = getInstance();
    	// Uses the same callback type as the time-based query, so one callback implementation can
    	// handle both history queries.
    	int result = instance.localQueryDeviceArgumentsHistoryById(instance.getPackageName(), userId, deviceId, argumentName,  pageSize, pageNum);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
	}
    
    /**
     * 提供向服务器上传用户信息的功能
     * @param userConfig 用户配置类
     */
    public static int uploadUserConfiguration(ITAUserConfig userConfig,ITAUploadUserConfigurationResultCallback callback)
	{
    	ITAMachine instance = getInstance();
    	// The ITAUserConfig object crosses the binder as is, so it must be one the interface can
    	// carry.
    	int result = instance.localUpLoadUserConfiguration(instance.getPackageName(), userConfig);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
	}

    
    /**
     * 提供向服务器上传设备信息的功能
     * @param deviceId 设备编号
     * @param deviceinfo 设备配置类
     */
    public static int uploadDeviceConfiguration(String deviceId,ITADeviceConfig deviceinfo,ITAUpLoadDeviceConfigurationResultCallback callback)
	{
    	ITAMachine instance = getInstance();
    	// deviceId and the config object are forwarded in that order, after the package name.
    	int result = instance.localUpLoadDeviceConfiguration(instance.getPackageName(), deviceId, deviceinfo);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
	}
    
    /**
     * 提供上传设备状态属性值信息的功能,即上传deviceArguments
     * @param deviceId  设备编号
     * @param bundle Map类型参数
     * @return 上传属性的结果
     */
    public static int uploadDeviceArguments(Map bundle,String deviceId,ITAUpLoadDeviceDataResultCallback callback)
	{
    	ITAMachine instance = getInstance();
    	// The raw Map goes straight to the service without being copied, unlike userControlDevice,
    	// which copies into a Bundle.
    	int result = instance.localUploadDeviceArguments(instance.getPackageName(), deviceId, bundle);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
	}
    
    /**
     * 提供用户控制设备的功能
     * @param deviceId 设备UUID
     * @param map 控制参数
     */
    public static int userControlDevice(String deviceId,Map<String, String> map,ITAUserControlDeviceResultCallback callback)
	{
    	ITAMachine instance = getInstance();
    	// localUserControlDevice copies the map into a Bundle before checking the binding, so a
    	// null map throws even when the service is unbound.
    	int result = instance.localUserControlDevice(instance.getPackageName(),deviceId, map);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
	}
    
    
	/**
     * 查询用户所有绑定设备的列表，
     * @return 获取的列表
     */
    public static int userGetBindDeviceList( ITAQueryBoundDeviceListResultCallback callback)
	{
    	ITAMachine instance = getInstance();
    	// The bound-device list arrives through the callback. getUserBoundDeviceList is the
    	// synchronous way to get it.
    	int result = instance.localQueryUserBoundDeviceList(instance.getPackageName());
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
	}
    
    /**
     * 查询用户所有绑定设备的配置列表，
     * @return 获取的配置列表
     * @param deviceId 用户获取配置的设备id
     */
    public static int userQueryAllDeviceConfiguration( String deviceId, ITAQueryAllDeviceConfigurationResultCallback callback)
	{
    	ITAMachine instance = getInstance();
    	// The deviceId is forwarded with the package name; the whole configuration list arrives
    	// through the callback.
    	int result = instance.localQueryAllDeviceConfiguration(instance.getPackageName(), deviceId);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
	}  
    
    /**
     * 用户绑定设备,通过easyLink返回的数据绑定设备
     * @param uuid 登陆时获取的设备Code
     * @param macAdress 设备的MAC地址
     * @param deviceId 设备编号
     */
    public static int userBindDeviceByEasyLink(String uuid, String macAdress, String deviceId,   ITABindDeviceByEasyLinkResultCallback callback) {
    	ITAMachine instance = getInstance();
    	// All three EasyLink values go to the service unchanged, after the package name.
    	int result = instance.localBindDeviceByEasyLink(instance.getPackageName(), uuid, macAdress, deviceId);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
    }
    
    /**
     * 捕蝇王通过时间戳获取各个时间段的捕蝇数量
     * @param userId 用户id
     * @param deviceId 设备编号
     * @param dateList 时间段列表，每项含"start"和"end"
     */
    public static int userQueryBugCatchAmountByTime(String userId, String deviceId, List<HashMap<String,Date>> dateList,  ITAQueryBugCatchAmountByTimeResultCallback callback) {
    	ITAMachine instance = getInstance();
    	// localQueryBugCatchAmountByTime flattens dateList into numbered Bundle keys. Every entry
    	// must hold both a start and an end Date.
    	int result = instance.localQueryBugCatchAmountByTime(instance.getPackageName(), userId, deviceId, dateList);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
    }
    
    /**
     * Sends a numeric command and a request body string to the given device unchanged, and
     * registers the callback under the returned request number like the other requests.
     */
    public static int universalCommand(String deviceId,int commandId,String requestBody,ITAUniversalCommandResultCallback callback){
    	ITAMachine instance = getInstance();
    	int result = instance.localUniversalCommand(instance.getPackageName(), deviceId, commandId, requestBody);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
    }
    
	/**
     * 用户绑定用户,
     * @param userId 绑定用户id
     */
    public static int userBindUser(String userId, ITAUserBindUserResultCallback callback)
	{
    	ITAMachine instance = getInstance();
    	// Same pattern: the target user id is forwarded, and the callback is tied to the request
    	// number.
    	int result = instance.localUserBindUser(instance.getPackageName(), userId);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
	}
    
    /**
     * 用户解除绑定用户
     * @param userId 绑定用户id
     */
    public static int userUnBindUser(String userId, ITAUserUnBindUserResultCallback callback)
	{
    	ITAMachine instance = getInstance();
    	int result = instance.localUserUnBindUser(instance.getPackageName(), userId);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
	}
    
    /**
     * 用户根据手机号查询用户信息
     * @param phone 手机号
     */
    public static int queryUserInfoByPhone(String phone, ITAQueryUserInfoByPhoneResultCallback callback)
	{
    	ITAMachine instance = getInstance();
    	// The phone string is forwarded unchanged; the user info comes back through the callback.
    	int result = instance.localQueryUserInfoByPhone(instance.getPackageName(), phone);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
	}
    
    /**
     * 在线升级的功能接口，返回包含升级信息的Map类型参数，服务未连接或出错时为null
     */
    
    public static Map<String, String> getUpdateInfo()
    {
    	ITAMachine instance = getInstance();
    	// Synchronous. null means the service is unbound or the remote call failed.
    	return instance.localGetUpdateInfo(instance.getPackageName());
    }
	/**
     * 获取用户绑定的设备列表。
     * @return 用户的设备列表，服务未连接或出错时为null
     */
    public static ITADeviceInfo[] getUserBoundDeviceList(){
    	ITAMachine instance = getInstance();
    	// Synchronous counterpart of userGetBindDeviceList. It returns null rather than an empty
    	// array when unbound or on a remote error.
    	return instance.localGetUserBoundDeviceListOnITA(instance.getPackageName());
    }
    
    /**
     * 获取用户是否在别处登录了
     * @param receiver 自主实现的接收器(抽象类）
     */
    public static void anotherLogin(ITAAnotherLoginResultReceiver receiver){
    	ITAMachine instance = getInstance();
    	// Only stores the receiver on the engine; nothing is sent to the service.
    	instance.setAnotherLoginMessage(receiver);
    }
    
    /**
     * 查询是否已经绑定到本地服务，同步执行，直接返回结果状态
     * @return true已绑定，false未绑定
     */
    public static boolean isServiceBind() {
    	// Reflects only whether the binder proxy is held. It turns false on disconnect even while
    	// the binding itself still exists.
    	return getInstance().localIsServiceBind();
    }
    
    /**
     * 获取用户的一个设备配置数据版本号，应用拿这个版本号去比较自己所存的版本号，
     * 如果不一样，则需要更新设备配置信息。
     * @param deviceId 设备编号
     * @return 设备配置数据的版本号，服务未连接或出错时为0
     */
    public static int getUserBoundDeviceConfigurationVersion(String deviceId) {
    	ITAMachine instance = getInstance();
    	// Returns the service's version, or 0 when unbound or on a remote error.
    	return instance.localGetUserBoundDeviceConfigurationVersion(instance.getPackageName(), deviceId);
    }
    
    /**
     * 查询设备绑定的设备列表，
     * @param deviceId 设备id
     */
    public static int getDevicebindDeviceList(String deviceId, ITADeviceBindDeviceListResultCallback callback) {
    	ITAMachine instance = getInstance();
    	// The list of devices bound to deviceId is delivered through the callback registered under
    	// the request number.
    	int result = instance.localGetDeviceBindDeviceList(instance.getPackageName(), deviceId);
    	if (result > 0 && callback != null) {
    		instance.getCallback().registerCallback(result, callback);
    	}
    	return result;
    }
    
    /** 获取用户是否在别处登录 */
    public void setAnotherLoginMessage(ITAAnotherLoginResultReceiver anotherReceiver)
    {
    	// Replaces any receiver stored before; passing null clears it.
    	this.anotherReceiver = anotherReceiver;
    }
    
    /**
     * Package-private so other framework classes can reach the current receiver.
     */
    ITAAnotherLoginResultReceiver getAnotherLoginResultReceiver(){
    	return anotherReceiver;
    }
    
    /**
     * 注册消息接收器，引擎实例只保存一个，再次注册会替换之前的接收器。
     * @param receiver 消息接收器
     */
    public static void registerMessageReceiver(ITAMessageReceiver receiver) {
    	// Only one receiver is held, so registering a second one silently drops the first.
    	getInstance().setMessageReceiver(receiver);
    }
    
    public static void unregisterMessagereceiver(ITAMessageReceiver receiver) {
    	ITAMachine instance = getInstance();
    	// The reference comparison means a caller holding an old receiver that has since been
    	// replaced cannot clear the current one.
    	if (receiver == instance.getMessageReceiver()) {// 校验一下，防止被弄错了
    		instance.setMessageReceiver(null);
    	}
    }

    public ITAMessageReceiver getMessageReceiver(){ 
    	// May be null when nothing is registered or after unregisterMessagereceiver.
    	return mReceiver;
    }
    private ITAMessageReceiver mReceiver;// 客户端的消息接收器
    private void setMessageReceiver(ITAMessageReceiver receiver){
    	mReceiver = receiver;
    	// Logs through sInstance, which is set here because this is only reached through
    	// getInstance.
    	Log.i("mReceiver", String.valueOf(mReceiver)+sInstance.toString());
    }
    /** 为广播引擎提供针对网络状态改变时回调的接口 */
    ITAGlobalExceptionHandler getGlobalHandler() {
    	// Gives package classes the same possibly-null handler this class uses for its own
    	// reports.
    	return mGlobalExceptionHandler;
    }
    /** 获取这台手机的唯一身份标识 */
    private String getUuid() {
    	// Returns the static UUID, which stays null until loadClientUUID has run.
    	return mUUID;
    }
    /** 提供应用的classloader */
    ClassLoader getClassLoader() {
    	// Comes from the stored Context, so it is valid only after init.
    	return mContext.getClassLoader();
    }
    
    /* 通过本地服务发起UDP搜索 */
    private int localUdpsearch(String packagename){
    	// Shape shared by the int-returning local methods: the service's answer when the call
    	// succeeds, RESULT_SERVICE_UNATTACHED when no proxy is held, and RESULT_SERVICE_UNATTACHED
    	// again after a logged RemoteException. The caller cannot tell a failed remote call from a
    	// missing binding.
    	if (mLocalService != null) {
	    	try {
	        	Log.d("testpakage", packagename);
	    		return mLocalService.UdpSearch(packagename);
	    	} catch (RemoteException e) {
	    		ITALogger.e("Remote excute register error.", e);
	    	}
    	}else {
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localUdpControlDevice(String packagename,String uuid,Map<String, String> map){
  	  Bundle bundle = new Bundle();
  	  Iterator it = map.entrySet().iterator();
  	  if(map.size() > 0)
  	  {
  		while (it.hasNext()) {  
  	        Map.Entry entry = (Map.Entry) it.next();  
  	        bundle.putString(entry.getKey().toString(), entry.getValue().toString());  
  	       }  
  	  }
  	  if (mLocalService != null) {
  		  try {
			return mLocalService.userControlDevice(packagename, uuid, bundle);
		} catch (RemoteException e) {
			ITALogger.e("remote excute userControlDevice error", e);
		}
  	  }else
  	  {
  		  return RESULT_SERVICE_UNATTACHED;
  	  }
  	  return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localTryConnectDevice(String pakageName,ArrayList<String> adress,String onlyId){
    	// The address list travels inside a Bundle under the key "state".
    	Bundle bundle = new Bundle();
    	bundle.putStringArrayList("state", adress);
    	if (mLocalService != null) {
    		try {
    			return mLocalService.connectDeviceByMacroCloudRequest(pakageName, bundle, onlyId);
    		}catch (RemoteException e) {
    			ITALogger.e("Remote excute register error.", e);
			}
    	}else {
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    	
    }
    
    private int localBindDeviceByEasyLink(String packageName, String uuid, String macAdress, String deviceId){
    	if (mLocalService != null) {
    		try {
    			// The final RESULT_SERVICE_UNATTACHED after the catch is reached only when the
    			// remote call threw.
    			return mLocalService.bindDeviceByEasiLink(packageName, uuid, macAdress, deviceId);
    		}catch (RemoteException e) {
    			ITALogger.e("Remote excute register error.", e);
			}
    	}else {
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    /**
     * 注册服务：用户注册。
     * @param packagename 应用包名
     * @param username 用户账号，必填
     * @param password 用户密码，必填
     * @param phone 用户电话，可为null
     * @param email 用户邮箱，可为null
     * @return 注册返回码
     */
    private int localRegisterUser(String packagename,String username,String password,String phone,String email){
    	// phone and email may be null and are passed on unchanged.
    	if (mLocalService != null) {
	    	try {
	    		return mLocalService.registerUser(packagename,username, password,phone,email);
	    	} catch (RemoteException e) {
	    		ITALogger.e("Remote excute register error.", e);
	    	}
    	}else {
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    	
    }
    /**
     * 设置新密码
     * @param packagename 应用包名
     * @param account 用户账号
     * @param password 新密码
     * @return 设置新密码返回码
     */
    
    private int localSetNewPassword(String packagename, String account, String password) {
    	if(mLocalService != null)
    	{
    		try {
    			// Any return value from the service, including zero or a negative code, reaches
    			// the caller unchanged.
    			return mLocalService.userSetNewPassword(packagename, account, password);
    		}catch (RemoteException e) {
    			ITALogger.e("Remote excute register error.", e);
    		}
    	}else {
    		return RESULT_SERVICE_UNATTACHED;    		
    	}
    	return RESULT_SERVICE_UNATTACHED;  	
    }
    
    /**
     * Returns null both when unbound and after a RemoteException; the catch returns directly
     * instead of falling through.
     */
    private Map<String, String> localGetUpdateInfo(String packagename)
    {
    	
    	if (mLocalService != null) {
    		try {
        		return mLocalService.getUpdateInfo(packagename);
        	} catch (RemoteException e) {
        		ITALogger.e("remote excute getUserBoundDeviceList", e);
        		return null;
        	}
		}
    	return null;
    }
    
    /**
     * 连接服务：用户登录。
     * @param username 用户名，必填
     * @param password 密码，必填
     * @param type 用以区分登录类型（一键换码登录或普通登录），
     * @param uuid 本机的唯一身份标识
     * @param packageName 应用包名
     * @return 登录返回码
     */
    private int localUserLogin(String username,String password,String type,String uuid,String packageName){
    	if (mLocalService != null) {
	    	try {
	    		// Argument order differs from the other calls: credentials and type first, then
	    		// the install UUID, then the package name.
	    		return mLocalService.userLogin(username, password, type, uuid, packageName);
	    	} catch (RemoteException e) {
	    		ITALogger.e("Remote excute login error", e);
	    	}
    	}else{
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    

    private int localUserLogout(String packagename)
    {
    	if (mLocalService != null) {
    		try {
    			// The service's result is returned as is; there is no callback path for logout.
    			return mLocalService.userLogout(packagename);
    		} catch (RemoteException e) {
    			ITALogger.e("Remote excute logout error", e);
	    	}
    	}else {
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localBindDevice(String packagename,String deviceID)
    {
    	if (mLocalService != null) {
    		try {
    			// Sends the package name and the device identifier in that order.
    			return mLocalService.bindDevice(packagename,deviceID);
    		} catch (RemoteException e) {
    			ITALogger.e("Remote excute bindDevice error", e);
	    	}
    	}else {
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localDeviceBindUser(String packagename,String deviceID, String userId)
    {
    	if (mLocalService != null) {
    		try {
    			return mLocalService.bindDevice(packagename,deviceID);
    		} catch (RemoteException e) {
    			ITALogger.e("Remote excute bindDevice error", e);
	    	}
    	}else {
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localUnBindDevice(String packagename,String deviceID)
    {
    	if (mLocalService != null) {
    		try {
    			// Mirrors localBindDevice, using the unbind call of the interface.
    			return mLocalService.unBindDevice(packagename,deviceID);
    		} catch (RemoteException e) {
    			ITALogger.e("Remote excute unBindeDevice error", e);
	    	}
    	}else {
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localDeviceUnBindUser(String packagename,String deviceID, String userId)
    {
    	if (mLocalService != null) {
    		try {
    			return mLocalService.unBindDevice(packagename,deviceID);
    		} catch (RemoteException e) {
    			ITALogger.e("Remote excute unBindeDevice error", e);
	    	}
    	}else {
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    

    private int localRetakePassword(String packagename,String userAccount, String verifyCode, String nowpassword)
    {
    	if (mLocalService != null) {
	    	try {
	    		// nowpassword carries the caller's newPassword value.
	    		return mLocalService.retakePassword(packagename, userAccount, verifyCode, nowpassword);
	    	} catch (RemoteException e) {
	    		ITALogger.e("Remote excute retakePassword error", e);
	    	}
    	}else{
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localModifyPassword(String packagename,String userAccount,String oldPassword, String newPassword)
    {
    	if (mLocalService != null) {
	    	try {
	    		// Old and new passwords are forwarded in that order after the account.
	    		return mLocalService.modifyPassword(packagename, userAccount, oldPassword, newPassword);
	    	} catch (RemoteException e) {
	    		ITALogger.e("Remote excute modifyPassword error", e);
	    	}
    	}else{
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
	private boolean localIsServiceBind() {
		// Synchronous and local: no remote call is made.
		return mLocalService != null;
	}
    
    private String localIsUserLogin(String packagename,String userAccount){
    	if (mLocalService != null) {
	    	try {
	    		// A RemoteException falls through to null, the same value as the unbound case.
	    		return mLocalService.isUserLogin(packagename, userAccount);
	    	} catch (RemoteException e) {
	    		ITALogger.e("Remote excute isUserLogin error", e);
	    	}
    	}else{
    		return null;
    	}
    	return null;
    }
    
    private boolean localIsMacroCloudAvailable(String packagename)
    {
    	if (mLocalService != null) {
	    	try {
	    		// The remote boolean is returned directly; every failure path ends at false.
	    		return mLocalService.isMacroCloudAvailable(packagename);
	    	} catch (RemoteException e) {
	    		ITALogger.e("Remote excute isMacroCloud error", e);
	    	}
    	}
    	return false;
    }
    
    private int localHostDeviceBindGuestDevices(String packagename,String hostDeviceId,String guestDeviceId)
    {
    	if (mLocalService != null) {
	    	try {
	    		// Host and guest ids are forwarded unchanged after the package name.
	    		return mLocalService.hostDeviceBindGuestDevices(packagename, hostDeviceId, guestDeviceId);
	    	} catch (RemoteException e) {
	    		ITALogger.e("remote excute HostDeviceBindGuestDevice error ",e);
	    	}
    	}else{
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localHostDeviceUnbindGuestDevices(String packagename,String hostDeviceId,String guestDeviceId)
    {
    	if (mLocalService != null) {
	    	try {
	    		// Same fallbacks as the bind variant: RESULT_SERVICE_UNATTACHED when unbound or
	    		// after a remote error.
	    		return mLocalService.hostDeviceUnbindGuestDevices(packagename, hostDeviceId, guestDeviceId);
	    	} catch (RemoteException e) {
	    		ITALogger.e("remote excute HostDeviceUnbindGuestDevices error ",e);
	    	}
    	}else{
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localQueryUserBoundDeviceList(String packagename)
    {
    	if (mLocalService != null) {
	    	try {
	    		// The request number returned here is what userGetBindDeviceList registers its
	    		// callback under.
	    		return mLocalService.queryUserBoundDeviceList(packagename);
	    	} catch (RemoteException e) {
	    		ITALogger.e("remote excute queryUserBoundDeviceList error ",e);
	    	}
    	}else{
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    private int localQueryUserConfigurations(String packagename)
    {
    	if (mLocalService != null) {
	    	try {
	    		// Only the package name is sent.
	    		return mLocalService.queryUserConfigurations(packagename);
	    	} catch (RemoteException e) {
	    		ITALogger.e("remote excute queryUserConfigurations error ",e);
	    	}
    	}else{
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localQueryDeviceConfigurations(String packagename,String deviceId){
    	if (mLocalService != null) {
        	try {
        		return mLocalService.queryDeviceConfigurations(packagename, deviceId);
        	}catch (RemoteException e) {
        		// This log call records the message without the exception.
        		ITALogger.e("remote excute queryDeviceConfigurations error");
			}
    	}else {
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    /**
     * pageRow holds the page number passed in as pageNum, and the times are epoch milliseconds
     * already converted by the caller.
     */
    private int localQueryDeviceArgumentsHistoryByTime(String packagename,String userId,String deviceId,String argumentName,long startTime,long endTime,int pageSize,int pageRow){
    	if (mLocalService != null) {
        	try {
        		return mLocalService.queryDeviceArgumentsHistoryByTime(packagename, userId, deviceId, argumentName, startTime, endTime, pageSize, pageRow);
        	}catch (RemoteException e) {
        		ITALogger.e("remote excute queryDeviceArgumentsHistoryByTime error ");
			}
    	}else {
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localQueryDeviceArgumentsHistoryById(String packagename,String userId,String deviceId,String argumentName,int pageSize,int pageRow){
    	if (mLocalService != null) {
        	try {
        		// The same paging pair as the time-based query, with no time bounds.
        		return mLocalService.queryDeviceArgumentsHistoryById(packagename, userId, deviceId, argumentName, pageSize, pageRow);
        	}catch (RemoteException e) {
        		ITALogger.e("remote excute queryDeviceArgumentsHistoryById");
			}
    	}else {
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localUpLoadUserConfiguration(String packagename,ITAUserConfig userConfig)
    {
    	if (mLocalService != null) {
	    	try {
	    		// The log text names a different operation from the call made here.
	    		return mLocalService.upLoadUserConfiguration(packagename, userConfig);
	    	} catch (RemoteException e) {
	    		ITALogger.e("remote excute trapUserConfigurations error ", e);
	    	}
    	}else{
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }

    
    private int localUpLoadDeviceConfiguration(String packagename,String deviceId,ITADeviceConfig devicedInfo)
    {
    	if (mLocalService != null) {
	    	try {
	    		// devicedInfo is forwarded as the third argument of the service call.
	    		return mLocalService.upLoadDeviceConfiguration(packagename, deviceId, devicedInfo);
	    	} catch (RemoteException e) {
	    		ITALogger.e("remote excute uploadDeviceConfigurations error",e);
	    	}
    	}else{
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localUploadDeviceArguments(String packagename,String deviceId,Map bundle)
    {
    	if (mLocalService != null) {
	    	try {
	    		// The untyped Map is handed straight to the interface call.
	    		return mLocalService.uploadDeviceArguments(packagename, deviceId, bundle);
	    	} catch (RemoteException e) {
	    		ITALogger.e("remote excute uploadDeviceArguments ",e);
	    	}
    	}else{
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localUserControlDevice(String packagename,String deviceId,Map<String, String> map)
    {
    	  // Each key is copied with putString in map iteration order. An empty map gives an empty
    	  // Bundle, and a null map throws before the binding is checked.
    	  Bundle bundle = new Bundle();
    	  for (String key : map.keySet()) {
    	     bundle.putString(key, map.get(key));
    	   }
    	  if (mLocalService != null) {
    		  try {
    			return mLocalService.userControlDevice(packagename, deviceId, bundle);
    		} catch (RemoteException e) {
    			ITALogger.e("remote excute userControlDevice error", e);
    		}
    	  }else
    	  {
    		  return RESULT_SERVICE_UNATTACHED;
    	  }
    	  return RESULT_SERVICE_UNATTACHED;
    }

    private ITADeviceInfo[] localGetUserBoundDeviceListOnITA(String packagename){
    	if (mLocalService != null) {
    		try {
        		// The array from the service is returned as is; null marks the unbound and error
        		// cases.
        		return mLocalService.getUserBoundDeviceList(packagename);
        	} catch (RemoteException e) {
        		ITALogger.e("remote excute getUserBoundDeviceList", e);
        	}
		}
    	return null;
    }
    
    private int localGetUserBoundDeviceConfigurationVersion(String packagename,String deviceID) {
    	if (mLocalService != null) {
    		try {
        		// On a RemoteException this falls through to 0, the same as the unbound case.
        		return mLocalService.getUserBoundDeviceConfigurationVersion(packagename, deviceID);
        	} catch (RemoteException e) {
        		ITALogger.e("remote excute getUserBoundDeviceConfigurationVersion", e);
        	}
		}
    	return 0;
    }
    
    private int localGetDeviceBindDeviceList(String packagename,String deviceID)
    {
    	if (mLocalService != null) {
	    	try {
	    		// Forwards the package name and device id in that order.
	    		return mLocalService.getDeviceBindDeviceList(packagename, deviceID);
	    	} catch (RemoteException e) {
	    		ITALogger.e("remote excute getDeviceBindDeviceList", e);
	    	}
    	}else{
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localQueryBugCatchAmountByTime(String packagename,String userId,String deviceId,List<HashMap<String,Date>> dateList)
    {
    	  // Flattens the ranges into numbered keys plus a count. For two ranges the Bundle holds
    	  // start0, end0, start1 and end1 as epoch milliseconds, with size set to 2. An empty list
    	  // gives size 0. An entry without a start or end Date throws NullPointerException.
    	  Bundle bundle = new Bundle();
    	  int i = 0;
    	  for(HashMap<String,Date> hashMap:dateList){
    		  bundle.putLong("start"+i, hashMap.get("start").getTime());
    		  bundle.putLong("end"+i, hashMap.get("end").getTime());
    		  i++;
    	  }
    	  bundle.putInt("size", i);

    	  if (mLocalService != null) {
    		  try {
    			// The Bundle is built before the binding check, so malformed input throws even
    			// when the service is unbound.
    			return mLocalService.queryBugCatchAmountByTime(packagename, userId, deviceId, bundle);
    		} catch (RemoteException e) {
    			ITALogger.e("remote excute localQueryBugCatchAmountByTime",e);
    		}
    	  }else
    	  {
    		  return RESULT_SERVICE_UNATTACHED;
    	  }
    	  return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localUploadDeviceData(String packagename,Bundle bundle,String deviceId)
    {
    	if (mLocalService != null) {
    		try {
        		// The public method's uuid arrives here as deviceId and is sent before the Bundle.
        		return mLocalService.uploadDeviceData(packagename, deviceId, bundle);
        	} catch (RemoteException e) {
        		ITALogger.e("remote excute getDeviceBindDeviceList", e);
        	}
    	}else{
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localQueryAllDeviceConfiguration(String packagename, String deviceID) 
    {
    	if (mLocalService != null) {
    		try {
        		// The device id is forwarded with the package name; the result arrives through the
        		// callback.
        		return mLocalService.queryAllDeviceConfiguration(packagename, deviceID);
        	} catch (RemoteException e) {
        		ITALogger.e("remote excute getDeviceBindDeviceList", e);
        	}
    	}else{
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
	}
    
    private int localUniversalCommand(String packageName,String deviceId,int commandId,String requestBody){
    	if(mLocalService != null){
    		try{
    			// A RemoteException is printed to the standard error stream instead of going
    			// through the framework logger, and it still ends in RESULT_SERVICE_UNATTACHED.
    			return mLocalService.universalCommand(packageName, deviceId, commandId, requestBody);
    		}catch(RemoteException e){
    			e.printStackTrace();
    		}
    	}else{
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    
    
    private int localUserBindUser(String packageName,String userId){
    	if(mLocalService != null){
    		try {
    			// Same fallback pattern, with the stack trace printed on a remote failure.
    			return mLocalService.userBindUser(packageName, userId);
    		} catch (RemoteException e) {
				e.printStackTrace();
			}
    	}else{
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localUserUnBindUser(String packageName,String userId){
    	if(mLocalService != null){
    		try {
    			// Forwards the user id to be unbound, after the package name.
    			return mLocalService.userUnBindUser(packageName, userId);
    		} catch (RemoteException e) {
				e.printStackTrace();
			}
    	}else{
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    private int localQueryUserInfoByPhone(String packageName,String phone){
    	if(mLocalService != null){
    		try {
    			// The phone string is forwarded unchanged, after the package name.
    			return mLocalService.queryUserInfoByPhone(packageName, phone);
    		} catch (RemoteException e) {
				e.printStackTrace();
			}
    	}else{
    		return RESULT_SERVICE_UNATTACHED;
    	}
    	return RESULT_SERVICE_UNATTACHED;
    }
    
    /* 远程服务连接，核心通信处理 */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        /** 与远程服务的连接意外断开时执行 */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the proxy is cleared; mServiceBound stays true, so unbindToService still
            // releases the binding later. Requests then return RESULT_SERVICE_UNATTACHED until the
            // service connects again.
            mLocalService = null;
            ITALogger.w(name + " disconnect with service unexpectedly.");
            // Reports a lost service through the same handler method used when binding fails.
            if (mGlobalExceptionHandler != null) {
            	mGlobalExceptionHandler.onLocalServiceStartError();
            }
        }
        /** 这个方法在连接上服务之后执行，所以获取远程服务对象也是在这里进行的 */
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Wraps the binder in the interface proxy. The callback is registered next so the
			// service has a target for request results. Only a granted authority is reported here;
			// a denied check reports nothing. If a RemoteException occurs, the proxy stays set
			// even though the callback may not be registered.
			mLocalService = IITACloudLocalInterface.Stub.asInterface(service);
            try {
				mLocalService.registerClientMachineCallback(mRemoteCallback);
				if (mLocalService.isAuthority(mContext.getPackageName())) {
					if (mGlobalExceptionHandler != null) {
						mGlobalExceptionHandler.onAuthorityVerify(true);
					}
				}
			} catch (RemoteException e) {
				ITALogger.e("Register remote callback error.", e);
			}
            // Runs after the try, so the connection is logged even when registration or the
            // authority check failed.
            ITALogger.i(name + " bind to remote service." + mLocalService.toString());
		}
     };
     /* 回调接口的对象 用来接受远程包传递过来的Bundle 数据。*/
     private final ITACloudLocalServiceCallback mRemoteCallback = new ITACloudLocalServiceCallback(this);
     
	/**
	 * Private so the only way to get an instance is getInstance.
	 */
	private ITAMachine() {}
	
	/**
	 * Order matters. The context and handler must be stored before accessToService, which uses
	 * both. The UUID is loaded before binding, so it is ready for the first login. Only an offline
	 * state is reported at start, never an online one.
	 */
	private void init(Context context, ITAGlobalExceptionHandler handler) {
		Log.i("mReceiver", "init");
		mContext = context;
		mGlobalExceptionHandler = handler;
		configLogger();
		loadClientUUID();
		accessToService();
        if (!isNetworkConnected() && mGlobalExceptionHandler != null) {// 网络尚且未连接，需要等待广播开始通知
			mGlobalExceptionHandler.onNetworkStateChanged(false);
		}
	}

	/**
	 * The service is left before the exception handler is restored, so a crash during teardown is
	 * still logged by this engine.
	 */
	private void release() {
		exitFromService();
        resetLogger();
	}
	
	/* 将框架服务的异常捕获接管，此处记录日志 */
	private void configLogger() {
		// The previous handler is saved before this one replaces it, so resetLogger can restore it
		// and uncaughtException can pass crashes on. A second start finds this engine installed
		// and keeps the handler saved before it, or a crash would be passed to itself for ever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	/* 客户结束使用包，恢复异常接管 */
	private void resetLogger() {
		// Puts back the handler saved in configLogger. If none was saved, null is installed, which
		// leaves no default handler.
		Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false on every path, so each crash is logged and dumped here and
		// then passed to the saved handler when there is one.
		if (!handleException(thread, ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private  boolean handleException(Thread thread, Throwable ex) {
    	// Logs the throwable and dumps the logger, then reports it as unhandled so the previous
    	// handler still runs.
    	ITALogger.e("Deadly exception.", ex);
    	ITALogger.dump();
	    return false;
	}
	
	private void accessToService() {
		// The code comes from the app's manifest meta-data. A missing or empty value reports a
		// failed authority check and skips both starting and binding the service.
		final String authority = getApplicationAuthorizationCode(mContext); 
		if (TextUtils.isEmpty(authority)) {
			if (mGlobalExceptionHandler != null) {
				mGlobalExceptionHandler.onAuthorityVerify(false);
			}
			ITALogger.e("Not find a vailid authority of this application.");
			return ;
		}
		// The service is started explicitly as well as bound, so it keeps running on its own terms
		// instead of ending with this binding. The extras carry the authority code and the package
		// name.
		Intent intent = new Intent(mContext, ITACloudLocalService.class);
		intent.setAction(ITACloudLocalService.ACTION_START);
		intent.putExtra(ITAParameters.EXTRA_AUTHORITY, authority);
		intent.putExtra(ITAParameters.EXTRA_APP_PACKAGENAME, mContext.getPackageName());
		mContext.startService(intent);
		// BIND_AUTO_CREATE creates the service if needed, BIND_ABOVE_CLIENT ranks the service
		// above this app for the system, and BIND_IMPORTANT raises its priority. bindService
		// returns false when the service cannot be bound, and that is reported as a start error.
		mServiceBound = mContext.bindService(intent, mServiceConnection,
				Context.BIND_AUTO_CREATE | Context.BIND_ABOVE_CLIENT | Context.BIND_IMPORTANT);
		if (!mServiceBound) {
			if (mGlobalExceptionHandler != null) {
				mGlobalExceptionHandler.onLocalServiceStartError();
			}
			ITALogger.e("Cannot bind to local service, may not started."); 
		}
	}
	
	private void startAlarm(){
		String authority = getApplicationAuthorizationCode(mContext); 
		Intent intent = new Intent(mContext, ITACloudLocalService.class);
		intent.setAction(ITACloudLocalService.ACTION_RESTART);
		intent.putExtra(ITAParameters.EXTRA_AUTHORITY, authority);
		intent.putExtra(ITAParameters.EXTRA_APP_PACKAGENAME, mContext.getPackageName());
		PendingIntent restartIntent = PendingIntent.getService(mContext, 0, intent, 0); 
		long firstTime = SystemClock.elapsedRealtime();  
		AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE); 
		// 5秒后开始，每30秒重复一次
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime+5*1000,30*1000, restartIntent);
	}
	
	/**
	 * 撤销定时器（alarmManager）
	 * 
	 * */
	public void cancleAlarmManager(){
		// Rebuilds the PendingIntent for the restart action. Intent matching ignores extras, so
		// the authority and package values do not affect which alarm is found; the component,
		// action and request code 0 decide the match before cancel removes it.
		String authority = getApplicationAuthorizationCode(mContext); 
		Intent intent = new Intent(mContext, ITACloudLocalService.class);
		intent.setAction(ITACloudLocalService.ACTION_RESTART);
		intent.putExtra(ITAParameters.EXTRA_AUTHORITY, authority);
		intent.putExtra(ITAParameters.EXTRA_APP_PACKAGENAME, mContext.getPackageName());
		PendingIntent restartIntent = PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE); 
		am.cancel(restartIntent);
		
	}


	/** 获取开发者项目包的实名制授权码，是项目包私有的。 */
	private String getApplicationAuthorizationCode(Context context) {
		// Reads the application's meta-data bundle. null is returned when there is no bundle, when
		// the key is absent, or when the package cannot be found.
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData.getString(ITAParameters.METADATA_APP_AUTHORITY);
			}
		} catch (PackageManager.NameNotFoundException e) {
			ITALogger.w("Application authorization code not found: Invalid context");
		}
		return null;
	}

	/** 脱离框架服务，撤销注册，关闭管理器绑定，停止服务 */
	private void exitFromService() {
		// The binding is dropped first; the stop request then goes through startService with the
		// STOP action and the package name.
		unbindToService();
		Intent intent = new Intent(mContext, ITACloudLocalService.class);
		intent.setAction(ITACloudLocalService.ACTION_STOP);
		intent.putExtra(ITAParameters.EXTRA_APP_PACKAGENAME, mContext.getPackageName());
		mContext.startService(intent);
	}
	
	/** 解绑远程服务，释放本地服务绑定连接 */
	private void unbindToService() {
		// The callback is unregistered while the proxy is still held, before the reference is
		// cleared.
		if (mLocalService != null) {
			try {
				mLocalService.unregisterClientMachineCallback(mRemoteCallback);
			} catch (RemoteException e) {
				ITALogger.e("Unregister remote callback error.", e);
			}
			mLocalService = null;
		}
		// A binding that lost its service, or that has not connected yet, is still released.
		if (mServiceBound) {
			// The flag is cleared before unbindService, so a second call does not unbind again.
			mServiceBound = false;
			mContext.unbindService(mServiceConnection);
			ITALogger.i(mContext.getPackageName() + " unbind to remote service.");
		}
	}
	
	/**
	 * 判断当前手机是否有可用的数据连接（无论wifi还是gprs）
	 */
	private boolean isNetworkConnected() {
		// A connection counts only when the active network is both available and connected; no
		// active network gives false.
		ConnectivityManager connectivityManager = (ConnectivityManager)
				mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();// 获取当前活动的网络连接状况
		return info != null && info.isAvailable() && info.isConnected();
	}

	/**读取或生成本机的UUID*/
	private void loadClientUUID() {
		// The UUID lives in the default shared preferences under the key identity.
		final String PREFS_UUID = "identity";
		final String DEFAULT_UUID = null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		String uuid = prefs.getString(PREFS_UUID, DEFAULT_UUID);
		// 假如设置里标识映射没有对应的值，说明这个手机标识还没有，需要随机生成，并存入设置
		if (uuid == DEFAULT_UUID) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString(PREFS_UUID, uuid).apply();
		}
		mUUID = uuid;
		ITALogger.debug("UUID: " + mUUID);
	}

    /**
     * Listener method for a successful first-time configuration; it does nothing with the ssid.
     */
    @Override
    public void onConfigSuccess(String ssid) {
    }

    /**
     * Listener method for a failed first-time configuration; it is also empty.
     */
    @Override
    public void onConfigError(String ssid) {
    }
	

}
