package cn.midetor.rsa;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA between the app and its backend: the app holds the backend's public key. Texts travel as
 * Base64 of the cipher blocks, so bodies longer than one block fit.
 */
public class RSAHelper {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCp3sbRVE17T71/y5qAHIJSV5VPBuJIb8CxsSMW5loELSL8Urhaq2dMgk2vouyB/3MYRz548ytLr7cdNml9Jz2OLYB5aRldQh8CMZEcFk33xF+8rhd2sjELIuo5MJS8iG/AkyjiZkoxAtrDDpRUxJaXvX88a0B+vkJvgc5msuceHwIDAQAB";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    // 1024-bit key: 128 bytes a cipher block, 11 of them PKCS#1 padding
    private static final int KEY_BYTES = 128;
    /**
     * Example: a 300-byte text goes as 117 + 117 + 66 bytes in three blocks, giving 384 cipher
     * bytes.
     */
    private static final int PLAIN_BYTES = KEY_BYTES - 11;

    /**
     * Encrypts with the backend's public key; only its private key reads the result.
     */
    public static String encrypt(String text) {
        byte[] data = crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), PLAIN_BYTES);
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Decrypts what the backend encrypted with its private key.
     */
    public static String decrypt(String text) {
        // Reads whole 128-byte blocks. A length that is not a multiple of 128 leaves a short last
        // block, which doFinal rejects.
        byte[] data = crypt(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP), KEY_BYTES);
        return new String(data, StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, byte[] input, int block) {
        try {
            // Decryption also uses the public key, so only text made with the backend's private
            // key decrypts.
            Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // UTF-8 characters may split across plain blocks. That is harmless, because decryption
            // joins all bytes before decoding.
            for (int offset = 0; offset < input.length; offset += block) {
                out.write(cipher.doFinal(input, offset, Math.min(block, input.length - offset)));
            }
            return out.toByteArray();
        } catch (Exception e) {
            // Any key, cipher or block error surfaces unchecked.
            throw new IllegalStateException(e);
        }
    }
}
