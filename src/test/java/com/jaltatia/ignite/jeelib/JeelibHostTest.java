/*
 * Boots the host application on a random port and checks the library's jobs through its HTTP
 * answers. The checks cover the grid's filters, paging and sorting, its error codes, request
 * logging, project authority, session tokens and Redis files. Six items in project 7 are seeded
 * once per test JVM. Grid queries always filter on project 7, while the authority tests save into
 * projects 1 and 2, so test order does not change the grid results. Logging is checked against
 * captured standard output, polled because the log line may be written after the answer has
 * arrived.
 */
package com.jaltatia.ignite.jeelib;

import com.jaltatia.ignite.host.HostApplication;
import com.jaltatia.ignite.host.Item;
import com.jaltatia.ignite.host.ItemRepository;
import com.jaltatia.ignite.jeelib.common.Errors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.OutputCaptureRule;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.test.context.junit4.SpringRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The library's jobs through the host application over HTTP: files on Redis, tokens in SESSION
 * mode. One Tomcat worker thread, so that a request sees what an earlier one left on its thread.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = HostApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "server.tomcat.threads.max=1")
public class JeelibHostTest extends HostHttp {

    /**
     * Captures what the application prints, so the logging tests can search it for their lines.
     */
    @Rule
    public OutputCaptureRule output = new OutputCaptureRule();

    @Autowired
    private ItemRepository itemRepository;

    /**
     * Static, because JUnit makes a new instance for each test method; an instance field would
     * seed the items again before every test.
     */
    private static boolean itemsAdded;

    @Before
    public void addItems() {
        if (!itemsAdded) {
            itemsAdded = true;
            // Weights 1, 3, 5, 7, 9 and 11 in name order; three fruits, two vegetables and one
            // tropical item.
            itemRepository.saveAll(Arrays.asList(
                    new Item("apple", "a@x.io", 1, "fruit", 7L),
                    new Item("apricot", "b@x.io", 3, "fruit", 7L),
                    new Item("banana", "c@x.io", 5, "fruit", 7L),
                    new Item("carrot", "d@x.io", 7, "vegetable", 7L),
                    new Item("cabbage", "e@x.io", 9, "vegetable", 7L),
                    new Item("pineapple", "f@x.io", 11, "tropical", 7L)));
        }
    }

    /** Names of project 7's items that a grid with these filters finds, by name. */
    private List<Object> names(String filterAnd, String filterOr) {
        // The extra filterAnd pairs must begin with a comma, since they follow the fixed projectId
        // pair. For example, ",\"category\":\"vegetable\"" sends
        // {"filterAnd":{"projectId":"7","category":"vegetable"},"filterOr":{},"sort":[{"name":"asc"}]}.
        // Sorting by name keeps the lists comparable in order.
        Map grid = (Map) result(postJson("/items/grid", "{\"filterAnd\":{\"projectId\":\"7\"" + filterAnd
                + "},\"filterOr\":{" + filterOr + "},\"sort\":[{\"name\":\"asc\"}]}", null));
        List<Object> names = new ArrayList<>();
        // The answer is parsed into plain maps, so each item is a map keyed by field name.
        for (Object item : (List) grid.get("list")) {
            names.add(((Map) item).get("name"));
        }
        return names;
    }

    private String login(String name, int permission, String token) {
        // Only the name=value part before the first ';' of Set-Cookie is kept, ready to send back
        // as a Cookie header. If the answer sets no cookie, getFirst gives null and the split
        // throws.
        return http.postForEntity("/login?name=" + name + "&permission=" + permission + "&token=" + token, null, Map.class)
                .getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
    }

    @Test
    public void gridFiltersOfEachKind() {
        assertEquals(Arrays.asList("cabbage", "carrot"), names(",\"category\":\"vegetable\"", ""));
        assertEquals(Arrays.asList("cabbage", "carrot", "pineapple"), names(",\"otherThan\":\"fruit\"", ""));
        // Strictly greater: weight 7 (carrot) is left out, so 9 and 11 remain.
        assertEquals(Arrays.asList("cabbage", "pineapple"), names(",\"heavierThan\":\"7\"", ""));
        // Strictly less: banana's 5 is left out, so weights 1 and 3 remain.
        assertEquals(Arrays.asList("apple", "apricot"), names(",\"lighterThan\":\"5\"", ""));
        // Both bounds are inclusive: banana at 5 and carrot at 7 are kept.
        assertEquals(Arrays.asList("banana", "carrot"), names(",\"weightFrom\":5,\"weightTo\":7", ""));
        // Matches anywhere in the name: "app" is inside both apple and pineapple.
        assertEquals(Arrays.asList("apple", "pineapple"), names(",\"nameLike\":\"app\"", ""));
        assertEquals(Arrays.asList("apple", "apricot"), names(",\"nameStart\":\"ap\"", ""));
        assertEquals(Arrays.asList("cabbage", "carrot", "pineapple"), names(",\"categories\":[\"vegetable\",\"tropical\"]", ""));
    }

    @Test
    public void gridAndWithOrGroup() {
        // The AND part (category fruit) holds together with any one OR pair. Banana passes by name
        // and apple by email; apricot is a fruit but matches neither pair.
        assertEquals(Arrays.asList("apple", "banana"),
                names(",\"category\":\"fruit\"", "\"name\":\"banana\",\"email\":\"a@x.io\""));
    }

    @Test
    public void gridSortsByAliasPagesAndCountsDistinct() {
        // Descending weight gives pineapple 11, cabbage 9, carrot 7, banana 5, apricot 3, apple 1.
        // Start 2 skips the first two and limit 2 takes carrot and banana.
        Map grid = (Map) result(postJson("/items/grid", "{\"start\":2,\"limit\":2,\"filterAnd\":{\"projectId\":\"7\"},"
                + "\"sort\":[{\"heaviness\":\"desc\"}]}", null));
        // The total counts all six matches, not just the two on the page.
        assertEquals(6, grid.get("total"));
        List list = (List) grid.get("list");
        assertEquals("carrot", ((Map) list.get(0)).get("name"));
        assertEquals("banana", ((Map) list.get(1)).get("name"));
        // With a total set, the grid is written as total and list only, as GridSerializerTest
        // shows.
        assertEquals(2, grid.size());
    }

    @Test
    public void gridLimitZeroIsOutOfRange() {
        // A limit of zero is refused on its own, with no filters given.
        Map answer = postJson("/items/grid", "{\"limit\":0}", null);
        assertEquals(Errors.PARAMS_WRONG_RANGE.getErrorCode(), answer.get("error_code"));
    }

    @Test
    public void deviceErrorsCarryCodesOfTheirOwn() {
        assertNotEquals(Errors.DEV_NOT_DISCOVERED.getErrorCode(), Errors.DEV_DISCOVER_TYPE_INVALID.getErrorCode());
        assertNotEquals(Errors.MAC_ADDR_STRING_INVALID.getErrorCode(), Errors.DEV_CONNECTOR_OFFLINE.getErrorCode());
    }

    @Test
    public void preprocessLogsRequestIdStatusAndBodyReadAfterTheController() throws InterruptedException {
        String body = "{\"filterAnd\":{\"projectId\":\"7\",\"category\":\"tropical\"}}";
        assertEquals(0, postJson("/items/grid", body, null).get("error_code"));
        // The 36 characters of hex digits and dashes match a UUID's text form. The body is quoted
        // so that its braces and quotes match literally, and the line must carry exactly the body
        // that was sent.
        Pattern line = Pattern.compile("\\[REQUEST-ID:[0-9a-f-]{36}\\] .*status:SUCCESS, request : /items/grid, params : "
                + Pattern.quote(body));
        // Polls up to 50 times, 20 ms apart, about one second in all, since the line may be
        // printed after the answer.
        for (int i = 0; i < 50 && !line.matcher(output.getOut()).find(); i++) {
            Thread.sleep(20);
        }
        // On failure, the message shows everything captured.
        assertTrue(output.getOut(), line.matcher(output.getOut()).find());
    }

    @Test
    public void malformedJsonAndThrownExceptionAnswerTheirCodes() throws InterruptedException {
        // Truncated JSON cannot be parsed into a grid, and the answer carries INVALID_PARAMS.
        assertEquals(Errors.INVALID_PARAMS.getErrorCode(), postJson("/items/grid", "{\"limit\":", null).get("error_code"));

        // a name longer than its column: the database's error comes out of the controller
        char[] name = new char[300];
        Arrays.fill(name, 'n');
        // The permission-2 login may use project 1 (see projectAuthority), so the call gets past
        // authority and fails only when the over-long name is stored.
        Map answer = postJson("/items", "{\"name\":\"" + new String(name) + "\",\"projectId\":1}", login("alice", 2, "t"));
        assertEquals(Errors.SYSTEM_INTERNAL_ERROR.getErrorCode(), answer.get("error_code"));
        String status = "status:-201001|System internal error, request : /items";
        // Polls the same way as the request-log test, here for the status text of the failed save.
        for (int i = 0; i < 50 && !output.getOut().contains(status); i++) {
            Thread.sleep(20);
        }
        assertTrue(output.getOut(), output.getOut().contains(status));
    }

    @Test
    public void bindingResultErrorsAnswerTheirCodes() {
        String alice = login("alice", 2, "t");
        // The email "kiwi" fails validation, and the answer carries INVALID_EMAIL.
        assertEquals(Errors.INVALID_EMAIL.getErrorCode(),
                postJson("/items", "{\"name\":\"kiwi\",\"email\":\"kiwi\",\"projectId\":1}", alice).get("error_code"));
        // a message that is a code itself
        assertEquals(-201103, postJson("/items", "{\"name\":\" \",\"projectId\":1}", alice).get("error_code"));
    }

    @Test
    public void projectAuthority() {
        String alice = login("alice", 2, "t");
        // The permission-2 login may save into project 1, and the stored item comes back with an
        // id.
        Map saved = postJson("/items", "{\"name\":\"kiwi\",\"projectId\":1}", alice);
        assertEquals(0, saved.get("error_code"));
        assertNotNull(((Map) result(saved)).get("id"));
        // The same login is refused for project 2, and an item with no projectId is refused as
        // invalid.
        assertEquals(Errors.ACCOUNT_NO_SITE_PERMISSION_ERROR.getErrorCode(),
                postJson("/items", "{\"name\":\"kiwi\",\"projectId\":2}", alice).get("error_code"));
        assertEquals(Errors.PROJECT_ID_INVALID.getErrorCode(),
                postJson("/items", "{\"name\":\"kiwi\"}", alice).get("error_code"));
        // an administrator may use any project
        assertEquals(0, postJson("/items", "{\"name\":\"kiwi\",\"projectId\":2}", login("root", 1, "t")).get("error_code"));
    }

    @Test
    public void tokenIsCarriedFromTheSessionDuringTheCallOnly() {
        // The session cookie from a login with token t1 makes /token report that token and the
        // login name.
        Map token = (Map) result(call(HttpMethod.GET, "/token", null, null, login("alice", 2, "t1")));
        assertEquals("t1", token.get("token"));
        assertEquals("alice", token.get("cloudUsername"));
        // the same worker thread, no session
        token = (Map) result(get("/token"));
        assertNull(token.get("token"));
        assertNull(token.get("cloudUsername"));
    }

    @Test
    public void filesOnRedis() {
        // RUN keeps this run's paths apart from files left by earlier runs.
        String a = RUN + "a/x.txt";
        assertEquals(0, saveFile(a, "hello", "&expireTime=100").get("error_code"));
        Map file = (Map) result(get("/files?path=" + a));
        assertEquals("hello", file.get("content"));
        // Five bytes, the length of "hello".
        assertEquals(5, file.get("length"));
        // The expiry comes back as a string. Any value from 1 to 100 passes, not only the 100 that
        // was sent.
        long expire = Long.parseLong((String) ((Map) file.get("metaData")).get("expireTime"));
        assertTrue(expire > 0 && expire <= 100);
        assertEquals(true, result(get("/files/exists?path=" + a)));
        assertEquals(5, result(get("/files/length?path=" + a)));

        String b = RUN + "b/x.txt";
        call(HttpMethod.POST, "/files/copy?from=" + a + "&to=" + b, null, null, null);
        file = (Map) result(get("/files?path=" + b));
        assertEquals("hello", file.get("content"));
        // Copying keeps the expiry metadata on the new file.
        assertNotNull(((Map) file.get("metaData")).get("expireTime"));

        String c = RUN + "b/y.txt";
        call(HttpMethod.POST, "/files/move?from=" + b + "&to=" + c, null, null, null);
        assertEquals(false, result(get("/files/exists?path=" + b)));
        assertEquals(true, result(get("/files/exists?path=" + c)));

        call(HttpMethod.DELETE, "/files?path=" + a, null, null, null);
        assertEquals(false, result(get("/files/exists?path=" + a)));
        // Reading a missing file answers FILE_NOT_EXIST, while exists simply answers false.
        assertEquals(Errors.FILE_NOT_EXIST.getErrorCode(), get("/files?path=" + a).get("error_code"));
        // Deleting with a trailing slash removes everything under b/, including y.txt moved there
        // above.
        call(HttpMethod.DELETE, "/files?path=" + RUN + "b/", null, null, null);
        assertEquals(false, result(get("/files/exists?path=" + c)));
        // The length of a missing file is 0 rather than an error.
        assertEquals(0, result(get("/files/length?path=" + c)));
    }
}
