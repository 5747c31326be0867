/*
 * Encrypts and decrypts strings and whole files with a symmetric cipher whose algorithm name is a
 * decoded constant. The string methods require a 16-character key, build a SecretKeySpec from its
 * bytes and run the cipher once. They carry ciphertext as hex text: encrypt emits lowercase,
 * encryptUpperHex emits uppercase, and decrypt parses either with hexToBytes. The file methods
 * take two paths and a password and pass a cipher mode to one of two streaming helpers:
 * cryptFileOut pushes data through a CipherOutputStream, while cryptStreamIn pulls it through a
 * CipherInputStream. encryptValue, decryptValue and the Default file methods supply fixed decoded
 * keys.
 */
package app.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import app.StringDecoder;

public class CryptoUtils {

    /**
     * Algorithm name for every SecretKeySpec here; the string methods also use it as the Cipher
     * transformation, while the file helpers request their own decoded transformation.
     */
    private static final String keyAlgorithm = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Prints decryptValue of a decoded constant; any hex or key failure propagates out of main.
     */
    public static void main(String[] args) throws Exception {
        String str = StringDecoder.decode(new byte[]{}, new byte[]{});
        System.out.println(decryptValue(str));
    }

    public static void decryptFileOut(String sourceFilePath, String desFilePath, String password) {
        cryptFileOut(sourceFilePath, desFilePath, password, Cipher.DECRYPT_MODE);

    }

    public static void encryptFileOut(String sourceFilePath, String desFilePath, String password) {
        cryptFileOut(sourceFilePath, desFilePath, password, Cipher.ENCRYPT_MODE);
    }

    // Uses the built-in default file key
    public static void encryptFileDefault(String sourceFilePath, String desFilePath) {
        encryptFileOut(sourceFilePath, desFilePath,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    // Uses the built-in default file key
    public static void decryptFileDefault(String sourceFilePath, String desFilePath) {
        decryptFileOut(sourceFilePath, desFilePath,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static void decryptFileIn(String sourceFilePath, String desFilePath, String password) {
        cryptStreamIn(sourceFilePath, desFilePath, password, Cipher.DECRYPT_MODE);
    }

    public static void encryptFileIn(String sourceFilePath, String desFilePath, String password) {
        cryptStreamIn(sourceFilePath, desFilePath, password, Cipher.ENCRYPT_MODE);
    }

    /**
     * Masking with 0xFF turns a negative byte into 0 to 255, so (byte)-1 becomes "ff" and not a
     * sign-extended "ffffffff". A one-digit result such as 0x0A giving "a" gets a decoded prefix
     * so that each byte fills two characters, which hexToBytes relies on.
     */
    public static String toHex(byte[] b) {
        String result = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                result += StringDecoder.decode(new byte[]{}, new byte[]{}) + hex;
            } else {
                result += hex;
            }
        }
        return result;
    }

    /**
     * Builds the same text as toHex and then uppercases it, so "0aff" becomes "0AFF". hexToBytes
     * still parses it because radix-16 parsing accepts both cases.
     */
    public static String toUpperHex(byte[] b) {
        String result = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                result += StringDecoder.decode(new byte[]{}, new byte[]{}) + hex;
            } else {
                result += hex;
            }
        }
        return result.toUpperCase();
    }


    public static String encrypt(String message, String key) throws Exception {
        // The check counts characters, not bytes. The key bytes come from getBytes with the
        // platform default charset, so an ASCII key yields 16 raw key bytes.
        if (key == null || key.length() != 16) {
            throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, keyAlgorithm);
        Cipher cipher = Cipher.getInstance(keyAlgorithm);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        // Plaintext is encoded with the platform default charset before the single doFinal call.
        byte[] encrypted = cipher.doFinal(message.getBytes());
        return toHex(encrypted);
    }

    public static String encryptUpperHex(String message, String key) throws Exception {
        if (key == null || key.length() != 16) {
            throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, keyAlgorithm);
        Cipher cipher = Cipher.getInstance(keyAlgorithm);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(message.getBytes());
        return toUpperHex(encrypted);
    }

    /**
     * Reverses encrypt and encryptUpperHex. For odd-length hex, hexToBytes returns null and
     * doFinal rejects it. A wrong key or corrupted ciphertext makes doFinal throw instead of
     * returning text.
     */
    public static String decrypt(String message, String key) throws Exception {
        if (key == null || key.length() != 16) {
            throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, keyAlgorithm);
        Cipher cipher = Cipher.getInstance(keyAlgorithm);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] original = cipher.doFinal(hexToBytes(message));
        String originalString = new String(original,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        return originalString;
    }

    /**
     * Callers pass Cipher.ENCRYPT_MODE or DECRYPT_MODE as mode. The source must be an existing
     * regular file, and the destination is created or truncated before the cipher is set up.
     */
    private static void cryptFileOut(String sourceFilePath, String desFilePath, String password, final int mode) {
        File sourceFile = null;

        InputStream inputStream = null;
        OutputStream outputStream = null;
        CipherOutputStream cipherOutputStream = null;
        try {
            sourceFile = new File(sourceFilePath);
            File desFile = new File(desFilePath);
            if (!sourceFile.exists() || !sourceFile.isFile()) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (!desFile.getParentFile().exists()) {
                desFile.getParentFile().mkdirs();
            }
            desFile.createNewFile();

            inputStream = new FileInputStream(sourceFile);

            outputStream = new FileOutputStream(desFile);

            // The password's encoded bytes become the key directly, with no length check like the
            // string methods use. A key length the cipher rejects fails at init and surfaces as
            // IllegalStateException.
            SecretKeySpec sKeySpec = new SecretKeySpec(password.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})), keyAlgorithm);

            Cipher instance = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            instance.init(mode, sKeySpec);

            cipherOutputStream = new CipherOutputStream(outputStream, instance);
            int read;
            byte[] buffer = new byte[2048];
            // Flushing each 2048-byte chunk only pushes out complete cipher output;
            // CipherOutputStream keeps a partial block until close.
            while ((read = inputStream.read(buffer)) != -1) {
                cipherOutputStream.write(buffer, 0, read);
                cipherOutputStream.flush();
            }

            // The cipher stream must close before outputStream, because its close runs the final
            // cipher step and writes the last block into the file.
            cipherOutputStream.close();
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        } finally {
            FileUtils.closeQuietly(cipherOutputStream);
            FileUtils.closeQuietly(outputStream);
            FileUtils.closeQuietly(inputStream);
        }
    }


    /**
     * Same setup as cryptFileOut, but the cipher runs on the read side.
     */
    private static void cryptStreamIn(String sourceFilePath, String desFilePath, String password, int mode) {
        File sourceFile = null;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        CipherInputStream cipherInputStream = null;
        try {
            sourceFile = new File(sourceFilePath);
            File desFile = new File(desFilePath);
            if (!sourceFile.exists() || !sourceFile.isFile()) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (!desFile.getParentFile().exists()) {
                desFile.getParentFile().mkdirs();
            }
            desFile.createNewFile();

            inputStream = new FileInputStream(sourceFile);
            outputStream = new FileOutputStream(desFile);

            SecretKeySpec sKeySpec = new SecretKeySpec(password.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})), keyAlgorithm);

            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            cipher.init(mode, sKeySpec);

            cipherInputStream = new CipherInputStream(inputStream, cipher);

            int read;
            byte[] buffer = new byte[2048];
            // CipherInputStream applies the final cipher step when the file reaches end of stream,
            // so the last block comes back in the reads just before -1.
            while ((read = cipherInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
                outputStream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        } finally {
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(outputStream);
            FileUtils.closeQuietly(cipherInputStream);
        }
    }

    /**
     * Returns null for null or odd-length input, and an empty array for "". Otherwise it parses
     * two characters per byte: "0aFF" gives {10, -1}. A non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String strhex) {
        if (strhex == null) {
            return null;
        }
        int l = strhex.length();
        if (l % 2 == 1) {
            return null;
        }
        byte[] b = new byte[l / 2];
        for (int i = 0; i != l / 2; i++) {
            b[i] = (byte) Integer.parseInt(strhex.substring(i * 2, i * 2 + 2), 16);
        }
        return b;
    }

    /**
     * Null or empty input returns "" without decrypting, so an empty value round-trips through
     * encryptValue. Any other value goes to decrypt with a fixed decoded key, which must be 16
     * characters.
     */
    public static String decryptValue(String value) throws Exception {
        return TextUtils.isEmpty(value) ? "" : decrypt(value,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Output is uppercase hex, which decryptValue accepts. Null or empty input maps to "".
     */
    public static String encryptValue(String value) throws Exception {
        return TextUtils.isEmpty(value) ? "" : encryptUpperHex(value,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
