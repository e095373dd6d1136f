/*
 * Central table of keys and codes for project sync. Each network request has a String name and an
 * int msgWhat code; counters have names; change types and difference types are string tags; and
 * activity extras and history types have keys. The only state is netWorkRequestList, a static list
 * filled once when the class loads with the six request names. Codes without a request name are
 * never added to that list.
 */
package com.jaltatia.engineering.constants;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    //==================================================================================//
    //                               Msg What & Request What
    //==================================================================================//
    public static final String requestGetProjectsContent = "GetProjectsContent";
    /**
     * Every msgWhat value in this class is distinct (233 to 243, 260, and 270 to 274), so code
     * that branches on one value reaches exactly one case.
     */
    public static final int msgWhatGetProjectsContent = 233;

    public static final String requestDeleteGroupsAndAreas = "DeleteGroupsAndAreas";
    public static final int msgWhatDeleteGroupsAndAreas = 260;

    /**
     * The create, update and delete codes for projects, groups, areas and points have no request
     * String, so none of them is in netWorkRequestList.
     */
    public static final int msgWhatCreateProjectsByList = 234;

    public static final int msgWhatCreateGroupsByList = 235;
    public static final int msgWhatUpdateGroupsByList = 236;

    public static final int msgWhatCreateAreasByList = 237;
    public static final int msgWhatUpdateAreasByList = 238;

    public static final int msgWhatCreatePointsByList = 239;
    public static final int msgWhatUpdatePointsByList = 240;

    public static final int msgWhatUpdateProjectsByList = 241;
    public static final int msgWhatDeleteProjectByList = 242;
    public static final int msgWhatDeletePoints = 243;

    /**
     * Image uploads use two request names and two codes: one pair for drawings and one for note
     * images. Both names go into netWorkRequestList.
     */
    public static final String requestUploadImage = "UploadImage", requestUploadNoteImage = "UploadNoteImage";
    public static final int msgWhatUploadImage = 270,  msgWhatUploadNoteImage = 271;

    public static final String requestDownLoadImage = "DownLoadImage";
    public static final int msgWhatDownloadImage = 272;

    public static final String requestDownLoadNoteImage = "requestDownLoadNoteImage";
    public static final int msgWhatDownloadNoteImage = 273;

    /**
     * No request name pairs with this code.
     */
    public static final int msgWhatDownloadDrawWhichFailed = 274;

    //==================================================================================//
    //                               Counter Name
    //==================================================================================//
    public static final String counterSyncProject = "counterNameSyncProject";
    /**
     * There is one counter name for each sync stage: projects, groups, areas, points, drawing
     * upload and download (plain and note), and data comparison.
     */
    public static final String counterSyncGroup = "counterNameSyncGroups";
    public static final String counterSyncAreas = "counterNameSyncAreas";
    public static final String counterSyncPoints = "counterNameSyncPoints";
    public static final String counterUploadDrawing = "counterNameUploadDrawing";
    public static final String counterUploadNoteDrawing = "counterNameUploadNoteDrawing";
    public static final String counterDownloadDrawing = "counterNameDownloadDrawing";
    public static final String counterDownloadNoteDrawing = "counterNameDownloadNoteDrawing";
    public static final String counterCompareData = "counterNameCompareData";

    //==================================================================================//
    //                               Update Type
    //==================================================================================//
    public static final String UPDATE_TYPE_NULL = "null";
    /**
     * Each change tag pairs a side (Local or Server) with an action (add, edit, delete or drawing
     * edit). The UPDATE_TYPE_NULL tag above is the text "null", not Java null, so a null check
     * misses it and equals must be used.
     */
    public static final String UPDATE_TYPE_ADD_LOCAL = "addLocal";
    public static final String UPDATE_TYPE_EDIT_LOCAL = "editLocal";
    public static final String UPDATE_TYPE_DELETE_LOCAL = "deleteLocal";
    public static final String UPDATE_TYPE_ADD_SERVER = "addServer";
    public static final String UPDATE_TYPE_EDIT_SERVER = "editServer";
    public static final String UPDATE_TYPE_DELETE_SERVER = "deleteServer";
    public static final String UPDATE_TYPE_DRAW_EDIT_LOCAL = "editDrawLocal";
    public static final String UPDATE_TYPE_DRAW_EDIT_SERVER = "editDrawServer";
    //==================================================================================//
    //                               Difference  Type
    //==================================================================================//
    public static final String DIFFERENCE_TYPE_AREA = "differenceTypeArea";
    /**
     * Difference tags name the level a difference belongs to: area, group or point.
     */
    public static final String DIFFERENCE_TYPE_GROUP = "differenceTypeGroup";
    public static final String DIFFERENCE_TYPE_POINT = "differenceTypePoint";
    //==================================================================================//
    //                               Image Type
    //==================================================================================//
    public static final String IMAGE_TYPE_DRAWING = "drawing";
    public static final String IMAGE_TYPE_NOTE_IMAGE = "noteImage";
    //==================================================================================//
    //                           Activity variable key
    //==================================================================================//
    public static final String SYNC_TYPE_CHECK = "syncTypeCheck";
    /**
     * The sync type values ("syncTypeCheck") differ in text from the project type values
     * ("check"), so one set cannot stand in for the other in an equals test.
     */
    public static final String SYNC_TYPE_SURVEY = "syncTypeSurvey";
    public static final String SYNC_TYPE = "syncType";
    public static final String PROJECT_TYPE_CHECK = "check";
    public static final String PROJECT_TYPE_SURVEY = "survey";


    public static final String COMPARE_FINISH = "compareFinish";
    public static final String COMPARE_DOWNLOADDRAW = "compareDownloadDraw";

    public static final String EXTRA_PROJECT_ID = "projectId";
    public static final String EXTRA_DRAWING_ID = "extraDrawingId";
    public static final String EXTRA_SERIALIZABLE_lIST_ENTITY = "extraSerializableListEntity";

    public static final String HISTORY_TYPE = "engineeringHistoryType";
    public static final String HISTORY_TYPE_SURVEY = "engineeringSurvey";
    public static final String HISTORY_TYPE_CHECK = "acceptanceCheck";

    // GA
    public static final String EVENT_NATIVE_BEGIN = "NativeBeginEvent";
    public static final String EVENT_NATIVE_END = "NativeEndEvent";

    public static final String MSG_ACCEPTANCE = "Acceptance";
    public static final String MSG_ARTEST = "ARTest";
    public static final String MSG_ENGINEERING = "Engineering";

    /**
     * This is the text "--", not a number, so passing it to Integer.parseInt throws
     * NumberFormatException.
     */
    public static final String ZERO_AVG_RSSI = "--";



    /**
     * The list is public, static and mutable, so every caller shares it and any add or remove
     * changes it for all of them.
     */
    public static final List<String> netWorkRequestList = new ArrayList<>();
    static {
        // The list keeps the order of these calls: index 0 is the projects-content request and
        // index 5 is the note image download.
        netWorkRequestList.add(requestGetProjectsContent);
        netWorkRequestList.add(requestDeleteGroupsAndAreas);

        netWorkRequestList.add(requestUploadImage);
        netWorkRequestList.add(requestUploadNoteImage);

        netWorkRequestList.add(requestDownLoadImage);
        netWorkRequestList.add(requestDownLoadNoteImage);
    }

}
