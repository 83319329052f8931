/*
 * Splits binary frames laid out as a prefix holding a length field, then data, then a suffix
 * holding a check field, from a byte array (parse) or an InputStream (pick, or pickAndAutoResync
 * after scanning for a sync pattern). Each path fills the one shared mFrameBuffer while holding
 * its lock. It decodes the length field, adds mLengthAdjustment to get the data length, and stores
 * mDataLength and mFrameLength. The getters copy slices of that buffer at offsets computed from
 * those lengths. They throw until a decode has finished, because mFrameBufferEnabled is set true
 * only at the end of a decode.
 */
package com.elsatix.cloud.framework.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ITALengthFieldBasedFramePicker {

	private final ByteOrder mByteOrder;
	private final int mMaxFrameLength;
	private final int mLengthFieldOffset;
	private final int mLengthFieldLength;
	private final int mLengthAdjustment;
	private final int mLengthFieldEndOffset;
	/**
	 * Number of bytes from the frame start to the first data byte; the length field must fit
	 * inside it.
	 */
	private final int mPrefixLength;
	/**
	 * Number of bytes after the data; the check field sits at mCheckFieldOffset within them.
	 */
	private final int mSuffixLength;
	private final int mCheckFieldOffset;
	private final int mCheckFieldLength;
	/**
	 * Holds the current frame. It also serves as the lock for every decode path, so two decodes
	 * never interleave their writes.
	 */
	private final ByteBuffer mFrameBuffer;

	private int mDataLength;
	private long mFrameLength;
	/**
	 * Set false at the start of a decode and true at its end, so a decode that throws leaves the
	 * getters refusing to read.
	 */
	private boolean mFrameBufferEnabled;
	/**
	 * Scratch array of mMaxFrameLength bytes. The stream reads go through it, and it is also the
	 * sliding window for the sync search.
	 */
	private byte[] mBuffer;	

	/**
	 * With no prefix length given, the prefix ends right after the length field: offset 2 and
	 * length 2 give a 4-byte prefix, with no suffix.
	 */
	public ITALengthFieldBasedFramePicker(
			ByteOrder byteOrder, int maxFrameLength, int lengthFieldOffset,
			int lengthFieldLength, int lengthAdjustment) {
		this(byteOrder, maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, lengthFieldOffset + lengthFieldLength, 0, 0, 0);
	}

	public ITALengthFieldBasedFramePicker(
			ByteOrder byteOrder, int maxFrameLength, int lengthFieldOffset,
			int lengthFieldLength, int lengthAdjustment,
			int prefixLength) {
		this(byteOrder, maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, prefixLength, 0, 0, 0);
	}
	
	/**
	 * The prefix ends right after the length field, and the check field starts at offset 0 of the
	 * suffix.
	 */
	public ITALengthFieldBasedFramePicker(
			ByteOrder byteOrder, int maxFrameLength, int lengthFieldOffset,
			int lengthFieldLength, int lengthAdjustment,
			int suffixLength, int checkFieldLength) {
		this(byteOrder, maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, lengthFieldOffset + lengthFieldLength, suffixLength, 0, checkFieldLength);
	}

	public ITALengthFieldBasedFramePicker(
			ByteOrder byteOrder, int maxFrameLength, int lengthFieldOffset,
			int lengthFieldLength, int lengthAdjustment,
			int prefixLength, int suffixLength, int checkFieldOffset, int checkFieldLength) {

		if (byteOrder == null) {
			throw new NullPointerException("byteOrder");
		}

		if (maxFrameLength <= 0) {
			throw new IllegalArgumentException(
					"maxFrameLength must be a positive integer: " +
							maxFrameLength);
		}

		if (lengthFieldOffset < 0) {
			throw new IllegalArgumentException(
					"lengthFieldOffset must be a non-negative integer: " +
							lengthFieldOffset);
		}
		
		if (prefixLength < 0) {
			throw new IllegalArgumentException(
					"prefixLength must be a non-negative integer: " +
							prefixLength);
		}
		
		if (suffixLength < 0) {
			throw new IllegalArgumentException(
					"suffixLength must be a non-negative integer: " +
							suffixLength);
		}

		if (checkFieldOffset < 0) {
			throw new IllegalArgumentException(
					"checkFieldOffset must be a non-negative integer: " +
							checkFieldOffset);
		}
		
		if (checkFieldLength < 0) {
			throw new IllegalArgumentException(
					"checkFieldLength must be a non-negative integer: " +
							checkFieldLength);
		}

		// Written as a subtraction, this requires lengthFieldOffset + lengthFieldLength <=
		// prefixLength; offset 2, length 2 and prefix 3 fail because 2 > 1.
		if (lengthFieldOffset > prefixLength - lengthFieldLength) {
			throw new IllegalArgumentException(
					"prefixLength (" + prefixLength + ") " +
							"must be equal to or greater than " +
							"lengthFieldOffset (" + lengthFieldOffset + ") " +
							"+ lengthFieldLength (" + lengthFieldLength + ").");
		}

		if (checkFieldOffset > suffixLength - checkFieldLength) {
			throw new IllegalArgumentException(
					"suffixLength (" + suffixLength + ") " +
							"must be equal to or greater than " +
							"checkFieldOffset (" + checkFieldOffset + ") " +
							"+ checkFieldLength (" + checkFieldLength + ").");
		}

		// Guarantees that a frame with zero data bytes still fits the buffers.
		if (maxFrameLength < prefixLength + suffixLength) {
			throw new IllegalArgumentException(
					"maxFrameLength (" + maxFrameLength + ") " +
							"must be equal to or greater than " +
							"prefixLength (" + prefixLength + ") " +
							"+ suffixLength (" + suffixLength + ").");
		}

		this.mByteOrder = byteOrder;
		this.mMaxFrameLength = maxFrameLength;
		this.mLengthFieldOffset = lengthFieldOffset;
		this.mLengthFieldLength = lengthFieldLength;
		this.mLengthAdjustment = lengthAdjustment;
		this.mLengthFieldEndOffset = lengthFieldOffset + lengthFieldLength;
		this.mPrefixLength = prefixLength;
		this.mSuffixLength = suffixLength;
		this.mCheckFieldOffset = checkFieldOffset;
		this.mCheckFieldLength = checkFieldLength;
		
		this.mBuffer = new byte[this.mMaxFrameLength];
		
		this.mFrameBuffer = ByteBuffer.allocate(this.mMaxFrameLength);
		this.mFrameBuffer.order(mByteOrder);	
	}
	
	public void parse(byte[] data) {
		parse(data, 0, data.length);
	}
	
	/**
	 * The whole input must fit the fixed-size buffer; bytes past the declared frame length are
	 * kept but hidden by the limit set below.
	 */
	public void parse(byte[] data, int offset, int length)
	{
		if (length > this.mMaxFrameLength) {
			throw new IllegalArgumentException(
					"The frame is too long. "
							+ "frameLength=" + length + ", "
							+ "maxLength=" + this.mMaxFrameLength);
		}
		
		synchronized (this.mFrameBuffer) {
			this.mFrameBufferEnabled = false;
			this.mFrameBuffer.clear();
			this.mFrameBuffer.put(data, offset, length);
			this.mFrameBuffer.rewind();
			// The length field is decoded in place at its offset; getUnadjustedFrameLength
			// advances the position past it.
			this.mFrameBuffer.position(this.mLengthFieldOffset);
			long unadjustedFrameLength = getUnadjustedFrameLength(this.mFrameBuffer);
			long dataLength = unadjustedFrameLength + this.mLengthAdjustment;
			// For example, a max of 64, a prefix of 4 and a suffix of 2 allow data lengths from 0
			// to 58.
			if (dataLength < 0
					|| dataLength > this.mMaxFrameLength - this.mPrefixLength - this.mSuffixLength) {
				throw new IllegalArgumentException(
						"Invalid frame data length. "
								+ "dataLength=" + dataLength + ", "
								+ "maxLength=" + this.mMaxFrameLength);
			}
			this.mDataLength = (int) dataLength;
			this.mFrameLength = this.mPrefixLength + this.mDataLength + this.mSuffixLength;
			// A frame shorter than its length field declares is rejected, not read with stale bytes.
			if (this.mFrameLength > length) {
				throw new IllegalArgumentException(
						"Incomplete frame. "
								+ "frameLength=" + this.mFrameLength + ", "
								+ "length=" + length);
			}
			// Bounds all later getter reads to this frame.
			this.mFrameBuffer.limit((int) this.mFrameLength);
			this.mFrameBufferEnabled = true;
		}
	}

	/**
	 * Blocks until one whole frame has been read; it throws IOException if the stream ends
	 * part-way through.
	 */
	public void pick(InputStream stream) throws IOException
	{
		synchronized (this.mFrameBuffer) {
			this.mFrameBufferEnabled = false;
			this.mFrameBuffer.clear();
			decodeWithDirtyBufferLocked(stream, 0);
			this.mFrameBufferEnabled = true;
		}
	}

	/**
	 * Reads single bytes into mBuffer until bytesToSync appears consecutively, then reads the
	 * frame that follows, with the sync bytes stored as its first bytes.
	 */
	public void pickAndAutoResync(InputStream stream, byte[] bytesToSync, Socket client, boolean quit) throws IOException
	{
		synchronized (this.mFrameBuffer) {
			this.mFrameBufferEnabled = false;
			this.mFrameBuffer.clear();

			// Limits the window so that indexing into mBuffer stays in range.
			int maxTry = this.mBuffer.length - bytesToSync.length;

			// pointToBuffer is the byte being compared, pointToRead is the last byte stored, and
			// pointToSync counts how many sync bytes have matched so far.
			int pointToBuffer = 0;
			int pointToRead = -1;
			int pointToSync = 0;

			// read byte by byte until the sync bytes have been matched in a row
			while (null != client.getInputStream() && !Thread.currentThread().isInterrupted() && !quit
					&& !client.isInputShutdown()) {

				if (pointToBuffer > pointToRead) {
					// The end of the stream is told by the int that read returns; a data byte 0xFF
					// is -1 only once it is cast.
					int read = stream.read();
					if (read == -1) {
						break;
					}
					this.mBuffer[++pointToRead] = (byte) read;
					Log.v("pickAndAutoResync", "" + this.mBuffer[pointToRead]);
				}

				if (this.mBuffer[pointToBuffer] != bytesToSync[pointToSync]) {
					// Restarts one byte after where this match attempt began. With sync {A,B} and
					// input A A B, the second A fails against B, and comparison restarts at index
					// 1, which then matches A, B.
					pointToBuffer = pointToBuffer - pointToSync + 1;
					pointToSync = 0;

					// When the window is full, the stored bytes are dropped and the next byte goes
					// to index 0.
					if (pointToRead >= maxTry) {
						pointToBuffer = 0;
						pointToRead = -1;
						Log.v("pickAndAutoResync", "mBuffer[pointToBuffer] != bytesToSync[pointToSync]");
					}
					continue;
				}
				
				if (++pointToSync < bytesToSync.length) {
					pointToBuffer++;
					Log.v("pickAndAutoResync", "++pointToSync < bytesToSync.length");
					continue;
				}
				
				Log.v("pickAndAutoResync", "break");
				break;
			}

			// Returns without reading a frame.
			if (quit) {
				this.mFrameBufferEnabled = true;
				return;
			}

			// The sync bytes count as the first bytes of the frame, so only lengthFieldOffset
			// minus their length head bytes are read next.
			this.mFrameBuffer.put(bytesToSync);
			decodeWithDirtyBufferLocked(stream, bytesToSync.length);
			this.mFrameBufferEnabled = true;
		}
	}
	
	/**
	 * offset is the number of head bytes already in mFrameBuffer; the caller must hold the
	 * mFrameBuffer lock.
	 */
	private void decodeWithDirtyBufferLocked(InputStream stream, int offset) throws IOException {
		int read = fill(stream, this.mBuffer, 0, this.mLengthFieldOffset - offset);
		this.mFrameBuffer.put(this.mBuffer, 0, read);
		
		decodeAfterSync(stream, this.mBuffer);
	}
	
	/**
	 * The mark and reset let the length field be decoded from where it was written. Decoding moves
	 * the position to the end of the field, so the remaining parts are appended after it.
	 */
	private void decodeAfterSync(InputStream stream, byte[] buffer) throws IOException {
		int read = fill(stream, buffer, 0, this.mLengthFieldLength);
		this.mFrameBuffer.mark();
		this.mFrameBuffer.put(buffer, 0, read);

		this.mFrameBuffer.reset();
		long unadjustedframeLength = getUnadjustedFrameLength(this.mFrameBuffer);
		long dataLength = unadjustedframeLength + this.mLengthAdjustment;

		// A length out of range means the stream cannot be read on in step, so it fails as an
		// IOException, which ends the reader as a broken stream does.
		if (dataLength < 0
				|| dataLength > this.mMaxFrameLength - this.mPrefixLength - this.mSuffixLength) {
			// Leaves lengths that point to the end of the length field; mFrameBufferEnabled stays
			// false, so the getters still throw.
			this.mDataLength = 0;
			ITALogger.e("too long frame data with length=" + unadjustedframeLength);
			mFrameLength = mLengthFieldOffset + mLengthFieldLength;
			throw new IOException("Invalid frame data length. dataLength=" + dataLength);
		}
		this.mDataLength = (int) dataLength;

		read = fill(stream, buffer, 0, this.mPrefixLength - this.mLengthFieldEndOffset);
		this.mFrameBuffer.put(buffer, 0, read);
		read = fill(stream, buffer, 0, this.mDataLength);
		this.mFrameBuffer.put(buffer, 0, read);
		read = fill(stream, buffer, 0, this.mSuffixLength);
		this.mFrameBuffer.put(buffer, 0, read);
		// Sets the limit to the frame end and the position to 0, which the getters rely on.
		this.mFrameBuffer.flip();
		
		this.mFrameLength = this.mPrefixLength + this.mDataLength + this.mSuffixLength;
	}
	
	/**
	 * Loops because read may return fewer bytes than asked for. A length of zero or less returns 0
	 * without reading.
	 */
	private int fill(InputStream stream, byte[] buffer, int offset, int length) throws IOException
	{
		int total = 0;
		int count;
		while (total < length) {
			count = stream.read(buffer, offset + total, length - total);
			if (count < 0) {
				throw new IOException("End of stream");
			}
			total += count;
		}

		return total;
	}

	/**
	 * Reads from the current position and advances it by mLengthFieldLength bytes, masking so that
	 * values are unsigned.
	 */
	private long getUnadjustedFrameLength(ByteBuffer buf) {
		long frameLength;
		switch (this.mLengthFieldLength) {
		case 1:
			frameLength = buf.get() & 0xff;
			break;
		case 2:
			frameLength = buf.getShort() & 0xffff;
			break;
		case 3:
			// Big endian bytes 01 02 03 give 0x010203. Little endian reads the low 16 bits first,
			// so bytes 03 02 01 give the same value.
			if (this.mByteOrder == ByteOrder.BIG_ENDIAN) {
				frameLength = (long) ((buf.get() & 0xff) << 16)
						| buf.getShort() & 0xffff;
			} else {
				frameLength = buf.getShort() & 0xffff | (buf.get() & 0xff) << 16;
			}
			break;
		case 4:
			frameLength = buf.getInt() & 0xffffffffL;
			break;
		case 8:
			// This value is not masked, so it is read as signed.
			frameLength = buf.getLong();
			break;
		default:
			throw new IllegalArgumentException(
					"unsupported lengthFieldLength: " + this.mLengthFieldLength
							+ " (expected: 1, 2, 3, 4, or 8)");
		}
		return frameLength;
	}
	
	private void getSpecificField(byte[] buffer, int offset, int position, int length) {
		if (!this.mFrameBufferEnabled) {
			throw new IllegalStateException("Decoder has not decoded successfully yet");
		}
		
		// Checks only the destination's room. A read that runs past the frame limit fails inside
		// ByteBuffer.
		if (length + offset > buffer.length) {
			throw new IllegalArgumentException(
					"There is no enough remaining capacity for requirement, require=" + length);
			
		}
		
		// Positioned from the start each time, so the getters can be called in any order.
		this.mFrameBuffer.rewind();
		this.mFrameBuffer.position(position);
		this.mFrameBuffer.get(buffer, offset, length);
	}
	
	public int getFrameLength() {
		return (int) this.mFrameLength;
	}

	/**
	 * Each getter returns the number of bytes it copied, which is the size of that field.
	 */
	public int getHeadBytesBeforeLength(byte[] buffer, int offset) {
		int length = this.mLengthFieldOffset;
		getSpecificField(buffer, offset, 0, length);
		return length;
	}
	
	public int getHeadBytesAfterLength(byte[] buffer, int offset) {
		int position = this.mLengthFieldEndOffset;
		int length = this.mPrefixLength - this.mLengthFieldEndOffset;
		getSpecificField(buffer, offset, position, length);
		return length;
	}

	public int getDataLength() {
		return this.mDataLength;
	}

	public int getData(byte[] buffer, int offset) {
		int position = this.mPrefixLength;
		int length = this.mDataLength;
		getSpecificField(buffer, offset, position, length);
		return length;
	}

	public int getCheckBytes(byte[] buffer, int offset) {
		// For example, a prefix of 4, data of 10 and a check offset of 1 put the check field at
		// byte 15.
		int position = this.mPrefixLength + this.mDataLength + this.mCheckFieldOffset;
		int length = this.mCheckFieldLength;
		getSpecificField(buffer, offset, position, length);
		return length;
	}

	public int getSuffixBytesBeforeCheck(byte[] buffer, int offset) {
		int position = this.mPrefixLength + this.mDataLength;
		int length = this.mCheckFieldOffset;
		getSpecificField(buffer, offset, position, length);
		return length;
	}

	public int getSuffixBytesAfterCheck(byte[] buffer, int offset) {
		int position = this.mPrefixLength + this.mDataLength + this.mCheckFieldOffset + this.mCheckFieldLength;
		// The suffix bytes that follow the check field: with a suffix of 4, check offset 1 and
		// check length 2, one byte.
		int length = this.mSuffixLength - this.mCheckFieldOffset - this.mCheckFieldLength;
		getSpecificField(buffer, offset, position, length);
		return length;
	}

	public int getPrefixBytes(byte[] buffer, int offset) {
		int position = 0;
		int length = this.mPrefixLength;
		getSpecificField(buffer, offset, position, length);
		return length;
	}

	public int getSuffixBytes(byte[] buffer, int offset) {
		int position = this.mPrefixLength + this.mDataLength;
		int length = this.mSuffixLength;
		getSpecificField(buffer, offset, position, length);
		return length;
	}
	
	public int getFrameBytes(byte[] buffer, int offset) {
		int position = 0;
		int length = (int) this.mFrameLength;
		getSpecificField(buffer, offset, position, length);
		return length;
	}

}
