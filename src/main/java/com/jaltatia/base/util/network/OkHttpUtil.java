/*
 * Wraps one shared OkHttp client to POST a JSON request, turn the reply into one of four response
 * holders chosen by an integer body type, and deliver the result either as an Android Handler
 * message or as an event on the app's event bus. Each send method first builds a request: either
 * the whole TDCPRequest, or only its params with the method name appended to the URL. It then runs
 * the request on a worker thread or through OkHttp's async queue. On success it calls setResponse,
 * and on error it calls onFailureResponse; it then reads the holder for that body type through
 * getMsg or getEvent. The holder fields are per-instance state that the network step writes and
 * the delivery step reads, so delivery must follow one of those two calls. Image upload compresses
 * the file with Luban first, and the static helpers map server error codes to messages, clearing a
 * stored login flag for two of them.
 */
package com.jaltatia.base.util.network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.luoxudong.app.threadpool.ThreadTaskObject;
import com.jaltatia.base.R;
import com.jaltatia.base.component.progress.IRefreshProgress;
import com.jaltatia.base.component.progress.ProgressHelper;
import com.jaltatia.base.component.progress.ProgressUIListener;
import com.jaltatia.base.constant.ErrorCodes;
import com.jaltatia.base.entity.ResponseForImage;
import com.jaltatia.base.entity.ResponseForList;
import com.jaltatia.base.entity.ResponseForMap;
import com.jaltatia.base.entity.ResponseForObj;
import com.jaltatia.base.entity.RouteData;
import com.jaltatia.base.entity.TDCPRequest;
import com.jaltatia.base.eventbus.Event;
import com.jaltatia.base.eventbus.EventBusUtil;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.rncore.RouterModule;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.base.util.storage.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Each instance carries one TDCPRequest and one holder per body type; holders exist from
 * construction, so getMsg and getEvent never hand out null for a known body type even when no
 * reply arrived.
 */
public class OkHttpUtil {
    private static final String TAG = "OkHttpUtil";
    private static final String JSON_CONVERT_ERROR_MES = "JSON Response is converted to null.";
    private static final String EMPTY_RESPONSE_MES = "ResponseBody is null.";
    /**
     * Media type of every request body built here, for both the plain and the NMS request forms.
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private Context mContext;

    /**
     * Body type selectors passed to the send methods and switched on throughout; any other value
     * stores nothing, so getMsg sends a message whose obj is null and getEvent returns an event
     * carrying only its tag.
     */
    public static final int sendPostTypeMap = 1, sendPostTypeList = 2, sendPostTypeObj = 3, sendPostTypeImage = 4;

    /**
     * Seconds, applied alike to connect, read and write; a stall longer than this surfaces as
     * SocketTimeoutException, which onFailureResponse maps to errorCodeRequestOverTime.
     */
    private static final int maxLoadTime = 5;
    /**
     * Built once and shared by every instance, so all of them share its cookie jar.
     */
    private static OkHttpClient okHttpClient = null;
    private TDCPRequest tdcpRequest;
    private ResponseForMap responseForMap;
    private ResponseForList responseForList;
    private ResponseForObj responseForObj;
    private ResponseForImage responseForImage;

    /**
     * Builds the client on first use under the class lock; the second null check stops two threads
     * that both saw null from each building a client.
     */
    private static OkHttpClient getInstance() {
        if (okHttpClient == null) {
            synchronized (OkHttpUtil.class) {
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient.Builder().connectTimeout(maxLoadTime, TimeUnit.SECONDS)
                            .readTimeout(maxLoadTime, TimeUnit.SECONDS)
                            .writeTimeout(maxLoadTime, TimeUnit.SECONDS)
                            .cookieJar(new CookieJar() {
                                // Cookies go through the PersistentCookieStore singleton, so
                                // cookies saved from one response are offered on later requests as
                                // that store matches them to the URL.
                                private PersistentCookieStore cookieStore = PersistentCookieStore.getInstance();

                                @Override
                                public void saveFromResponse(@NonNull HttpUrl httpUrl, @NonNull List<Cookie> list) {
                                    // An empty list stores nothing; otherwise each cookie is added
                                    // under the URL of the response that set it.
                                    if (list.size() > 0) {
                                        for (Cookie cookie : list) {
                                            cookieStore.add(httpUrl, cookie);
                                        }
                                    }
                                }

                                @Override
                                public List<Cookie> loadForRequest(@NonNull HttpUrl httpUrl) {
                                    return cookieStore.get(httpUrl);
                                }
                            })
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * Use this form for every send method that builds its own request, since getRequest,
     * getNmsRequest and setResponse all read tdcpRequest.
     */
    public OkHttpUtil(Context context, TDCPRequest tdcpRequest) {
        this.tdcpRequest = tdcpRequest;
        this.responseForMap = new ResponseForMap();
        this.responseForList = new ResponseForList();
        this.responseForObj = new ResponseForObj();
        this.responseForImage = new ResponseForImage();
        this.mContext = context;
    }

    /**
     * Leaves tdcpRequest null; among the instance methods here, only sendPost(Request, ...) does
     * not read it.
     */
    public OkHttpUtil(Context context) {
        this.responseForMap = new ResponseForMap();
        this.responseForList = new ResponseForList();
        this.responseForObj = new ResponseForObj();
        this.responseForImage = new ResponseForImage();
        this.mContext = context;
    }

    /**
     * Runs synchronously on a ThreadTaskObject worker thread. Example: an HTTP 500 reply closes
     * the response and throws an IOException whose text starts with "Exception:";
     * onFailureResponse then gets errorCode "300000" with that text, and the holder result becomes
     * null.
     */
    public void sendPost(int bodyType, final String url, final Handler mHandler, final int what, final Map<String, Object> msgObjMap) {
        new ThreadTaskObject() {
            @Override
            public void run() {
                Request request = getRequest(url);
                Response response;
                try {
                    response = getInstance().newCall(request).execute();
                    if (!response.isSuccessful()) {
                        String exceptionMsg = "Exception:" + response.networkResponse();
                        TPLog.e(TAG, exceptionMsg);
                        response.close();
                        throw new IOException(exceptionMsg);
                    }

                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        throw new IOException(EMPTY_RESPONSE_MES);
                    }

                    // setResponse can throw too, when the JSON maps to null, and that throw lands
                    // in the same catch.
                    setResponse(bodyType, responseBody);

                } catch (IOException e) {
                    onFailureResponse(e, bodyType);
                }

                // Runs after success and after failure alike, so the handler gets exactly one
                // message per call, tagged with `what`.
                mHandler.sendMessage(getMsg(bodyType, what, msgObjMap));
            }
        }.start();
    }

    /**
     * Sends the caller's prebuilt request asynchronously; a successful body is parsed as
     * ResponseForMap and becomes the message object, while a non-success code or onFailure sends
     * the handler nothing.
     */
    public void sendPost(Request request, int bodyType, final Handler mHandler, final int what, final Map<String, Object> msgObjMap) {
        getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the success check; string() consumes it, so it can't be
                // read again.
                String jsonString = response.body().string();
                if (response.isSuccessful()) {
                    ResponseForMap responseForMap = JacksonUtil.json2Bean(jsonString, ResponseForMap.class);
                    Message msg = new Message();
                    msg.obj = responseForMap;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Same flow as the Handler variant, but the result goes out through EventBusUtil under
     * eventTag, from the worker thread.
     */
    public void sendPost(int bodyType, final String url, final String eventTag, final Map<String, Object> msgObjMap) {
        new ThreadTaskObject() {
            @Override
            public void run() {
                Request request = getRequest(url);

                Response response;
                try {
                    response = getInstance().newCall(request).execute();
                    if (!response.isSuccessful()) {
                        String exceptionMsg = "Exception:" + response.networkResponse();
                        TPLog.e(TAG, exceptionMsg);
                        response.close();
                        throw new IOException(exceptionMsg);
                    }
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        throw new IOException(EMPTY_RESPONSE_MES);
                    }
                    setResponse(bodyType, responseBody);
                } catch (IOException e) {
                    onFailureResponse(e, bodyType);
                }
                EventBusUtil.sendEvent(getEvent(bodyType, eventTag, msgObjMap));
            }
        }.start();

    }

    /**
     * Same as the Handler form of sendPost, except that the request comes from getNmsRequest.
     */
    public void sendNmsPost(int bodyType, final String url, final Handler mHandler, final int what, final Map<String, Object> msgObjMap) {
        new ThreadTaskObject() {
            @Override
            public void run() {
                Request request = getNmsRequest(url);
                Response response;
                try {
                    response = getInstance().newCall(request).execute();
                    if (!response.isSuccessful()) {
                        String exceptionMsg = "Exception:" + response.networkResponse();
                        TPLog.e(TAG, exceptionMsg);
                        response.close();
                        throw new IOException(exceptionMsg);
                    }
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        throw new IOException(EMPTY_RESPONSE_MES);
                    }
                    setResponse(bodyType, responseBody);
                } catch (IOException e) {
                    onFailureResponse(e, bodyType);
                }
                mHandler.sendMessage(getMsg(bodyType, what, msgObjMap));
            }
        }.start();
    }

    /**
     * Event-bus form of sendNmsPost, with the same flow as the event form of sendPost.
     */
    public void sendNmsPost(int bodyType, final String url, final String eventTag, final Map<String, Object> msgObjMap) {
        new ThreadTaskObject() {
            @Override
            public void run() {
                Request request = getNmsRequest(url);

                Response response;
                try {
                    response = getInstance().newCall(request).execute();
                    if (!response.isSuccessful()) {
                        String exceptionMsg = "Exception:" + response.networkResponse();
                        TPLog.e(TAG, exceptionMsg);
                        response.close();
                        throw new IOException(exceptionMsg);
                    }
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        throw new IOException(EMPTY_RESPONSE_MES);
                    }
                    setResponse(bodyType, responseBody);
                } catch (IOException e) {
                    onFailureResponse(e, bodyType);
                }
                EventBusUtil.sendEvent(getEvent(bodyType, eventTag, msgObjMap));
            }
        }.start();

    }


    /**
     * 上传图片
     *
     * @param bodyType
     * @param url
     * @param what
     * @param mHandler
     * @param projectId
     * @param imgPath
     * @param msgMap
     */
    public void uploadImg(int bodyType, final String url, final int what, final Handler mHandler,
                          final String projectId, final String imgPath, final Map<String, Object> msgMap,
                          final IRefreshProgress refreshProgress) {
        // Everything starts on a worker thread; if the URI can't be resolved to a path, nothing is
        // uploaded and the handler never gets a message.
        new ThreadTaskObject() {
            @Override
            public void run() {
                String compressPath = FileUtil.getFilePath(mContext, Uri.parse(imgPath));
                File file = null;
                if (compressPath != null) {
                    file = new File(compressPath);
                }
                if (file != null) {
                    // lighter compression for files under 900 KB
                    int gear = file.length() < 900 * 1024 ? 1 : 3;
                    // Luban calls onSuccess with the compressed file, and the upload starts only
                    // there; if compression fails, onError only logs and the handler hears
                    // nothing. Example: a 500 KB file is 512000 bytes, which is below 921600, so
                    // it gets gear 1.
                    Luban.with(mContext)
                            .load(file)
                            .putGear(gear)
                            .filter(
                                    path -> {
                                        // Any non-empty path passes the filter.
                                        return !TextUtils.isEmpty(path);
                                    }
                            )
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File compressfile) {
                                    final Request.Builder builder = new Request.Builder();

                                    builder.url(url);
                                    // Multipart form with a fixed imageType of "drawing"; the
                                    // image part is always labeled image/png, whatever the source
                                    // format.
                                    RequestBody body = new MultipartBody.Builder()
                                            .setType(MultipartBody.FORM)
                                            .addFormDataPart("projectId", projectId)
                                            .addFormDataPart("imageType", "drawing")
                                            .addFormDataPart("image", compressfile.getName(), RequestBody.create(MediaType.parse("image/png"), compressfile))
                                            .build();
                                    // Scales percent to a whole number from 0 to 100; for example,
                                    // 0.456 becomes 45 because the cast truncates. msgMap must be
                                    // non-null and hold "uuid" whenever refreshProgress is given.
                                    ProgressUIListener progressUIListener = new ProgressUIListener() {

                                        @Override
                                        public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                                            if (refreshProgress != null) {
                                                String uuid = (String) msgMap.get("uuid");
                                                refreshProgress.refreshProgress(uuid, (int) (100 * percent));
                                            }
                                        }
                                    };
                                    // Wrapping the body makes the listener fire as bytes are
                                    // written, not only at the end.
                                    body = ProgressHelper.withProgress(body, progressUIListener);
                                    builder.post(body);

                                    Call call = getInstance().newCall(builder.build());

                                    // Both callbacks end by sending one handler message with
                                    // `what` and msgMap.
                                    call.enqueue(new Callback() {
                                        @Override
                                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                            onFailureResponse(e, bodyType);
                                            mHandler.sendMessage(getMsg(bodyType, what, msgMap));
                                        }

                                        @Override
                                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                            try {
                                                if (!response.isSuccessful()) {
                                                    String exceptionMsg = "Exception:" + response.networkResponse();
                                                    TPLog.e(TAG, exceptionMsg);
                                                    response.close();
                                                    throw new IOException(exceptionMsg);
                                                }
                                                ResponseBody responseBody = response.body();
                                                if (responseBody == null) {
                                                    throw new IOException(EMPTY_RESPONSE_MES);
                                                }
                                                setResponse(bodyType, responseBody);
                                            } catch (IOException e) {
                                                onFailureResponse(e, bodyType);
                                            }
                                            mHandler.sendMessage(getMsg(bodyType, what, msgMap));
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable e) {
                                    TPLog.e(TAG, e.getMessage());
                                }
                            }).launch();
                }

            }
        }.start();

    }

    /**
     * 下载图片
     *
     * @param what
     * @param mHandler
     * @param url
     * @param filePath
     * @param map
     */
    public void downLoadImg(int what, final Handler mHandler, String url, final String filePath, final Map<String, Object> map) {
        // fileName is read from the map up front, so the map must hold it. The same map, with an
        // added "isSuccess" flag, is what the handler receives.
        final String fileName = (String) map.get("fileName");
        // Built by getNmsRequest, so tdcpRequest must be set and its method name is appended to
        // url.
        Request request = getNmsRequest(url);
        getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                TPLog.e(TAG, e.getMessage());
                // A transport failure deletes what is at filePath before reporting.
                FileUtil.deleteFile(new File(filePath), false);
                map.put("isSuccess", false);
                Message message = new Message();
                message.what = what;
                message.obj = map;
                mHandler.sendMessage(message);

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                byte[] bytes;
                try {
                    if (!response.isSuccessful()) {
                        String exceptionMsg = "Exception:" + response.networkResponse();
                        TPLog.e(TAG, exceptionMsg);
                        response.close();
                        throw new IOException(exceptionMsg);
                    }
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        throw new IOException(EMPTY_RESPONSE_MES);
                    }
                    // The whole body is loaded into memory before any of it is written to disk.
                    bytes = responseBody.bytes();
                } catch (Exception e) {
                    TPLog.e("TimeOut", "SocketTimeOutException");
                    map.put("isSuccess", false);
                    Message message = new Message();
                    message.what = what;
                    message.obj = map;
                    mHandler.sendMessage(message);
                    return;
                }
                // An empty or null byte array sends no message at all.
                if (bytes != null && bytes.length > 0) {
                    File file = new File(FileUtil.createFileIfNotExist(filePath, fileName));
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        fos.write(bytes);
                        fos.flush();
                        fos.close();
                        // isSuccess becomes true only after the bytes have been written and
                        // flushed; a write error sets it false, and a message is still sent.
                        map.put("isSuccess", true);
                    } catch (IOException e) {
                        TPLog.e(TAG, e.getMessage());
                        map.put("isSuccess", false);
                    }
                    Message message = new Message();
                    message.what = what;
                    message.obj = map;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Event-bus download; with sendPostTypeImage, setResponse keeps the raw bytes in
     * responseForImage instead of parsing JSON.
     */
    public void downLoadImage(int bodyType, final String url, final String eventTag, final Map<String, Object> msgObjMap) {
        Request request = getNmsRequest(url);
        getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                onFailureResponse(e, bodyType);
                EventBusUtil.sendEvent(getEvent(bodyType, eventTag, msgObjMap));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        String exceptionMsg = "Exception:" + response.networkResponse();
                        TPLog.e(TAG, exceptionMsg);
                        response.close();
                        throw new IOException(exceptionMsg);
                    }
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        throw new IOException(EMPTY_RESPONSE_MES);
                    }
                    setResponse(bodyType, responseBody);
                } catch (IOException e) {
                    onFailureResponse(e, bodyType);
                }
                EventBusUtil.sendEvent(getEvent(bodyType, eventTag, msgObjMap));
            }
        });
    }

    /**
     * Serializes the whole TDCPRequest with Gson, logs it, and posts it to url unchanged.
     */
    private Request getRequest(String url) {
        String jsonString = GsonUtil.bean2Json(this.tdcpRequest);
        TPLog.i("post", "request:" + tdcpRequest.toString());
        TPLog.i("post", "request jsonString:" + jsonString);
        RequestBody requestBody = RequestBody.create(JSON, jsonString);
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

    /**
     * Only params are serialized, and the method name is appended directly to url with no
     * separator; for example, "base/" plus "getUser" gives "base/getUser".
     */
    private Request getNmsRequest(String url) {
        String jsonString = GsonUtil.bean2Json(this.tdcpRequest.getParams());
        TPLog.i("post", "request:" + tdcpRequest.toString());
        TPLog.i("post", "request jsonString:" + url + tdcpRequest.getMethod() + "," + jsonString);
        RequestBody requestBody = RequestBody.create(JSON, jsonString);
        return new Request.Builder()
                .url(url + tdcpRequest.getMethod())
                .post(requestBody)
                .build();
    }


    /**
     * Image replies keep the bytes, with code "0" and msg null, and return before string() runs,
     * because the body can be consumed only once. The other types parse with Jackson into a local
     * and replace the field only when it is non-null. A null result throws, so the caller's
     * onFailureResponse writes the error into the previous holder. An unknown type is read and
     * logged but stores nothing.
     */
    private void setResponse(int bodyType, ResponseBody responseBody) throws IOException {
        if (bodyType == sendPostTypeImage) {
            responseForImage = new ResponseForImage("0", null, responseBody.bytes()
            );
            return;
        }
        String jsonString = responseBody.string();
        TPLog.i("post", tdcpRequest.getMethod() + " response jsonString:" + jsonString);
        ResponseForList responseForList;
        ResponseForMap responseForMap;
        ResponseForObj responseForObj;
        switch (bodyType) {
            case sendPostTypeMap:
                responseForMap = JacksonUtil.json2Bean(jsonString, ResponseForMap.class);
                if (responseForMap == null) {
                    throw new IOException(JSON_CONVERT_ERROR_MES);
                }
                this.responseForMap = responseForMap;
                TPLog.i("post", tdcpRequest.getMethod() + " response:" + this.responseForMap.toString());
                break;
            case sendPostTypeList:
                responseForList = JacksonUtil.json2Bean(jsonString, ResponseForList.class);
                if (responseForList == null) {
                    throw new IOException(JSON_CONVERT_ERROR_MES);
                }
                this.responseForList = responseForList;
                TPLog.i("post", tdcpRequest.getMethod() + " response:" + this.responseForList.toString());
                break;
            case sendPostTypeObj:
                responseForObj = JacksonUtil.json2Bean(jsonString, ResponseForObj.class);
                if (responseForObj == null) {
                    throw new IOException(JSON_CONVERT_ERROR_MES);
                }
                this.responseForObj = responseForObj;
                TPLog.i("post", tdcpRequest.getMethod() + " response:" + this.responseForObj.toString());
                break;
        }
    }

    /**
     * Reads the holder that setResponse or setFailResponse last wrote for this body type; an
     * unknown type leaves obj null.
     */
    private Message getMsg(int bodyType, int what, Map<String, Object> msgObjMap) {
        Message message = new Message();
        message.what = what;
        switch (bodyType) {
            case sendPostTypeMap:
                setMsgObj(message, msgObjMap, responseForMap);
                break;
            case sendPostTypeList:
                setMsgObj(message, msgObjMap, responseForList);
                break;
            case sendPostTypeObj:
                setMsgObj(message, msgObjMap, responseForObj);
                break;
            case sendPostTypeImage:
                setMsgObj(message, msgObjMap, responseForImage);
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * With a map, the holder goes under the key "response", replacing any earlier value, and the
     * caller's own map becomes the message object.
     */
    private void setMsgObj(Message message, Map<String, Object> msgObjMap, Object object) {
        if (msgObjMap == null) {
            message.obj = object;
        } else {
            msgObjMap.put("response", object);
            message.obj = msgObjMap;
        }
    }

    /**
     * Same key rules as getMsg; an unknown body type yields an event carrying only the tag.
     */
    private Event getEvent(int bodyType, String eventTag, Map<String, Object> msgObjMap) {
        switch (bodyType) {
            case sendPostTypeMap:
                return initEvent(eventTag, responseForMap, msgObjMap);
            case sendPostTypeList:
                return initEvent(eventTag, responseForList, msgObjMap);
            case sendPostTypeObj:
                return initEvent(eventTag, responseForObj, msgObjMap);
            case sendPostTypeImage:
                return initEvent(eventTag, responseForImage, msgObjMap);
            default:
                return new Event(eventTag);
        }
    }

    private Event initEvent(String eventTag, Object object, Map<String, Object> msgObjMap) {
        if (msgObjMap == null) {
            return new Event(eventTag, object);
        } else {
            msgObjMap.put("response", object);
            return new Event(eventTag, msgObjMap);
        }
    }

    /**
     * ConnectException gives base_server_deny with "100000", SocketTimeoutException gives
     * base_request_overtime with "200000", and any other IOException gives its own message with
     * "300000".
     */
    private void onFailureResponse(IOException e, int bodyType) {
        String msg;
        String errorCode;
        if (e instanceof ConnectException) {
            msg = mContext.getString(R.string.base_server_deny);
            errorCode = errorCodeServerDeny;
        } else if (e instanceof SocketTimeoutException) {
            msg = mContext.getString(R.string.base_request_overtime);
            errorCode = errorCodeRequestOverTime;
        } else {
            msg = e.getMessage();
            errorCode = errorCodeUnableToConnect;
        }
        setFailResponse(bodyType, errorCode, msg);
    }

    /**
     * Changes the existing holder in place and nulls its result; any other fields on that holder
     * keep their earlier values.
     */
    private void setFailResponse(int bodyType, String errorCode, String msg) {
        switch (bodyType) {
            case sendPostTypeMap:
                responseForMap.setError_code(errorCode);
                responseForMap.setMsg(msg);
                responseForMap.setResult(null);
                break;
            case sendPostTypeList:
                responseForList.setError_code(errorCode);
                responseForList.setMsg(msg);
                responseForList.setResult(null);
                break;
            case sendPostTypeObj:
                responseForObj.setError_code(errorCode);
                responseForObj.setMsg(msg);
                responseForObj.setResult(null);
                break;
            case sendPostTypeImage:
                responseForImage.setError_code(errorCode);
                responseForImage.setMsg(msg);
                responseForImage.setResult(null);
                break;
            default:
                break;
        }
    }

    /**
     * Codes set only by this class; they are distinct from the ErrorCodes table that the static
     * helpers read.
     */
    private static final String errorCodeServerDeny = "100000";
    private static final String errorCodeRequestOverTime = "200000";
    private static final String errorCodeUnableToConnect = "300000";

    /**
     * A null context, a null code or an unknown code returns the ErrorCodes entry for "-201000"
     * and logs nothing. For the two codes in the switch, it clears the "login_status" preference
     * and sends a LoginApp route event with empty data before looking up the message.
     */
    public static String getErrorMsg(Context context, String errorCode) {
        if (context != null && errorCode != null && ErrorCodes.errorCodeHashMap.containsKey(errorCode)) {
                switch (errorCode) {
                    case "-201201":
                    case "-201203":
                        StorageUtil.setSPBoolean("login_status", false);
                        RouteData routeData = new RouteData("LoginApp", "");
                        RouterModule.sendRouteEvent(routeData);
                        break;
                }
                String msg = ErrorCodes.errorCodeHashMap.get(errorCode);
                TPLog.e(TAG, msg);
                return msg;
        } else {
            return ErrorCodes.errorCodeHashMap.get("-201000");
        }
    }

    /**
     * Same as getErrorMsg, except that the LoginApp route event carries errorData instead of an
     * empty string.
     */
    public static String getAndHandleError(Context context, String errorData, String errorCode){
        if (context != null && errorCode != null && ErrorCodes.errorCodeHashMap.containsKey(errorCode)) {
            switch (errorCode) {
                case "-201201":
                case "-201203":
                    StorageUtil.setSPBoolean("login_status", false);
                    RouteData routeData = new RouteData("LoginApp", errorData);
                    RouterModule.sendRouteEvent(routeData);
                    break;
            }
            String msg = ErrorCodes.errorCodeHashMap.get(errorCode);
            TPLog.e(TAG, msg);
            return msg;
        } else {
            return ErrorCodes.errorCodeHashMap.get("-201000");
        }

    }

}
