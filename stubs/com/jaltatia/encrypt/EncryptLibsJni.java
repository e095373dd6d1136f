package com.jaltatia.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's native password encryption library (libEncryptLibs), which can't be had:
 * TP_MD5_V1 gives the lower-case MD5 hex of the first len characters, TP_AES_V1 their AES
 * (ECB, PKCS5) under a fixed placeholder key, in Base64. Called by SignUtil.encryptPassword.
 */
public class EncryptLibsJni {

    private static final byte[] AES_KEY = "AES_KEY_PLACEHLD".getBytes(StandardCharsets.US_ASCII);

    public static String encryptTpMd5V1(String password, int len) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.substring(0, len).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static String encryptTpAesV1(String password, int len) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(password.substring(0, len).getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
