/*
 * Hashing and signing helpers for text and passwords. It produces an MD5 digest in Base64, a SHA-1
 * digest in lowercase hex, and an HMAC-SHA1 request signature over newline-joined fields.
 * encryptPassword maps a type name onto one of four schemes: two native JNI calls, a
 * character-mixing scheme driven by a sign string and random data, and MD5 in uppercase hex. An
 * unknown type returns the password unchanged.
 */
package com.jaltatia.base.util;

import android.text.TextUtils;
import android.util.Base64;

import com.facebook.common.util.Hex;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.encrypt.EncryptLibsJni;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description: 签名工具类
 */
public class SignUtil {

    private static final String TAG = SignUtil.class.getSimpleName();

    private static final String MD5 = "MD5";
    private static final String SHA1 = "SHA1";

    private static final String HMAC_SHA1 = "HmacSHA1";

    private static final String[] hexDigIts = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * MD5+Base64
     */
    public static String getMd5Base64Bytes(String text) throws NoSuchAlgorithmException {
        // getBytes uses the platform default charset, so non-ASCII text hashes according to it;
        // the 16-byte digest becomes 24 Base64 characters, kept on one line by NO_WRAP.
        MessageDigest md5 = MessageDigest.getInstance(MD5);
        byte[] bytes = md5.digest(text.getBytes());
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * SHA1加密
     */
    public static String getSHA1(String info) {
        // Null or empty input returns null rather than the digest of an empty string.
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        try {
            MessageDigest sha1Digest = MessageDigest.getInstance(SHA1);
            byte[] textBytes = info.getBytes();
            sha1Digest.update(textBytes, 0, textBytes.length);
            byte[] digestBytes = sha1Digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte digestByte : digestBytes) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading one, so
                // each byte yields exactly two digits: 0x0a becomes 0x10a, then "10a", then "0a".
                // Twenty bytes give 40 characters.
                sb.append(Integer.toString((digestByte & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            TPLog.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * 获取签名信息
     *
     * @param authMode 认证方式key值，有可能为null
     */
    public static String getHmacSha1SignatureInHex(String key, String accountName, long timestamp,
                                                   String authMode, String urlWithoutHost)
            throws NoSuchAlgorithmException, InvalidKeyException {

        // Fields are joined as accountName, timestamp, authMode, path, each followed by a newline
        // except the path; null fields are left out together with their newline. For example,
        // "u1", 1000, null and "/api/x" give "u1\n1000\n/api/x".
        StringBuilder msg = new StringBuilder();

        if (accountName != null) {
            msg.append(accountName).append("\n");
        }

        msg.append(timestamp).append("\n");
        if (authMode != null) {
            msg.append(authMode).append("\n");
        }

        msg.append(urlWithoutHost);
        String signMsg = msg.toString();
        // Key and message both use default-charset bytes; the 20-byte HMAC becomes 40 lowercase
        // hex characters.
        SecretKeySpec secKey = new SecretKeySpec(key.getBytes(), HMAC_SHA1);
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(secKey);
        byte[] digestResult = mac.doFinal(signMsg.getBytes());
        return Hex.encodeHex(digestResult, false).toLowerCase();
    }


    /**
     * 加密类型
     */
    public enum EncryptType {
        /**
         * Each constant's value equals its name, so valueOf on the string given to encryptPassword
         * selects it.
         */
        TP_MD5_V1("TP_MD5_V1"),
        TP_MD5_V2("TP_MD5_V2"),
        TP_MD5_V3("TP_MD5_V3"),
        TP_AES_V1("TP_AES_V1");

        private EncryptType(String v) {
            value = v;
        }

        private final String value;

        public String getValue() {
            return value;
        }

    }


    /**
     * 加密
     * @param encryptType 加密类型
     * @param password 密码
     * @param sign 扭曲密码
     * @param randomData 随机字符串
     */
    public static String encryptPassword(String encryptType, String password, String sign, String randomData) {
        // Starting from the plain password makes it the result for any unmatched or failed type
        // lookup.
        String result = password;
        try {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for null, and both are caught below. A null password or sign reaching length() also
            // lands there.
            EncryptType type = EncryptType.valueOf(encryptType);
            switch (type) {
                case TP_MD5_V1:
                    result = EncryptLibsJni.encryptTpMd5V1(password, password.length());
                    break;
                case TP_MD5_V2:
                    result = encryptTpMd5V2(password, sign, randomData);
                    break;
                case TP_MD5_V3:
                    result = encryptTpMd5V3(password);
                    break;
                case TP_AES_V1:
                    result = EncryptLibsJni.encryptTpAesV1(password, password.length());
                    break;
                default:
                    break;
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            // An unknown or missing encryptType leaves the password as it is.
            TPLog.e(TAG, "encryptType mismatch: " + encryptType);
        }
        return result;
    }

    private static String encryptTpMd5V2(String password, String sign, String randomData) {
        StringBuilder result = new StringBuilder();
        int passLen = password.length();
        int keyLen = sign.length();
        int rndLen = randomData.length();
        // Loops over the longer of password and sign; where one string has run out, its place is
        // taken by the constant 187. Each output character is randomData at (passChar XOR
        // signChar) mod rndLen, so the output is as long as the longer input. Example: "ab", "a"
        // and "xyz" give 'a'^'a'=0, so 'x', then 98^187=217 and 217%3=1, so 'y', for "xy". An
        // empty randomData makes the modulo throw ArithmeticException, which encryptPassword does
        // not catch.
        int  len = passLen > keyLen ? passLen : keyLen;
        for(int i = 0; i < len; i++) {
            // ascii 187 表示 \xBB
            char passChar = (char) 187;
            char signChar = (char) 187;
            if(i >= passLen) {
                signChar = sign.charAt(i);
            } else if(i >= keyLen) {
                passChar = password.charAt(i);
            } else {
                passChar = password.charAt(i);
                signChar = sign.charAt(i);
            }
            result.append(randomData.charAt((passChar ^ signChar) % rndLen));
        }
        return result.toString();
    }

    private static String encryptTpMd5V3(String password) {
        String result = "";
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // Gives 32 uppercase hex characters; any failure is logged and the empty string is
            // returned.
            byte[] md5Bytes = md5.digest(password.getBytes());
            result = byteArrayToHexString(md5Bytes).toUpperCase();
        } catch (Throwable e) {
            TPLog.i(TAG, e.getMessage());
        }
        return result;
    }

    private static String byteArrayToHexString(byte[] b) {
        StringBuilder resultSb = new StringBuilder();
        for (byte aB : b) {
            resultSb.append(byteToHexString(aB));
        }
        return resultSb.toString();
    }

    private static String byteToHexString(byte b) {
        // Java bytes are signed, so negatives are shifted by 256 into 0..255 before being split
        // into high and low nibbles; for example, -1 becomes 255, then 15 and 15, then "ff".
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigIts[d1] + hexDigIts[d2];
    }
}
