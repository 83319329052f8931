package com.elsatix.cloud.framework.protocol;

import android.os.Bundle;

import com.elsatix.cloud.framework.ITAParameters;
import com.elsatix.cloud.framework.util.ITALogger;
import com.elsatix.cloud.framework.util.ITAPacketCodec;
import com.elsatix.cloud.framework.util.ITAUtilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Builds outgoing frames and parses incoming ones. One output buffer is shared by all pack calls,
 * so it is only touched inside the synchronized block and reset before each use.
 */
public class ITADataFrameFactory {

    private ITAKeyCache mKeyCache;
    private ITAPacketCodec mCodec;
    private ByteArrayOutputStream mByteBuffer;

    /**
     * create instance of frame factory by the key cache that is
     * used to encrypted/decrypted frame.
     * @param secureKey key cache representing cryptogram used.
     */
    public ITADataFrameFactory(ITAKeyCache secureKey){
        mKeyCache = secureKey;

        mCodec = new ITAPacketCodec(ITAParameters.ALGORITHM, ITAParameters.BLOCK_MODE);
        mCodec.setIV(mKeyCache.getDefaultIV());

        mByteBuffer = new ByteArrayOutputStream();
    }

    /**
     * create a data frame byte array with header and content, which
     * can send directly by socket, based on Command and associated device.
     *
     * @param info associated device of command.
     * @param command command to be packed.
     * @return byte array for content of data frame.
     */
    public byte[] pack(ITAChannelInfo info, ITACommandHolder command){
    	return pack(info, command, info.getIpAddress());
    }
    
    public byte[] pack(ITAChannelInfo info, ITACommandHolder command, String ip){

        // transform content of Data frame from <code>Command</code>
        synchronized(mByteBuffer){
            mByteBuffer.reset();

            // Each command packed gets the channel's next serial, so replies can be matched to it.
            // set up dynamic serial number for current command
            command.setSerialNumber(info.sequensor());

            // a simple log info as a informated command to be sent
            ITALogger.debug("comand to send with tag=" + Integer.toHexString(command.getTag())
            		+ ", data=" + new String(command.getData()));

            try{
                byte[] frameByteArray;

                // step 1 : transport object to serial data information
                // wirte tag and sequence to byte buffer.
                mByteBuffer.write(command.getTag() >> 8);
                mByteBuffer.write(command.getTag());
                mByteBuffer.write(command.getSerialNumber() >> 8);
                mByteBuffer.write(command.getSerialNumber());
                mByteBuffer.write(command.getFlag());
                mByteBuffer.write(info.getPaddingBytes());
                // The plain frame is tag (2), serial (2), flag (1), padding (1), then data: 6 +
                // data length bytes.
                mByteBuffer.write(command.getData());

                // create byte array for data frame and then check
                // if encrypting is turned on (both sides are ok)
                frameByteArray = mByteBuffer.toByteArray();
                if(info.isSecurity()){
                    // choose which cryptogram key should be used
                    byte[] secureKey = info.usePrivateKey() ?
                    		mKeyCache.getKeyWithIp(ip) : mKeyCache.getPublicKey();

                    // the encrypted frame replaces the plain one
                    byte[] encrypted = encryptDateFrame(frameByteArray, secureKey);
                    // A null from the codec becomes an IOException, so the catch below returns
                    // null.
                    if(encrypted == null){
                        ITALogger.e("encrypt data error.");
                        throw new IOException();
                    }
                    frameByteArray = encrypted;
                }

                // step 2 : create data frame with header.
                mByteBuffer.reset();

                // write synchronous head as a flag is also a type of stream.
                mByteBuffer.write(ITAParameters.SYNC_HEAD);
                // Example: a 16-byte frame body gives 21, written as 0x00, 0x15. Only 16 bits fit,
                // so larger lengths wrap.
                int length = ITAParameters.PROTOCOL_UNENCRYPT_LEN + frameByteArray.length;
                // write data frame length in high then low.
                mByteBuffer.write(length >> 8);
                mByteBuffer.write(length);
                // write data frame flag.
                mByteBuffer.write(info.getFlag());
                mByteBuffer.write(frameByteArray);
            }
            catch(IOException e){
                ITALogger.e("Fail to generate a data frame.", e);
                // Null means no frame was built; callers must check before sending.
                return null;
            }

            return mByteBuffer.toByteArray();
        }
    }

    /**
     * encrypted data frame.
     * @param raw Data frame to be encrypted.
     * @param key secure key stored locally.
     * @return encrypted data.
     */
    private byte[] encryptDateFrame(byte[] raw, byte[] key){
        return mCodec.encrypt(raw, key);
    }

    /**
     * parse the byte array under "cmdBytes" to an ITACommandHolder, stored back
     * into the bundle under "command"; "cmdBytes" is removed on success.
     *
     * @param data bundle holding the received frame bytes.
     * @return true if parsed, false if the data packet is illegal.
     */
    public boolean unpack(Bundle data){
        try{
            // step 1 : create wrapper for original byte array, which represent data frame.
            byte[] cmdBytes = data.getByteArray(ITAParameters.EXTRA_COMMAND_BYTES);
            String ipAddress = data.getString(ITAParameters.EXTRA_IP_ADDRESS);

            // A missing "cmdBytes" entry makes wrap throw, which ends as a false return.
            ByteBuffer wrapper = ByteBuffer.wrap(cmdBytes);
            ITALogger.debug("Decrypted data={" + ITAUtilities.bytesToHexString(cmdBytes, " ") + "}, length=" + cmdBytes.length);

            // step 2 : skip the leading two bytes.
            wrapper.getShort(); // must be used

            // step 3 : parse remnant data to standard ITACommandHolder object.
            data.putParcelable(ITAParameters.EXTRA_COMMAND_HOLDER, restoreCommandHolder(wrapper));
            // The raw bytes are removed only after parsing succeeds; on failure the bundle keeps
            // them.
            data.remove(ITAParameters.EXTRA_COMMAND_BYTES);

            return true;
        }
        catch(Exception e){
            ITALogger.w("Illegal data packet");
        }

        return false;
    }

    /**
     * skip four header bytes of the frame.
     * @param data byte buffer of the frame.
     */
    private void skipHeaderBytes(ByteBuffer data) throws IllegalArgumentException{
        data.position(data.position() + ITAParameters.PROTOCOL_PREFIX_LEN);
    }

    private int getProtocolVersion(ByteBuffer data){
        return data.getShort();
    }

    private byte[] pickSecureKey(int flag, String ipAddress){
        return (flag & ITAProtocol.MARK_PRIVATE_KEY) != 0 ?
        		mKeyCache.getKeyWithIp(ipAddress) : mKeyCache.getPublicKey();
    }

    /**
     * get raw data from <code>ByteBuffer</code> and decrypted it.
     * @param frame
     * @param secureKey
     * @return
     */
    private ByteBuffer decryptFrameToBuffer(ByteBuffer frame, byte[] secureKey){
        byte[] content = new byte[frame.remaining()];

        frame.get(content);

        // decrypt data frame to parse original content of source
        content = mCodec.decrypt(content, secureKey);

        return ByteBuffer.wrap(content);
    }

    /**
     * resotre a <code>ITACommandHolder</code>, which represents that all elements extracted
     * from data frame about a special format byte array.
     * @param buffer
     * @return
     */
    private ITACommandHolder restoreCommandHolder(ByteBuffer buffer){
        // skip two leading bytes
        buffer.getShort();
        // The masks read values as unsigned: flag byte 0xFF gives 255, not -1, and tag 0xf110
        // gives 61712, not -3824.
        int flag = buffer.get() & 0xff,
            tag = 0xffff & buffer.getShort(),
            sn = 0xffff & buffer.getShort();
        // The incoming layout after the skipped bytes is flag (1), tag (2), serial (2), id (2),
        // then data. That needs at least 11 bytes, counting unpack's skip.
        byte[] id = new byte[2];
        buffer.get(id);

        ITACommandHolder command = new ITACommandHolder(ITAUtilities.transformBytesToIdentity(id));
        command.setSerialNumber(sn);
        command.setFlag(flag);
        command.setTag(tag);

        // All remaining bytes become the data; an empty remainder gives an empty array.
        byte[] tails = new byte[buffer.remaining()];
        buffer.get(tails);
        command.setData(tails);

        return command;
    }

    /**
     * test whether a frame can be encrypted.
     * @param flag of local key
     * @return
     */
    private boolean testFrameEncrypted(int flag){
        return (flag & (ITAProtocol.MARK_SUPPORT_CRYPTOGRAM)) != 0 &&
    			(flag & ITAProtocol.MARK_ENABLE_CRYPTOGRAM) != 0;
    }
}
