/*
 * Turns stored check points and their JSON test records into CheckPointInfo objects for acceptance
 * reports, and filters those that passed. It also copies asset folders to disk, groups ping
 * results by id, and flattens plan devices into string rows for Excel export. getPointInfos loads
 * the points and hands each record to getTestResultDo. That method parses the JSON once and passes
 * the parsed result to one builder per test; each builder returns null unless its config switch is
 * on. All methods are static and keep no state between calls.
 */
package com.jaltatia.base.lib.report.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.jaltatia.base.entity.ping.PingResult;
import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.lib.report.constant.ReportConstant;
import com.jaltatia.base.lib.report.projectAcceptance.bean.AcceptanceCheckResult;
import com.jaltatia.base.lib.report.projectAcceptance.bean.AciTestResult;
import com.jaltatia.base.lib.report.projectAcceptance.bean.ApConnTestResult;
import com.jaltatia.base.lib.report.projectAcceptance.bean.CciTestResult;
import com.jaltatia.base.lib.report.projectAcceptance.bean.CheckPointInfo;
import com.jaltatia.base.lib.report.projectAcceptance.bean.InternetSpeedTestResult;
import com.jaltatia.base.lib.report.projectAcceptance.bean.LanSpeedTestResult;
import com.jaltatia.base.lib.report.projectAcceptance.bean.PingTestResult;
import com.jaltatia.base.lib.report.projectAcceptance.bean.RssiTestResult;
import com.jaltatia.base.lib.report.projectAcceptance.bean.Speed;
import com.jaltatia.base.lib.report.projectAcceptance.bean.TestResultDo;
import com.jaltatia.base.lib.report.projectAcceptance.bean.WebConnTestResult;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.componentService.report.entity.PlanDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CheckMergeDataUtil {

    /**
     * Returns a new list sorted by point index. A null project id gives an empty list without
     * touching storage. The hasDrawing flag only picks which storage query supplies the points;
     * every point is then mapped the same way and marked with the check point type.
     */
    public static List<CheckPointInfo> getPointInfos(Long projectId, boolean hasDrawing) {
        if (projectId == null) {
            return new ArrayList<>();
        }
        List<CheckPointInfo> pointInfos = new ArrayList<>();
        List<PointEntity> pointEntities;
        if (hasDrawing) {
            // 如果已导入平面图，则处理平面图上的点位信息
            pointEntities = StorageUtil.getPointsByDrawIdAndType(projectId,
                    "check");
        } else {
            // 如果未导入平面图，则处理没有抽象坐标的点位信息
            pointEntities = StorageUtil.getNoDrawCheckPointsByProjectId(projectId);
        }
        // No points means an empty list, with no sorting and no record parsing.
        if (pointEntities.isEmpty()) {
            return pointInfos;
        }
        for (PointEntity point : pointEntities) {
            CheckPointInfo checkPointInfo = new CheckPointInfo();
            checkPointInfo.setId(point.getId());
            checkPointInfo.setName(point.getName());
            checkPointInfo.setPosX(point.getPosX());
            checkPointInfo.setPosY(point.getPosY());
            checkPointInfo.setIndex(point.getIndex());
            checkPointInfo.setType(ReportConstant.POINT_TYPE_CHECK_VAL);
            // getTestResultDo never returns null, so each point carries a result object, even when
            // its record is missing or cannot be parsed.
            checkPointInfo.setTestResultDo(getTestResultDo(point.getTestRecord()));
            pointInfos.add(checkPointInfo);
        }
        // Sorts ascending by index, for example indexes 3, 1, 2 become 1, 2, 3. Collections.sort
        // is stable, so points with equal indexes keep the order storage returned them in.
        Collections.sort(pointInfos, (checkPoint1, checkPoint2) -> {
            if (checkPoint1.getIndex() > checkPoint2.getIndex()) {
                return 1;
            } else if (checkPoint1.getIndex() < checkPoint2.getIndex()) {
                return -1;
            }
            return 0;
        });
        return pointInfos;
    }

    /**
     * Keeps only points whose overall pass flag equals the pass value, in their input order. A
     * point with no test record counts as not passed, because getTestResultDo starts from the fail
     * value. A null input list gives an empty list.
     */
    public static List<CheckPointInfo> getPassedPointInfos(List<CheckPointInfo> checkPointInfos) {
        if (checkPointInfos == null) {
            return new ArrayList<>();
        }
        List<CheckPointInfo> passedPointInfos = new ArrayList<>();
        for (CheckPointInfo pointInfo : checkPointInfos) {
            if (pointInfo.getTestResultDo().getIsPassed() == ReportConstant.IS_PASSED_TRUE) {
                passedPointInfos.add(pointInfo);
            }
        }
        return passedPointInfos;
    }

    /**
     * 拷贝模板
     *
     * @param context    context
     * @param fileName   模板的文件名
     * @param targetPath 保存到本地的路径
     */
    public static void copyTemplate(Context context, String fileName, String targetPath) throws IOException {
        // Any null argument makes the call return silently, with nothing copied and no exception.
        if (context == null || fileName == null || targetPath == null) {
            return;
        }
        AssetManager assets = context.getAssets();
        // AssetManager.list returns the children of a folder and an empty array for a file, and
        // that is what tells the two branches apart. For example, copyTemplate(ctx, "template",
        // root + "/template") lists device_list_template.xls. It then recurses with
        // "template/device_list_template.xls", whose listing is empty, so that call takes the file
        // branch and writes the file.
        String fileNames[] = assets.list(fileName);
        if (fileNames != null && fileNames.length > 0) {
            // 如果是文件夹，则递归复制该文件夹下面的所有文件包括子文件夹
            File file = new File(targetPath);
            file.mkdirs();// 如果文件夹不存在，则递归
            for (String name : fileNames) {
                // An empty name stands for the asset root, so children are named alone rather than
                // as "/name".
                if (Objects.equals(fileName, "")) { // 如果是第一层
                    copyTemplate(context, name, targetPath + "/" + name);
                } else { //其他层写法
                    copyTemplate(context, fileName + "/" + name, targetPath + "/" + name);
                }
            }
        } else {// 如果是文件
            // Some AssetManagers (Robolectric's) also list the files of subfolders ("font/FZSSJW.ttf"),
            // so the folder branch has not made this file's folder.
            new File(targetPath).getParentFile().mkdirs();
            try (InputStream is = assets.open(fileName);
                 FileOutputStream fos = new FileOutputStream(new File(targetPath))) {
                // 文件输出流
                copyFile(is, fos);
            }
        }
    }

    /**
     * Parses a stored JSON record into TestResultDo. A null, empty or unparsable record gives a
     * default object with no result set, not passed. Each sub-result is null when that test is
     * switched off in the record's config.
     */
    private static TestResultDo getTestResultDo(String testRecord) {
        // The fail value is set before anything else, so every early return below yields a
        // not-passed result.
        TestResultDo testResultDo = new TestResultDo();
        testResultDo.setIsPassed(ReportConstant.IS_PASSED_FALSE);
        if (testRecord == null || testRecord.isEmpty()) {
            return testResultDo;
        }
        AcceptanceCheckResult acceptanceCheckResult = JacksonUtil.json2Bean(testRecord,
                AcceptanceCheckResult.class);
        if (acceptanceCheckResult == null) {
            return testResultDo;
        }
        // The overall pass flag comes only from the record's checkPass value; it is not worked out
        // from the sub-results below.
        testResultDo.setIsPassed(acceptanceCheckResult.isCheckPass() ? ReportConstant.IS_PASSED_TRUE : ReportConstant.IS_PASSED_FALSE);
        PingTestResult pingTestResult = getPingResult(acceptanceCheckResult);
        RssiTestResult rssiTestResult = getRssiResult(acceptanceCheckResult);
        CciTestResult cciTestResult = getCciResult(acceptanceCheckResult);
        AciTestResult aciTestResult = getAciResult(acceptanceCheckResult);
        WebConnTestResult webConnTestResult = getWebConnResult(acceptanceCheckResult);
        ApConnTestResult apConnTestResult = getApConnResult(acceptanceCheckResult);
        InternetSpeedTestResult internetSpeedTestResult = getInternetSpeedResult(acceptanceCheckResult);
        LanSpeedTestResult lanSpeedTestResult = getLanSpeedResult(acceptanceCheckResult);
        testResultDo.setPingTestResult(pingTestResult);
        testResultDo.setRssiTestResult(rssiTestResult);
        testResultDo.setCciTestResult(cciTestResult);
        testResultDo.setAciTestResult(aciTestResult);
        testResultDo.setWebConnTestResult(webConnTestResult);
        testResultDo.setApConnTestResult(apConnTestResult);
        testResultDo.setInternetSpeedTestResult(internetSpeedTestResult);
        testResultDo.setLanSpeedTestResult(lanSpeedTestResult);
        return testResultDo;
    }

    private static PingTestResult getPingResult(
            AcceptanceCheckResult acceptanceCheckResult) {
        // Each builder below follows the same rule: no config, or the test's switch turned off,
        // gives null, so the report can tell a disabled test from a test with empty data.
        PingTestResult pingTestResult = new PingTestResult();
        if (acceptanceCheckResult.getConfig() == null || !acceptanceCheckResult.getConfig().pingStatue) {
            return null;
        }
        // If the record has no raw ping list but does hold a finished PingTestResult, that stored
        // object is returned as it is, with only its pass flag overwritten from the record.
        if ((acceptanceCheckResult.getPingResArray() == null
                || acceptanceCheckResult.getPingResArray().isEmpty())
                && acceptanceCheckResult.getPingTestResult() != null) {
            PingTestResult storedPingResult = acceptanceCheckResult.getPingTestResult();
            storedPingResult.setPingPass(acceptanceCheckResult.isPingCheckPass());
            return storedPingResult;
        }
        // Otherwise the result is rebuilt from the raw list. For example, 4 pings with 3 successes
        // of rtt 12, 15 and 9 give delays [12, 15, 9], txCount 4 and rxCount 3. A null raw list
        // gives empty delays and both counts 0.
        List<Integer> rxDelays = getPingDelays(acceptanceCheckResult.getPingResArray());
        pingTestResult.setAddr(acceptanceCheckResult.getPingAddress());
        pingTestResult.setDelays(rxDelays);
        pingTestResult.setTxCount(acceptanceCheckResult.getPingResArray() == null
                ? 0 : acceptanceCheckResult.getPingResArray().size());
        pingTestResult.setRxCount(rxDelays.size());
        // testCount is the configured count, kept separate from txCount, which is how many raw
        // results the record actually holds.
        pingTestResult.setTestCount(InnerUtil.stringSafe2Int(acceptanceCheckResult.getConfig().pingCount));
        pingTestResult.setPingResults(acceptanceCheckResult.getPingResArray());
        pingTestResult.setPingPass(acceptanceCheckResult.isPingCheckPass());
        return pingTestResult;
    }

    /**
     * Failed pings are left out, so the returned list can be shorter than the input, and its size
     * is used as the received count.
     */
    private static List<Integer> getPingDelays(List<PingResult> pingResults) {
        List<Integer> result = new ArrayList<>();
        if (pingResults == null || pingResults.isEmpty()) {
            return result;
        }
        for (PingResult pingResult : pingResults) {
            if (pingResult.getSuccess()) {
                // The round-trip time is narrowed with intValue().
                result.add(pingResult.getRtt().intValue());
            }
        }
        return result;
    }

    private static RssiTestResult getRssiResult(
            AcceptanceCheckResult acceptanceCheckResult) {
        if (acceptanceCheckResult.getConfig() == null || !acceptanceCheckResult.getConfig().rssiStatue) {
            return null;
        }
        // The RSSI values are taken from the record as they are, with no filtering or averaging
        // here.
        RssiTestResult rssiTestResult = new RssiTestResult();
        rssiTestResult.setBssid(acceptanceCheckResult.getBssid());
        rssiTestResult.setSsid(acceptanceCheckResult.getSsid());
        rssiTestResult.setVals(acceptanceCheckResult.getRssiArray());
        rssiTestResult.setTestCount(InnerUtil.stringSafe2Int(acceptanceCheckResult.getConfig().rssiCount));
        rssiTestResult.setRssiPass(acceptanceCheckResult.isRssiCheckPass());
        return rssiTestResult;
    }

    private static CciTestResult getCciResult(
            AcceptanceCheckResult acceptanceCheckResult) {
        if (acceptanceCheckResult.getConfig() == null
                || !acceptanceCheckResult.getConfig().sameInterferenceStatue) {
            return null;
        }
        // The maximum AP count comes from the configured same-frequency interference limit string.
        // The channel is the record's single channel, which the ACI result below also uses.
        CciTestResult cciTestResult = new CciTestResult();
        cciTestResult
                .setMaxAp(InnerUtil.stringSafe2Int(acceptanceCheckResult.getConfig().sameInterferenceLimit));
        cciTestResult.setAvgRssi(acceptanceCheckResult.getAvgSameFrequencyInterferenceRssi());
        cciTestResult.setSignalCount(acceptanceCheckResult.getSameFrequencyInterferenceNum());
        cciTestResult.setChannel(acceptanceCheckResult.getChannel());
        cciTestResult.setCciPass(acceptanceCheckResult.isSameFrequencyInterferenceCheckPass());
        return cciTestResult;
    }

    private static AciTestResult getAciResult(
            AcceptanceCheckResult acceptanceCheckResult) {
        if (acceptanceCheckResult.getConfig() == null
                || !acceptanceCheckResult.getConfig().neighborInterferenceStatue) {
            return null;
        }
        // This mirrors the CCI builder but reads the neighbour-frequency limit, average RSSI,
        // count and pass flag.
        AciTestResult aciTestResult = new AciTestResult();
        aciTestResult.setMaxAp(
                InnerUtil.stringSafe2Int(acceptanceCheckResult.getConfig().neighborInterferenceLimit));
        aciTestResult.setAvgRssi(acceptanceCheckResult.getAvgNeighborFrequencyInterferenceRssi());
        aciTestResult.setSignalCount(acceptanceCheckResult.getNeighborFrequencyInterferenceNum());
        aciTestResult.setChannel(acceptanceCheckResult.getChannel());
        aciTestResult.setAciPass(acceptanceCheckResult.isNeighborFrequencyInterferenceCheckPass());
        return aciTestResult;
    }

    private static WebConnTestResult getWebConnResult(
            AcceptanceCheckResult acceptanceCheckResult) {
        if (acceptanceCheckResult.getConfig() == null
                || !acceptanceCheckResult.getConfig().webConnectivityStatue) {
            return null;
        }
        WebConnTestResult webConnTestResult = new WebConnTestResult();
        // The load times are stored as Long and narrowed to Integer, and the web address comes
        // from the record rather than the config.
        List<Integer> loadTimes = listLongToInteger(acceptanceCheckResult.getWebLoadingTimeArray());
        webConnTestResult.setAddr(acceptanceCheckResult.getWebAddress());
        webConnTestResult.setTestCount(InnerUtil.stringSafe2Int(acceptanceCheckResult.getConfig().webConnectivityCount));
        webConnTestResult.setLoadTimes(loadTimes);
        webConnTestResult.setWebConnPass(acceptanceCheckResult.isWebConnCheckPass());
        return webConnTestResult;
    }

    private static ApConnTestResult getApConnResult(
            AcceptanceCheckResult acceptanceCheckResult) {
        if (acceptanceCheckResult.getConfig() == null
                || !acceptanceCheckResult.getConfig().apConnectivityStatue) {
            return null;
        }
        ApConnTestResult apConnTestResult = new ApConnTestResult();
        // The connect times are narrowed the same way. The AP MAC comes from the record.
        List<Integer> connTimes = listLongToInteger(acceptanceCheckResult.getConnectApTimeArray());
        apConnTestResult.setApMac(acceptanceCheckResult.getApMac());
        apConnTestResult.setTestCount(InnerUtil.stringSafe2Int(acceptanceCheckResult.getConfig().apConnectivityCount));
        apConnTestResult.setConnTimes(connTimes);
        apConnTestResult.setApConnPass(acceptanceCheckResult.isApConnCheckPass());
        return apConnTestResult;
    }

    /**
     * Returns a new list in the same order, or an empty one for null or empty input. intValue()
     * keeps only the low 32 bits, so a value above Integer.MAX_VALUE wraps, and a null element
     * throws when unboxed.
     */
    private static List<Integer> listLongToInteger(List<Long> originList) {
        List<Integer> result = new ArrayList<>();
        if (originList == null || originList.isEmpty()) {
            return result;
        }
        for (Long loadTime : originList) {
            result.add(loadTime.intValue());
        }
        return result;
    }

    private static InternetSpeedTestResult getInternetSpeedResult(
            AcceptanceCheckResult acceptanceCheckResult) {
        if (acceptanceCheckResult.getConfig() == null
                || !acceptanceCheckResult.getConfig().internetSpeedStatue) {
            return null;
        }
        // Unlike the LAN result, this result carries no address; it holds only the paired speeds.
        InternetSpeedTestResult internetSpeedTestResult = new InternetSpeedTestResult();
        List<Speed> speeds = getSpeedList(acceptanceCheckResult.getInternetUploadSpeeds(),
                acceptanceCheckResult.getInternetdownloadSpeeds());
        internetSpeedTestResult.setSpeeds(speeds);
        return internetSpeedTestResult;
    }

    private static LanSpeedTestResult getLanSpeedResult(
            AcceptanceCheckResult acceptanceCheckResult) {
        if (acceptanceCheckResult.getConfig() == null
                || !acceptanceCheckResult.getConfig().lanSpeedStatue) {
            return null;
        }
        LanSpeedTestResult lanSpeedTestResult = new LanSpeedTestResult();
        // The LAN server address comes from the config, not from the measured record.
        lanSpeedTestResult.setAddr(acceptanceCheckResult.getConfig().lanSpeedServerAddress);
        List<Speed> speeds = getSpeedList(acceptanceCheckResult.getLanUploadSpeeds(),
                acceptanceCheckResult.getLanDownloadSpeeds());
        lanSpeedTestResult.setSpeeds(speeds);
        return lanSpeedTestResult;
    }

    /**
     * Pairs the upload and download values by position. If either list is null or empty the result
     * is empty, even when the other list has values.
     */
    private static List<Speed> getSpeedList(List<Float> upSpeedList, List<Float> downSpeedList) {
        List<Speed> speeds = new ArrayList<>();
        if (upSpeedList == null || upSpeedList.isEmpty() || downSpeedList == null
                || downSpeedList.isEmpty()) {
            return speeds;
        }
        // Extra values in the longer list are dropped. For example, 3 uploads and 2 downloads give
        // 2 Speed entries, built from indexes 0 and 1.
        int size = Math.min(upSpeedList.size(), downSpeedList.size());
        for (int i = 0; i < size; i++) {
            Speed speed = new Speed();
            speed.setUpSpeed(upSpeedList.get(i));
            speed.setDownSpeed(downSpeedList.get(i));
            speeds.add(speed);
        }
        return speeds;
    }

    private static void copyFile(InputStream is, FileOutputStream fos) throws IOException {
        // Reads in 4 KB chunks and writes only the bytes read, so the last partial chunk is not
        // padded. This method closes both streams itself after flushing.
        byte[] buffer = new byte[1024 * 4];
        int byteCount = 0;
        while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
            fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
        }
        fos.flush();
        fos.close();
        is.close();
    }

    /**
     * Groups the results by id. LinkedHashMap keeps ids in first-seen order, and each list keeps
     * input order. For example, ids a, b, a give {a: [first, third], b: [second]}. Null or empty
     * input gives an empty map.
     */
    public static Map<String, List<PingResult>> mergePingResultById(List<PingResult> pingResultList) {
        Map<String, List<PingResult>> pingResultMap = new LinkedHashMap<>();
        if (pingResultList == null || pingResultList.isEmpty()) {
            return pingResultMap;
        }
        for (PingResult pingResult : pingResultList) {
            List<PingResult> resultList = pingResultMap.get(pingResult.getId());
            if (resultList == null) {
                resultList = new ArrayList<>();
            }
            resultList.add(pingResult);
            pingResultMap.put(pingResult.getId(), resultList);
        }
        return pingResultMap;
    }

    /**
     * Each device becomes one row of five strings: name, model, description, a fixed unit text,
     * and num. exportDeviceListReportWithTemplate parses column 4, the count, as an integer, so
     * the column order matters. A null or empty list gives no rows.
     */
    public static List<List<String>> getExcelReportDataList(List<PlanDevice> devicesList) {
        List<List<String>> lists = new ArrayList<>();
        if (devicesList != null && !devicesList.isEmpty()) {
            for (PlanDevice device : devicesList) {
                List<String> list = new ArrayList<>();
                list.add(device.name);
                list.add(device.model);
                list.add(device.description);
                list.add("台");
                list.add(String.valueOf(device.num));
                lists.add(list);
            }
        }
        return lists;
    }
}
