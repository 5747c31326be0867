/*
 * Turns strings, byte arrays, whole files or a byte range of a file into hex digest strings using
 * a MessageDigest whose algorithm name comes from StringDecoder. It also has a char-by-char XOR
 * transform that is its own inverse. hashBytes and hashFileRange build hex text one byte at a
 * time, while hashFile formats the digest through BigInteger and left-pads the result. A failure
 * shows up as "" or null, depending on the method, and no exception is thrown. main runs plain
 * text through hashString and xorString twice and prints each stage.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;

import app.StringDecoder;

public class DigestUtils {

	public static String hashString(String inStr) {
		// Uses the platform default charset, so the same text can produce different bytes, and so
		// a different digest, on platforms with different defaults.
		return hashBytes(inStr.getBytes());
	}

	public static String hashBytes(byte[] bytes) {

		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{-6, 55, -126}, new byte[]{-73, 115}));
		} catch (Exception e) {
			e.printStackTrace();
			// An unavailable algorithm gives an empty string, not an exception.
			return "";
		}
		byte[] hash = md.digest(bytes);

		StringBuffer hashStr = new StringBuffer();

		for (int i = 0; i < hash.length; i++) {

			// Masks the signed byte to 0..255, so -6 becomes 250 and prints as "fa", not as a
			// negative number.
			int b = (0xFF & hash[i]);

			// Integer.toHexString gives one digit for values below 0x10, so a decoded prefix is
			// appended first to keep the output at a fixed width for each byte.
			if (b < 0x10) {
				hashStr.append(StringDecoder.decode(new byte[]{-122}, new byte[]{-74, 88}));
			}
			hashStr.append(Integer.toHexString(b));
		}

		return hashStr.toString();

	}

	/**
	 * Hashes at most length bytes starting at offset. It returns null if the algorithm is missing,
	 * the file cannot be opened or read, or length is negative, because read then throws and the
	 * exception is caught.
	 */
	public static String hashFileRange(File file, long offset, int length) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{-6, 55, -126}, new byte[]{-73, 115}));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		RandomAccessFile rf = null;
		try {
			rf = new RandomAccessFile(file, StringDecoder.decode(new byte[]{63}, new byte[]{77, -57}));
			// The buffer is 64 KiB, and each read is capped at both the buffer size and the bytes
			// still needed.
			int bufferSize = 1024 * 64;
			byte[] buf = new byte[bufferSize];
			int restLength = length;
			rf.seek(offset);

			int readLength = bufferSize;
			// Example: with length 100000, the first read asks for 65536 bytes. If it gets them,
			// restLength drops to 34464 and the next read asks for only that much.
			if (restLength < bufferSize) {
				readLength = restLength;
			}
			while (true) {
				int read = rf.read(buf, 0, readLength);
				// Reaching end of file before length bytes ends the loop early, so a range running
				// past EOF digests only the bytes that exist.
				if (read == -1) {
					break;
				}
				md.update(buf, 0, read);
				restLength -= read;

				// With length 0, the first read asks for 0 bytes and returns 0, so the loop exits
				// and the digest covers no data.
				if (restLength > 0) {
					if (restLength < readLength) {
						readLength = restLength;
					}
					continue;
				}
				break;
			}
			byte[] hash = md.digest();

			StringBuffer hashStr = new StringBuffer();

			for (int i = 0; i < hash.length; i++) {

				int b = (0xFF & hash[i]);

				if (b < 0x10) {
					hashStr.append(StringDecoder.decode(new byte[]{-122}, new byte[]{-74, 88}));
				}
				hashStr.append(Integer.toHexString(b));
			}

			return hashStr.toString();
		} catch (Exception e) {

		} finally {
			if (rf != null) {
				try {
					rf.close();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}

	public static void main(String args[]) {

		String plain = StringDecoder.decode(
				new byte[]{}, new byte[]{});
		System.out.println(StringDecoder.decode(
				new byte[]{}, new byte[]{})+plain);

		String hashed = hashString(plain);
		System.out.println(StringDecoder.decode(
				new byte[]{}, new byte[]{})
				+ hashed);

		String xored = xorString(plain);
		System.out.println(StringDecoder.decode(
				new byte[]{}, new byte[]{}) + xored);

		String restored = xorString(xored);
		System.out.println(StringDecoder.decode(
				new byte[]{}, new byte[]{}) + restored);
	}

	public static String xorString(final String inStr) {
		char[] chars = inStr.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// 0x74 is XORed into each UTF-16 char, so applying the method twice restores the
			// input, as main demonstrates.
			chars[i] ^= 0x74;
		}
		return new String(chars);
	}

	public static String hashFile(File file) {

		// Directories and missing paths give an empty string without being opened.
		if (!file.isFile()) {
			return "";
		}
		MessageDigest digest;
		FileInputStream in;
		byte buffer[] = new byte[1024];
		int len;

		try {
			digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{-6, 55, -126}, new byte[]{-73, 115}));
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// Signum 1 makes the digest a non-negative number. toString(16) then drops leading zero
		// digits, which the loop below puts back.
		BigInteger bigInt = new BigInteger(1, digest.digest());
		StringBuilder strBuilder = new StringBuilder(bigInt.toString(16));
		// Pads on the left to 32 hex characters. A digest longer than 16 bytes is not cut back to
		// that width.
		while (strBuilder.length() < 32)
			strBuilder.insert(0, '0');
		return strBuilder.toString();
	}

}
