/*
 * Holds the recommended APs for the add-note screen and sends the request for APs by type. The
 * reply comes back through a Handler bound to the main looper. That Handler wraps msg.obj in a
 * sticky Event, so subscribers that register after the reply still receive it.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.apDistribution.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltatia.base.entity.TDCPRequest;
import com.jaltatia.base.eventbus.Event;
import com.jaltatia.base.util.network.OkHttpUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.SurveyRecommendAp;
import com.jaltatia.engineering.home.ModelManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recommended APs for a note: asks the cloud's recommender for the APs of the given types and
 * posts its answer (a ResponseForList) as the sticky Event "getApListByType" on the main thread.
 */
public class AddNoteModel implements ModelManager.IAddNoteModel {

    /**
     * This field starts empty, and setApList never sets it to null.
     */
    private List<SurveyRecommendAp> recommendAps = new ArrayList<>();

    /**
     * The Handler is bound to the main looper, so the post happens on the main thread whichever
     * thread OkHttpUtil sends from. Every message it receives is forwarded as the same event.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        EventBus.getDefault().postSticky(new Event("getApListByType", msg.obj));
        return true;
    });

    @Override
    @SuppressWarnings("unchecked")
    public void setApList(List list) {
        // A raw list is stored without checking its elements, so wrong element types surface only
        // when getRecommendAps is read.
        recommendAps = list == null ? new ArrayList<>() : list;
    }

    @Override
    public List<SurveyRecommendAp> getRecommendAps() {
        return recommendAps;
    }

    @Override
    public void getApListByType(Context context, List<String> dataTypeList) {
        Map<String, Object> params = new HashMap<>();
        // The request body carries the requested types under the key "dataTypeList".
        params.put("dataTypeList", dataTypeList);
        TDCPRequest requestData = new TDCPRequest(context.getString(R.string.BASE_URL_GET_AP_LIST_BY_TYPE), params);
        // The address is the recommend base URL followed by File.separator, which is "/" on
        // Android.
        new OkHttpUtil(context, requestData).sendNmsPost(OkHttpUtil.sendPostTypeList,
                context.getString(R.string.BASE_URL_RECOMMEND) + File.separator, handler, 0, null);
    }
}
