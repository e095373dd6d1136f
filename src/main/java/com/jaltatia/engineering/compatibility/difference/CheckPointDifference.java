/*
 * Holds one acceptance check point for comparison: connection identifiers, pass flag, timestamp,
 * each kind of test result and the acceptance config. setPointInfo copies a CheckPointInfo entity,
 * converts its id to a server id and its testing config to an AcceptanceConfig, and derives the
 * index from the point name when the entity has none. It then parses the stored raw ping JSON into
 * ping entries.
 */
package com.jaltatia.engineering.compatibility.difference;

import android.text.TextUtils;

import com.jaltatia.base.entity.ping.PingResult;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.componentService.entity.InterferTestResult;
import com.jaltatia.engineering.compatibility.base.BasePointDifference;
import com.jaltatia.engineering.entity.CheckPointInfo;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceConfig;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.ApConnTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.InternetSpeedTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.LanSpeedTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.PingTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.RssiTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.WebConnTestResult;
import com.jaltatia.engineering.util.CompareDataUtil;
import com.jaltatia.engineering.util.InnerUtil;

public class CheckPointDifference extends BasePointDifference {

    public String               linkedSSID;
    public String               linkedBSSID;
    public Boolean              isPassed;
    public Integer              ts;
    public PingTestResult       pingTestResult;
    public RssiTestResult       rssiTestResult;
    public InterferTestResult   cciTestResult;
    public InterferTestResult   aciTestResult;
    public WebConnTestResult    webConnTestResult;
    public ApConnTestResult     apConnTestResult;
    public InternetSpeedTestResult internetSpeedTestResult;
    public LanSpeedTestResult    lanSpeedTestResult;
    public AcceptanceConfig     config;

    public CheckPointDifference(String id, String projectId, String name, String areaId, Float posX,
                                Float posY, String linkedSSID, String linkedBSSID, Boolean isPassed, Integer ts, PingTestResult pingTestResult,
                                RssiTestResult rssiTestResult, InterferTestResult cciTestResult, InterferTestResult aciTestResult,
                                WebConnTestResult webConnTestResult, ApConnTestResult apConnTestResult,
                                InternetSpeedTestResult internetSpeedTestResult,
                                LanSpeedTestResult lanSpeedTestResult, AcceptanceConfig config,
                                Integer updateTime, Integer index) {
        super(id, projectId, name, areaId, posX, posY, updateTime, index);
        this.linkedSSID = linkedSSID;
        this.linkedBSSID = linkedBSSID;
        this.isPassed = isPassed;
        this.ts = ts;
        this.pingTestResult = pingTestResult;
        this.rssiTestResult = rssiTestResult;
        this.cciTestResult = cciTestResult;
        this.aciTestResult = aciTestResult;
        this.webConnTestResult = webConnTestResult;
        this.apConnTestResult = apConnTestResult;
        this.internetSpeedTestResult = internetSpeedTestResult;
        this.lanSpeedTestResult = lanSpeedTestResult;
        this.config = config;
    }

    public CheckPointDifference() {
        super();
    }

    /**
     * The field copies must run before setPingRawData, because that step writes into the
     * pingTestResult field assigned here and would find it unset otherwise.
     */
    public void setPointInfo(CheckPointInfo data) {
        this.projectId = data.getProjectId();
        this.id = CompareDataUtil.getServerIdByLocalId(TransformUtil.stringSafe2Long(data.getId()), "idTypePoint");
        this.name = data.getName();
        this.posX = data.getPosX();
        this.posY = data.getPosY();
        this.drawId = data.getAreaId();
        this.linkedSSID = data.getLinkedSSID();
        this.linkedBSSID = data.getLinkedBSSID();
        this.isPassed = data.getPassed();
        this.ts = data.getTs();
        this.pingTestResult = data.getPingTestResult();
        this.rssiTestResult = data.getRssiTestResult();
        this.cciTestResult = data.getCciTestResult();
        this.aciTestResult = data.getAciTestResult();
        this.webConnTestResult = data.getWebConnTestResult();
        this.apConnTestResult = data.getApConnTestResult();
        this.internetSpeedTestResult = data.getInternetSpeedTestResult();
        this.lanSpeedTestResult = data.getLanSpeedTestResult();
        // The entity's config is not copied as is; it passes through
        // CompareDataUtil.testingConfigToAcceptanceConig, so config holds the AcceptanceConfig
        // built from it.
        this.config = CompareDataUtil.testingConfigToAcceptanceConig(data.getConfig());
        this.updateTime = data.getUpdateTime();
        // Uses getIndex, which falls back to parsing the point name when the entity stores no
        // index.
        this.index = getIndex(data);
        setPingRawData(data.getPingTestResult());
    }

    // Parses the raw ping JSON into result entries on this difference's ping result
    private void setPingRawData(PingTestResult result) {
        // Nothing happens when the result is null or its raw data is null or empty, so the ping
        // entries are left as they were.
        if (result != null && !TextUtils.isEmpty(result.getPingRawData())) {
            // The JSON is read as a PingResult array and set as a list on the pingTestResult
            // field, not on the argument.
            pingTestResult.setPingResults(GsonUtil.json2List(result.getPingRawData(), PingResult[].class));
        }
    }

    /**
     * Prefers the entity's stored index. When that is null, InnerUtil.getPointIndex extracts index
     * text from the point name using a fixed prefix string, and TransformUtil.stringSafe2Int turns
     * that text into an Integer.
     */
    private Integer getIndex(CheckPointInfo data) {
        if (data.getIndex() != null) {
            return data.getIndex();
        }
        return TransformUtil.stringSafe2Int(InnerUtil.getPointIndex("\u9a8c\u6536\u70b9", data.getName()));
    }

}
