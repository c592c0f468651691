package com.moengage.core.internal.crypto;

import android.util.Base64;

import com.moengage.core.Logger;
import com.moengage.core.Utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesHandler {

    public static String encrypt(String key, String text) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // checking if key/text is null or empty
        if (!Utils.isEmptyString(key) && !Utils.isEmptyString(text)) {
            // The key bytes are used as given, so their length must be a valid AES key size (16,
            // 24 or 32 bytes) or init throws InvalidKeyException.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");

            // initializing a new Initialization Vector value (IV) for each operation. IV needs to be 16 bytes
            // if you use CBC mode
            IvParameterSpec ivSpec = generateRandomIvSpec();
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
            // attach the IV in plain in front of the cipher text it was used to encrypt.
            encrypted = concatBytes(encrypted, ivSpec.getIV());
            // With Base64.DEFAULT the output contains line breaks; decrypt must decode with a
            // compatible flag.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } else {
            Logger.verbose("Core_AESHandler encrypt() : key/text is null.");
            // Null or empty key or text gives null rather than an exception, so callers must
            // handle null.
            return null;
        }
    }

    public static String decrypt(String key, String text) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // checking if key/text is null or empty
        if (!Utils.isEmptyString(key) && !Utils.isEmptyString(text)) {

            byte[] binaryText = Base64.decode(text.getBytes("UTF-8"), Base64.DEFAULT);
            // initialize the Cipher for DECRYPT_MODE
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");

            // IV needs to be 16 bytes long (16 bytes * 8 bits/byte = 128 bits) if you are using CBC
            IvParameterSpec ivSpec = ivSpecFromBytes(binaryText);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // remove the IV part from the cipher text
            binaryText = stripIv(binaryText);
            // Decoded with the platform default charset while encrypt uses UTF-8, so non-ASCII
            // text depends on the default being UTF-8.
            return new String(cipher.doFinal(binaryText));
        } else {
            Logger.verbose("Core_AESHandler decrypt() : key/text is null.");
            return null;
        }
    }

    /**
     * Returns second followed by first, e.g. a 32 byte cipher text and 16 byte IV give 48 bytes
     * with the IV at 0..15.
     */
    private static byte[] concatBytes(byte[] first, byte[] second) {
        int lenth2 = second.length;
        int length = first.length;
        byte[] buff = new byte[second.length + first.length];
        System.arraycopy(second, 0, buff, 0, lenth2);
        System.arraycopy(first, 0, buff, lenth2, length);
        return buff;
    }

    private static IvParameterSpec generateRandomIvSpec() {
        // initializing a new Initialization Vector value (IV). IV needs to be 16 bytes long if you are
        // using CBC mode.
        byte[] ivBytes = new byte[16];
        // A fresh random IV for every call makes equal plain texts encrypt to different outputs.
        SecureRandom secRan = new SecureRandom();
        secRan.nextBytes(ivBytes);
        return new IvParameterSpec(ivBytes);
    }

    private static IvParameterSpec ivSpecFromBytes(byte[] decoded) {
        byte[] ivBytes = new byte[16];
        System.arraycopy(decoded, 0, ivBytes, 0, ivBytes.length);
        return new IvParameterSpec(ivBytes);
    }

    private static byte[] stripIv(byte[] decoded) {
        // Keeps everything after the 16 byte IV, e.g. 48 decoded bytes give 32 bytes of cipher
        // text.
        byte[] binaryText = new byte[decoded.length - 16];
        System.arraycopy(decoded, 16, binaryText, 0, binaryText.length);
        return binaryText;
    }

}
