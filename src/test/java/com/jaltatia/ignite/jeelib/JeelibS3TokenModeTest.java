/*
 * Runs the host application again, this time with files on S3 and tokens in TOKEN mode, and checks
 * both over HTTP. The token is read from a request parameter instead of the session. The file
 * operations are checked as in JeelibHostTest, plus owner metadata and copying a whole directory.
 * One worker thread lets a later request show that no token from an earlier one is left behind.
 */
package com.jaltatia.ignite.jeelib;

import com.jaltatia.ignite.host.HostApplication;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.test.context.junit4.SpringRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The host application with files on the S3 stand-in (s3rver, host.properties) and tokens in
 * TOKEN mode. One Tomcat worker thread, as in JeelibHostTest.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = HostApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"server.tomcat.threads.max=1", "ignite.s3.enable=true", "ignite.authority.auth-mode=TOKEN"})
public class JeelibS3TokenModeTest extends HostHttp {

    @Test
    public void tokenIsCarriedFromTheParameterDuringTheCallOnly() {
        // In TOKEN mode, the token comes from the request's token parameter. There is no login, so
        // no cloud user name is set.
        Map token = (Map) result(get("/token?token=t2"));
        assertEquals("t2", token.get("token"));
        assertNull(token.get("cloudUsername"));
        // The next request on the same single thread carries no parameter and gets no token.
        assertNull(((Map) result(get("/token"))).get("token"));
    }

    @Test
    public void filesOnS3() {
        String a = RUN + "a/x.txt";
        // Owner and expiry travel as query parameters appended to the path.
        assertEquals(0, saveFile(a, "hello", "&owner=alice&expireTime=100").get("error_code"));
        Map file = (Map) result(get("/files?path=" + a));
        assertEquals("hello", file.get("content"));
        assertEquals(5, file.get("length"));
        assertEquals("alice", ((Map) file.get("metaData")).get("owner"));
        assertEquals(true, result(get("/files/exists?path=" + a)));
        assertEquals(5, result(get("/files/length?path=" + a)));

        String b = RUN + "b/x.txt";
        call(HttpMethod.POST, "/files/copy?from=" + a + "&to=" + b, null, null, null);
        assertEquals("hello", ((Map) result(get("/files?path=" + b))).get("content"));
        // a directory
        call(HttpMethod.POST, "/files/copy?from=" + RUN + "b/&to=" + RUN + "c/", null, null, null);
        assertEquals(true, result(get("/files/exists?path=" + RUN + "c/x.txt")));

        String y = RUN + "b/y.txt";
        call(HttpMethod.POST, "/files/move?from=" + b + "&to=" + y, null, null, null);
        assertEquals(false, result(get("/files/exists?path=" + b)));
        assertEquals(true, result(get("/files/exists?path=" + y)));

        call(HttpMethod.DELETE, "/files?path=" + a, null, null, null);
        assertEquals(false, result(get("/files/exists?path=" + a)));
        // Deleting the RUN prefix removes every file of this run: the moved y.txt and the copied
        // c/x.txt.
        call(HttpMethod.DELETE, "/files?path=" + RUN, null, null, null);
        assertEquals(false, result(get("/files/exists?path=" + y)));
        assertEquals(0, result(get("/files/length?path=" + RUN + "c/x.txt")));
    }
}
