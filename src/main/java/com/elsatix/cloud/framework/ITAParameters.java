/*
 * Holds the constants shared across the SDK: cipher settings (AES in CBC mode with PKCS5 padding,
 * switched by a boolean flag), a two-byte sync header, UDP and TCP ports, the server host and
 * broadcast address, intervals and timeouts, string keys for extras, packet layout lengths and
 * input length limits. It has no methods or instance state, and every field is public static
 * final. PROTOCOL_MAX_LENGTH is 1<<16, which evaluates to 65536. The timing values are in
 * milliseconds, so DEFAULT_INTERVAL means 20 seconds and both 5000 values mean 5 seconds.
 */
package com.elsatix.cloud.framework;

/**
 * @describe SDK通用参数常量
 */

public class ITAParameters {

    //是否开启加密传输
    public static final boolean ENABLE_CRYPTOGRAPH = true;
    //加密算法
    public static final String ALGORITHM = "AES";
    //传输模式
    public static final String BLOCK_MODE = "CBC/PKCS5PADDING";
    //发送同步帧头
    public static final byte[] SYNC_HEAD = {(byte) 0xFA,(byte) 0xFA};

    //设备的操作系统类型
    public static final int OS_ANDROID = 0;

    //设备议默认信息码
    public static final int PROTOCOL_DEFAULT_INFO = 0xFFFF;

    //udp开放的本地端口
    public static final int MICRO_RECEIVE_PORT = 8091;

    //发送UDP广播的端口
    public static final int MICRO_SEND_PORT = 8888;
    //连接宏设备的端口
    public static final int MACRO_PORT = 16789;

    //与服务器通信的域名或者IP
    public static final String TCP_HOST = "www.cloud-server.example";

    //UDP广播地址
    public static final String UDP_BROADCAST_HOST = "255.255.255.255";

    //在网络请求中向服务其请求的时间间隔，单位毫秒。
    public static final int DEFAULT_INTERVAL = 20000;

    //发现设备的时间间隔
    public static final int DEVICE_FOUND_INTERVAL = 5000;

    //默认的指令超时间隔，单位毫秒
    public static final int DEFAULT_MACRO_TIMEOUT = 5000;


    //APP授权的权限字段
    public static final String EXTRA_AUTHORITY = "authority";
    //回传的鉴权结果
    public static final String EXTRA_RESULT = "result";
    //设备IP地址
    public static final String EXTRA_IP_ADDRESS = "ipAddress";
    //发起包的端口
    public static final String EXTRA_SENDER_PORT = "senderPort";
    //设备ID
    public static final String EXTRA_DEVICE_ID = "deviceId";
    //设备序列号
    public static final String EXTRA_SERIAL_NUMBER = "serial";
    //具体的指令数据对象
    public static final String EXTRA_COMMAND_HOLDER = "command";
    //APP的包名
    public static final String EXTRA_APP_PACKAGENAME = "packagename";
    //指令data数组
    public static final String EXTRA_COMMAND_BYTES = "cmdBytes";

    /**
     * As a compile-time constant String, this value is inlined into classes that use it, so
     * changing it requires recompiling those classes as well.
     */
    public static final String METADATA_APP_AUTHORITY = "ITAAppAuthority";

    //数据包标记位长度
    public static final int PROTOCOL_PREFIX_LEN = 4;
    //加密时，数据保留明文长度
    public static final int PROTOCOL_UNENCRYPT_LEN = 5;
    //表示报头ID的的位数
    public static final int PROTOCOL_ID_LEN = 8;
    //数据包的大小块最大不能超过65536位
    public static final int PROTOCOL_MAX_LENGTH = 1<<16;
    //与服务器连接的地址
    public static final String CLOUD_CONNECTION = "cloudStubAddress";

    //最大用户名字数
    public static final int MAX_USERNAME_COUNT = 20;
    //最大邮箱字数
    public static final int MAX_EMAIL_COUNT = 50;
    //最大密码字数
    public static final int MAX_PASSWORD_COUNT = 40;

}
