/*
 * Calls SystemModule through JsSide and recomputes each answer with the JDK. getSystemData
 * describes the app and the device and keeps one uuid across calls, while getSHA1 salts and hashes
 * a text. getSignature and getTrackingSignature sign with HMAC-SHA1 over the Base64 MD5 of the
 * body, the timestamp, a nonce where there is one, and the API path. getEncryptPassword picks a
 * hash or cipher by encryptType. Results come back as JSON text, which json parses, and bad input
 * is rejected with a message.
 */
package com.jaltatia.base.rncore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.util.Base64;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jaltatia.tool.rncore.JsSide;
import com.jaltatia.tool.rncore.JsSide.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class SystemModuleTest {

    private final SystemModule module = new SystemModule(JsSide.context());

    private Result call(String method, String args) throws Exception {
        // The result is read as soon as call returns, with no await.
        return JsSide.call(module, method, args);
    }

    private static JsonNode json(Result result) throws Exception {
        // The value is JSON text.
        return new ObjectMapper().readTree((String) result.value);
    }

    private static String hex(byte[] bytes) {
        // Signum 1 reads the bytes as unsigned, and a width of two digits per byte keeps leading
        // zeros, e.g. 16 MD5 bytes give 32 digits.
        return String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
    }

    private static String hmac(String secret, String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        // getBytes uses the default charset for both the key and the message.
        mac.init(new SecretKeySpec(secret.getBytes(), "HmacSHA1"));
        return hex(mac.doFinal(message.getBytes()));
    }

    @Test
    public void getSystemDataDescribesAppAndDeviceWithOneLastingUuid() throws Exception {
        JsonNode first = json(call("getSystemData", "[]"));
        assertEquals("TPToolsApp", first.get("appType").asText());
        assertEquals("Android " + Build.VERSION.RELEASE, first.get("systemVersion").asText());
        assertEquals(Build.MODEL, first.get("systemModel").asText());
        // 36 characters is the hyphenated UUID form: 32 hex digits plus 4 hyphens.
        assertEquals(36, first.get("uuid").asText().length());
        // A second call returns the same uuid.
        assertEquals(first.get("uuid"), json(call("getSystemData", "[]")).get("uuid"));
    }

    @Test
    public void getSHA1HashesTheSaltedTextAndRejectsEmptyText() throws Exception {
        // The fixed salt is appended after the text before hashing.
        String expected = hex(MessageDigest.getInstance("SHA1").digest("abcSHA1_SALT_PLACEHOLDER".getBytes()));
        // The argument is a JSON string that itself holds JSON, so the module receives "abc"
        // quoted, and the hash comes back quoted as JSON too.
        assertEquals("\"" + expected + "\"", call("getSHA1", "[\"\\\"abc\\\"\"]").value);

        Result empty = call("getSHA1", "[\"\\\"\\\"\"]");
        // An empty inner string is rejected.
        assertEquals("params invalid", empty.message);
    }

    @Test
    public void getSignatureSignsBodyTimeNonceAndPath() throws Exception {
        // params is passed as a string of JSON, and that exact text is what gets hashed.
        JsonNode auth = json(call("getSignature", "[{\"method\":\"getDeviceList\",\"params\":\"{\\\"page\\\":1}\"}]"));
        String md5 = Base64.encodeToString(MessageDigest.getInstance("MD5").digest("{\"page\":1}".getBytes()), Base64.NO_WRAP);
        assertEquals(md5, auth.get("contentMd5").asText());
        assertEquals("APP_KEY_PLACEHOLDER", auth.get("appKey").asText());
        // The lines are joined by \n: the body MD5, the timestamp, the nonce, then the path with
        // the method name appended.
        String message = md5 + "\n" + auth.get("timestamp").asLong() + "\n" + auth.get("nonce").asText() + "\n/api/v2/smb/getDeviceList";
        assertEquals(hmac("APP_SECRET_PLACEHOLDER", message), auth.get("signature").asText());
        // The timestamp is in seconds and must be within 5 s of now.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - auth.get("timestamp").asLong()) < 5);

        // A call without a method is rejected.
        Result noMethod = call("getSignature", "[{\"params\":\"{}\"}]");
        assertEquals("PARAMS ERROR", noMethod.message);
    }

    @Test
    public void getTrackingSignatureSignsWithoutNonce() throws Exception {
        // The single argument is the body text itself.
        JsonNode auth = json(call("getTrackingSignature", "[\"[1,2]\"]"));
        String md5 = Base64.encodeToString(MessageDigest.getInstance("MD5").digest("[1,2]".getBytes()), Base64.NO_WRAP);
        assertTrue(auth.get("nonce").isNull());
        // Without a nonce the signed message has three lines.
        String message = md5 + "\n" + auth.get("timestamp").asLong() + "\n/api/data/appStatistics/uploadBasicData";
        assertEquals(hmac("TRACKING_APP_SECRET_PLACEHOLDER", message), auth.get("signature").asText());

        // A null body is rejected.
        assertEquals("PARAMS ERROR", call("getTrackingSignature", "[null]").message);
    }

    private String encrypt(String body) throws Exception {
        // The body is passed as one JSON string inside the argument array.
        Result result = call("getEncryptPassword", "[" + new ObjectMapper().writeValueAsString(body) + "]");
        // A null code means success, so the JSON string is decoded; a rejection is returned as
        // text instead, so every case compares a single string.
        return result.code == null ? new ObjectMapper().readValue((String) result.value, String.class) : "rejected " + result.message;
    }

    @Test
    public void getEncryptPasswordFollowsEachEncryptType() throws Exception {
        assertEquals(hex(MessageDigest.getInstance("MD5").digest("a".getBytes())),
                encrypt("{\"encryptType\":\"TP_MD5_V1\",\"password\":\"a\"}"));
        assertEquals("YSNN_LADCCRDCYRSPROLRDRA", encrypt("{\"encryptType\":\"TP_MD5_V2\",\"password\":\"a\"}"));
        // V3 gives the uppercase form of V1's MD5 digest of "a".
        assertEquals("0C9A8074F8640985DA6ABE73BA57ACCD", encrypt("{\"encryptType\":\"TP_MD5_V3\",\"password\":\"a\"}"));
        // Only checks that the AES output differs from the input.
        assertNotEquals("a", encrypt("{\"encryptType\":\"TP_AES_V1\",\"password\":\"a\"}"));
        // No type, or one it doesn't know, leaves the password as it is.
        assertEquals("a", encrypt("{\"password\":\"a\"}"));
        assertEquals("a", encrypt("{\"encryptType\":\"RSA\",\"password\":\"a\"}"));
        // A body without a password is rejected.
        assertEquals("rejected params invalid", encrypt("{\"encryptType\":\"TP_MD5_V3\"}"));
    }
}
