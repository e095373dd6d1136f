/*
 * In-memory imitation of the cloud's endpoints. All of its state sits in static maps and one id
 * counter, shared by every request. Each JSON route goes through json(): it reads the body, takes
 * the Sync class lock, uses up any failNext mark for the route's last path segment, parses the
 * body and calls the handler, then answers after releasing the lock. Upload and download take the
 * same lock themselves. Only reset, which the static initializer also runs, sets the id counter
 * back to its start.
 */
package standin.cloud;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The cloud's sync and point endpoints (a route group of {@link Cloud}): the projects, their groups,
 * areas (drawings) and points, and the uploaded drawings and note images, kept in memory and
 * answered from what was sent. Every POST but the upload takes a JSON body (the request's params)
 * and answers {error_code, msg, result}; error_code "0" is success, "-201001" a body without the
 * list or id it needs, "-40101" an unknown project, "-201000" a failure set by {@link #failNext}.
 * <p>
 * Projects have a module ("survey" or "check"); /tums/engineeringSurvey/... sees only survey
 * projects and /tums/acceptanceCheck/... only check projects. Ids are given here, as numeric
 * strings from 1000001 up, one sequence for projects, groups, areas, points and images. Times are
 * seconds; an item sent without updateTime gets the present time.
 * <ul>
 * <li>POST /tums/project/createProjectsByList {creatorList:[{projectId (the sender's id), tool,
 * projectName, updateTime}]}: result {projectIdMap:{sender's id: new id}, resultMap:{}};</li>
 * <li>/tums/project/updateProjectsByList {updaterList:[same, projectId the cloud's]} and
 * /tums/project/deleteModulesByList {projectList:[id], moduleType}: result {resultMap}. A resultMap
 * holds only the items that failed: the id they were sent under to the error code ("-40101" no such
 * project, "-40102" no such group, area or point);</li>
 * <li>/tums/&lt;module&gt;/getAllProjectContent {start, limit}: result {contentList:[{projectId,
 * projectName, createTime, updateTime, groupList, areaList, apPointList, attenuationApPointList,
 * attenuationTestPointList, interferencePointList, requirementPointList, checkPointList}], total};</li>
 * <li>/tums/&lt;module&gt;/createGroupsByList {creatorList:[{projectId, groupName, parentId, localId,
 * level, updateTime, isLocal}]} and updateGroupsByList {updaterList:[{projectId, parentId, groupName,
 * groupId, level, updateTime}]}: result {groupBatchResult:{idMap:{localId: groupId}, resultMap}}.
 * A parent with isLocal true is the localId of a group of the same batch. Groups are kept as {groupId,
 * parentId, groupName, level, updateTime}; parentId "0" is the top;</li>
 * <li>createAreasByList {creatorList:[{projectId, areaName, groupId, imageId, localId, note,
 * updateTime}]} and updateAreasByList {updaterList:[{projectId, areaId, areaName, note,
 * updateTime}]}: result {areaBatchResult:{idMap, resultMap}}; kept as {areaId, groupId, areaName,
 * note, imageId, updateTime};</li>
 * <li>createPointsByList and updatePointsByList {creatorList|updaterList:[{pointType, apPointInfo |
 * attenuationApPointInfo | attenuationTestPointInfo | interferencePointInfo | requirementPointInfo |
 * checkPointInfo}]} (types ap, attenuationAp, attenuationTest, interference, requirement, check):
 * result {pointBatchResult:{idMap:{sent id: point id}, resultMap}}. The point info is kept whole
 * under its new id (an update replaces it); its area must be there. Within one create batch, an
 * apPoint, testPoints or testResult.pointId that names a sent id is turned into the new id;</li>
 * <li>deleteAreasOrGroups {projectId, areaIds, groupIds}: the groups with the groups under them, their
 * areas, the areas and their points; result null;</li>
 * <li>deletePoint {projectId, areaId, pointIds}: result null; deletePointAdditionalData {projectId,
 * areaId, pointId}: drops the point's results and note (testResult, testResults, ts, connectedWifi,
 * note, productInfo, imageIds); result the point;</li>
 * <li>getPointsOfArea {projectId, areaId, pointType}: result the area's points of that type (all
 * with no type);</li>
 * <li>uploadImage: multipart form (projectId, imageType, image file): result {id}; downloadImage
 * {projectId, imageType, imageId}: the bytes that were uploaded under that id, 404 for an unknown
 * one. Both modules' endpoints share the images.</li>
 * </ul>
 * Tests seed the cloud through these endpoints; {@link #reset} empties it, {@link #failNext} makes
 * the next request to one method fail.
 */
public final class Sync {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String[][] MODULES = {{"engineeringSurvey", "survey"}, {"acceptanceCheck", "check"}};
    /**
     * Point type, its slot in a point editer, its list in a project's content.
     */
    private static final String[][] POINT_TYPES = {
            {"ap", "apPointInfo", "apPointList"},
            {"attenuationAp", "attenuationApPointInfo", "attenuationApPointList"},
            {"attenuationTest", "attenuationTestPointInfo", "attenuationTestPointList"},
            {"interference", "interferencePointInfo", "interferencePointList"},
            {"requirement", "requirementPointInfo", "requirementPointList"},
            {"check", "checkPointInfo", "checkPointList"}};
    private static final String[] ADDITIONAL_DATA = {"testResult", "testResults", "ts", "connectedWifi", "note", "productInfo", "imageIds"};
    private static final String NO_PROJECT = "-40101";
    private static final String NO_ITEM = "-40102";
    private static final String INVALID = "-201001";

    private static final Map<String, Project> PROJECTS = new LinkedHashMap<>();
    private static final Map<String, Image> IMAGES = new HashMap<>();
    private static final Set<String> FAILING = new HashSet<>();
    private static long lastId;

    static {
        reset();
    }

    private Sync() {
    }

    private static final class Project {
        final String id;
        String name;
        final String tool;
        final int createTime;
        int updateTime;
        final Map<String, ObjectNode> groups = new LinkedHashMap<>();
        final Map<String, ObjectNode> areas = new LinkedHashMap<>();
        final Map<String, ObjectNode> points = new LinkedHashMap<>();
        final Map<String, String> pointTypes = new HashMap<>();

        Project(String id, String name, String tool, int updateTime) {
            this.id = id;
            this.name = name;
            this.tool = tool;
            this.createTime = now();
            this.updateTime = updateTime;
        }
    }

    private static final class Image {
        final String projectId;
        final String imageType;
        final byte[] bytes;

        Image(String projectId, String imageType, byte[] bytes) {
            this.projectId = projectId;
            this.imageType = imageType;
            this.bytes = bytes;
        }
    }

    private static final class Failure extends Exception {
        final String code;

        Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private interface Method {
        Object call(String tool, JsonNode body) throws Failure;
    }

    static void routes(Map<String, HttpHandler> table) {
        table.put("/tums/project/createProjectsByList", json(null, Sync::createProjects));
        table.put("/tums/project/updateProjectsByList", json(null, Sync::updateProjects));
        table.put("/tums/project/deleteModulesByList", json(null, Sync::deleteModules));
        for (String[] module : MODULES) {
            String base = "/tums/" + module[0] + "/";
            String tool = module[1];
            table.put(base + "getAllProjectContent", json(tool, Sync::content));
            table.put(base + "createGroupsByList", json(tool, Sync::createGroups));
            table.put(base + "updateGroupsByList", json(tool, Sync::updateGroups));
            table.put(base + "createAreasByList", json(tool, Sync::createAreas));
            table.put(base + "updateAreasByList", json(tool, Sync::updateAreas));
            table.put(base + "deleteAreasOrGroups", json(tool, Sync::deleteAreasOrGroups));
            table.put(base + "createPointsByList", json(tool, (t, body) -> editPoints(t, body, true)));
            table.put(base + "updatePointsByList", json(tool, (t, body) -> editPoints(t, body, false)));
            table.put(base + "deletePoint", json(tool, Sync::deletePoints));
            table.put(base + "deletePointAdditionalData", json(tool, Sync::deleteAdditionalData));
            table.put(base + "getPointsOfArea", json(tool, Sync::pointsOfArea));
            table.put(base + "uploadImage", Sync::upload);
            table.put(base + "downloadImage", Sync::download);
        }
    }

    /**
     * Empties the cloud: no projects, no images, no failures set.
     */
    public static synchronized void reset() {
        PROJECTS.clear();
        IMAGES.clear();
        FAILING.clear();
        lastId = 1000000;
    }

    /**
     * The next request to this method (the last part of its path, e.g. "getAllProjectContent")
     * fails: error_code "-201000", or status 500 for downloadImage.
     */
    public static synchronized void failNext(String method) {
        FAILING.add(method);
    }

    private static HttpHandler json(String tool, Method method) {
        return exchange -> {
            String body = Cloud.body(exchange);
            String code = "0";
            String msg = "success";
            String result;
            synchronized (Sync.class) {
                try {
                    if (failing(exchange)) {
                        throw new Failure("-201000", "Unknown error");
                    }
                    JsonNode request;
                    try {
                        request = JSON.readTree(body);
                    } catch (JsonProcessingException e) {
                        request = null;
                    }
                    if (request == null || !request.isObject()) {
                        throw new Failure(INVALID, "Invalid parameters");
                    }
                    result = JSON.writeValueAsString(method.call(tool, request));
                } catch (Failure f) {
                    code = f.code;
                    msg = f.getMessage();
                    result = null;
                }
            }
            Cloud.answer(exchange, code, msg, result);
        };
    }

    private static boolean failing(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return FAILING.remove(path.substring(path.lastIndexOf('/') + 1));
    }

    private static Object createProjects(String tool, JsonNode body) throws Failure {
        Map<String, String> idMap = new LinkedHashMap<>();
        for (JsonNode item : list(body, "creatorList")) {
            Project project = new Project(nextId(), text(item, "projectName"), text(item, "tool"), time(item));
            PROJECTS.put(project.id, project);
            idMap.put(String.valueOf(text(item, "projectId")), project.id);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("projectIdMap", idMap);
        result.put("resultMap", new LinkedHashMap<>());
        return result;
    }

    private static Object updateProjects(String tool, JsonNode body) throws Failure {
        Map<String, String> errors = new LinkedHashMap<>();
        for (JsonNode item : list(body, "updaterList")) {
            Project project = PROJECTS.get(text(item, "projectId"));
            if (project == null || !Objects.equals(project.tool, text(item, "tool"))) {
                errors.put(String.valueOf(text(item, "projectId")), NO_PROJECT);
                continue;
            }
            project.name = text(item, "projectName");
            project.updateTime = time(item);
        }
        return singletonMap("resultMap", errors);
    }

    private static Object deleteModules(String tool, JsonNode body) throws Failure {
        Map<String, String> errors = new LinkedHashMap<>();
        String module = text(body, "moduleType");
        for (JsonNode id : list(body, "projectList")) {
            Project project = PROJECTS.get(id.asText());
            if (project == null || !Objects.equals(project.tool, module)) {
                errors.put(id.asText(), NO_PROJECT);
            } else {
                PROJECTS.remove(project.id);
            }
        }
        return singletonMap("resultMap", errors);
    }

    private static Object content(String tool, JsonNode body) {
        List<Map<String, Object>> contents = new ArrayList<>();
        for (Project project : PROJECTS.values()) {
            if (!Objects.equals(project.tool, tool)) {
                continue;
            }
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("projectId", project.id);
            content.put("projectName", project.name);
            content.put("createTime", project.createTime);
            content.put("updateTime", project.updateTime);
            content.put("groupList", new ArrayList<>(project.groups.values()));
            content.put("areaList", new ArrayList<>(project.areas.values()));
            for (String[] type : POINT_TYPES) {
                List<ObjectNode> points = new ArrayList<>();
                for (Map.Entry<String, ObjectNode> point : project.points.entrySet()) {
                    if (type[0].equals(project.pointTypes.get(point.getKey()))) {
                        points.add(point.getValue());
                    }
                }
                content.put(type[2], points);
            }
            contents.add(content);
        }
        int total = contents.size();
        int start = Math.min(Math.max(body.path("start").asInt(0), 0), total);
        int limit = body.path("limit").asInt(total);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("contentList", contents.subList(start, Math.max(start, Math.min(total, start + limit))));
        result.put("total", total);
        return result;
    }

    private static Object createGroups(String tool, JsonNode body) throws Failure {
        Map<String, String> idMap = new LinkedHashMap<>();
        Map<String, String> errors = new LinkedHashMap<>();
        Map<ObjectNode, JsonNode> sent = new LinkedHashMap<>();
        for (JsonNode item : list(body, "creatorList")) {
            Project project = project(tool, item);
            String localId = String.valueOf(text(item, "localId"));
            if (project == null) {
                errors.put(localId, NO_PROJECT);
                continue;
            }
            ObjectNode group = JSON.createObjectNode();
            group.put("groupId", nextId());
            copy(item, group, "groupName", "level");
            group.put("updateTime", time(item));
            project.groups.put(group.get("groupId").asText(), group);
            idMap.put(localId, group.get("groupId").asText());
            sent.put(group, item);
        }
        // Parents are looked up once the whole batch has its ids.
        for (Map.Entry<ObjectNode, JsonNode> entry : sent.entrySet()) {
            ObjectNode group = entry.getKey();
            JsonNode item = entry.getValue();
            Project project = project(tool, item);
            String parentId = text(item, "parentId");
            if (item.path("isLocal").asBoolean()) {
                parentId = idMap.get(parentId);
            }
            if (parentId == null || !(parentId.equals("0") || project.groups.containsKey(parentId))) {
                project.groups.remove(group.get("groupId").asText());
                idMap.remove(String.valueOf(text(item, "localId")));
                errors.put(String.valueOf(text(item, "localId")), NO_ITEM);
            } else {
                group.put("parentId", parentId);
            }
        }
        return batchResult("groupBatchResult", idMap, errors);
    }

    private static Object updateGroups(String tool, JsonNode body) throws Failure {
        Map<String, String> errors = new LinkedHashMap<>();
        for (JsonNode item : list(body, "updaterList")) {
            Project project = project(tool, item);
            String groupId = text(item, "groupId");
            ObjectNode group = project == null ? null : project.groups.get(groupId);
            if (group == null) {
                errors.put(String.valueOf(groupId), project == null ? NO_PROJECT : NO_ITEM);
                continue;
            }
            copy(item, group, "parentId", "groupName", "level");
            group.put("updateTime", time(item));
        }
        return batchResult("groupBatchResult", new LinkedHashMap<>(), errors);
    }

    private static Object createAreas(String tool, JsonNode body) throws Failure {
        Map<String, String> idMap = new LinkedHashMap<>();
        Map<String, String> errors = new LinkedHashMap<>();
        for (JsonNode item : list(body, "creatorList")) {
            Project project = project(tool, item);
            String localId = String.valueOf(text(item, "localId"));
            if (project == null || !project.groups.containsKey(text(item, "groupId"))) {
                errors.put(localId, project == null ? NO_PROJECT : NO_ITEM);
                continue;
            }
            ObjectNode area = JSON.createObjectNode();
            area.put("areaId", nextId());
            copy(item, area, "groupId", "areaName", "note", "imageId");
            area.put("updateTime", time(item));
            project.areas.put(area.get("areaId").asText(), area);
            idMap.put(localId, area.get("areaId").asText());
        }
        return batchResult("areaBatchResult", idMap, errors);
    }

    private static Object updateAreas(String tool, JsonNode body) throws Failure {
        Map<String, String> errors = new LinkedHashMap<>();
        for (JsonNode item : list(body, "updaterList")) {
            Project project = project(tool, item);
            String areaId = text(item, "areaId");
            ObjectNode area = project == null ? null : project.areas.get(areaId);
            if (area == null) {
                errors.put(String.valueOf(areaId), project == null ? NO_PROJECT : NO_ITEM);
                continue;
            }
            copy(item, area, "areaName", "note");
            area.put("updateTime", time(item));
        }
        return batchResult("areaBatchResult", new LinkedHashMap<>(), errors);
    }

    private static Object deleteAreasOrGroups(String tool, JsonNode body) throws Failure {
        Project project = projectOrFail(tool, body);
        Set<String> groups = new HashSet<>();
        body.path("groupIds").forEach(id -> groups.add(id.asText()));
        // The groups under a deleted group go with it.
        for (boolean more = true; more; ) {
            more = false;
            for (ObjectNode group : project.groups.values()) {
                if (groups.contains(text(group, "parentId")) && groups.add(text(group, "groupId"))) {
                    more = true;
                }
            }
        }
        project.groups.keySet().removeAll(groups);
        Set<String> areas = new HashSet<>();
        body.path("areaIds").forEach(id -> areas.add(id.asText()));
        for (ObjectNode area : project.areas.values()) {
            if (groups.contains(text(area, "groupId"))) {
                areas.add(text(area, "areaId"));
            }
        }
        project.areas.keySet().removeAll(areas);
        for (Iterator<ObjectNode> points = project.points.values().iterator(); points.hasNext(); ) {
            ObjectNode point = points.next();
            if (areas.contains(text(point, "areaId"))) {
                project.pointTypes.remove(text(point, "id"));
                points.remove();
            }
        }
        return null;
    }

    private static Object editPoints(String tool, JsonNode body, boolean create) throws Failure {
        Map<String, String> idMap = new LinkedHashMap<>();
        Map<String, String> errors = new LinkedHashMap<>();
        List<ObjectNode> created = new ArrayList<>();
        int index = 0;
        for (JsonNode item : list(body, create ? "creatorList" : "updaterList")) {
            String type = text(item, "pointType");
            JsonNode info = null;
            for (String[] pointType : POINT_TYPES) {
                if (pointType[0].equals(type)) {
                    info = item.get(pointType[1]);
                }
            }
            if (info == null || !info.isObject()) {
                errors.put("#" + index++, INVALID);
                continue;
            }
            index++;
            String id = text(info, "id");
            Project project = project(tool, info);
            if (project == null || !project.areas.containsKey(text(info, "areaId"))
                    || !(create || project.points.containsKey(id))) {
                errors.put(String.valueOf(id), project == null ? NO_PROJECT : NO_ITEM);
                continue;
            }
            ObjectNode point = info.deepCopy();
            if (create) {
                point.put("id", nextId());
                idMap.put(String.valueOf(id), point.get("id").asText());
                created.add(point);
            }
            point.put("updateTime", time(info));
            project.points.put(point.get("id").asText(), point);
            project.pointTypes.put(point.get("id").asText(), type);
        }
        // Points of the batch that name each other by the sender's ids.
        for (ObjectNode point : created) {
            String apPoint = text(point, "apPoint");
            if (apPoint != null && idMap.containsKey(apPoint)) {
                point.put("apPoint", idMap.get(apPoint));
            }
            JsonNode testPoints = point.get("testPoints");
            if (testPoints instanceof ArrayNode) {
                ArrayNode ids = (ArrayNode) testPoints;
                for (int i = 0; i < ids.size(); i++) {
                    if (idMap.containsKey(ids.get(i).asText())) {
                        ids.set(i, JSON.getNodeFactory().textNode(idMap.get(ids.get(i).asText())));
                    }
                }
            }
            JsonNode result = point.get("testResult");
            if (result instanceof ObjectNode && idMap.containsKey(text(result, "pointId"))) {
                ((ObjectNode) result).put("pointId", point.get("id").asText());
            }
        }
        return batchResult("pointBatchResult", idMap, errors);
    }

    private static Object deletePoints(String tool, JsonNode body) throws Failure {
        Project project = projectOrFail(tool, body);
        String areaId = text(body, "areaId");
        for (JsonNode id : list(body, "pointIds")) {
            ObjectNode point = project.points.get(id.asText());
            if (point != null && (areaId == null || areaId.equals(text(point, "areaId")))) {
                project.points.remove(id.asText());
                project.pointTypes.remove(id.asText());
            }
        }
        return null;
    }

    private static Object deleteAdditionalData(String tool, JsonNode body) throws Failure {
        Project project = projectOrFail(tool, body);
        ObjectNode point = project.points.get(text(body, "pointId"));
        if (point == null) {
            throw new Failure(NO_ITEM, "no such point");
        }
        point.remove(Arrays.asList(ADDITIONAL_DATA));
        point.put("updateTime", now());
        return point;
    }

    private static Object pointsOfArea(String tool, JsonNode body) throws Failure {
        Project project = projectOrFail(tool, body);
        String areaId = text(body, "areaId");
        String type = text(body, "pointType");
        List<ObjectNode> points = new ArrayList<>();
        for (Map.Entry<String, ObjectNode> point : project.points.entrySet()) {
            if (String.valueOf(areaId).equals(text(point.getValue(), "areaId"))
                    && (type == null || type.isEmpty() || type.equals(project.pointTypes.get(point.getKey())))) {
                points.add(point.getValue());
            }
        }
        return points;
    }

    private static void upload(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        Map<String, byte[]> form = at < 0 ? new HashMap<>() : form(body, type.substring(at + 9).replace("\"", ""));
        String id = null;
        boolean failed;
        synchronized (Sync.class) {
            failed = failing(exchange);
            if (!failed && form.containsKey("image")) {
                id = nextId();
                IMAGES.put(id, new Image(string(form.get("projectId")), string(form.get("imageType")), form.get("image")));
            }
        }
        if (failed) {
            Cloud.answer(exchange, "-201000", "Unknown error", null);
        } else if (id == null) {
            Cloud.answer(exchange, INVALID, "Invalid parameters", null);
        } else {
            Cloud.answer(exchange, "0", "success", JSON.writeValueAsString(singletonMap("id", id)));
        }
    }

    private static void download(HttpExchange exchange) throws IOException {
        JsonNode request;
        try {
            request = JSON.readTree(Cloud.body(exchange));
        } catch (JsonProcessingException e) {
            request = null;
        }
        Image image;
        boolean failed;
        synchronized (Sync.class) {
            failed = failing(exchange);
            image = request == null ? null : IMAGES.get(text(request, "imageId"));
        }
        if (failed) {
            Cloud.send(exchange, 500, "text/plain", "Unknown error".getBytes(StandardCharsets.UTF_8));
        } else if (image == null) {
            Cloud.send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
        } else {
            Cloud.send(exchange, 200, "image/png", image.bytes);
        }
    }

    /**
     * The parts of a multipart form by name (an upload's file part under its name too).
     */
    private static Map<String, byte[]> form(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headersStart = at + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                int from = headersEnd + 4;
                int to = Math.max(from, next - 2);
                byte[] content = new byte[to - from];
                System.arraycopy(body, from, content, 0, content.length);
                parts.put(headers.substring(name + 6, headers.indexOf('"', name + 6)), content);
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String string(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private static Iterable<JsonNode> list(JsonNode body, String field) throws Failure {
        JsonNode list = body.get(field);
        if (list == null || !list.isArray()) {
            throw new Failure(INVALID, "Invalid parameters");
        }
        return list;
    }

    /**
     * The item's project, when it is one of this module's (tool null: any module).
     */
    private static Project project(String tool, JsonNode item) {
        Project project = PROJECTS.get(text(item, "projectId"));
        return project == null || (tool != null && !tool.equals(project.tool)) ? null : project;
    }

    private static Project projectOrFail(String tool, JsonNode body) throws Failure {
        Project project = project(tool, body);
        if (project == null) {
            throw new Failure(NO_PROJECT, "no such project");
        }
        return project;
    }

    private static Map<String, Object> batchResult(String name, Map<String, String> idMap, Map<String, String> errors) {
        Map<String, Object> batch = new LinkedHashMap<>();
        batch.put("idMap", idMap);
        batch.put("resultMap", errors);
        return singletonMap(name, batch);
    }

    private static Map<String, Object> singletonMap(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static void copy(JsonNode from, ObjectNode to, String... fields) {
        for (String field : fields) {
            if (from.has(field)) {
                to.set(field, from.get(field));
            }
        }
    }

    private static String text(JsonNode node, String field) {
        JsonNode value = node.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }

    private static int time(JsonNode item) {
        JsonNode time = item.get("updateTime");
        return time == null || !time.isNumber() ? now() : time.asInt();
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static String nextId() {
        return String.valueOf(++lastId);
    }
}
