/*
 * Lets React Native JavaScript read and write the app's local storage. Every exposed method either
 * reads or writes a shared-preference value through StorageUtil, or parses a JSON string into one
 * of the Storage*Message entities and passes selected fields to a StorageUtil operation. Results
 * go back through the Promise, and lists or entities are first serialized to JSON strings with
 * JacksonUtil.bean2Json. Whenever json2Bean yields null, the method rejects with the same pair of
 * localized resource strings: the failed error code and the JSON error message. The class has no
 * fields, so calls do not depend on each other's order; all persisted data sits behind
 * StorageUtil.
 */
package com.jaltatia.base.rncore.storage;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.jaltatia.base.R;
import com.jaltatia.base.constant.SharePreferenceKeys;
import com.jaltatia.base.entity.storage.StorageARPointMessage;
import com.jaltatia.base.entity.storage.StorageCaseMessage;
import com.jaltatia.base.entity.storage.StorageCommandMessage;
import com.jaltatia.base.entity.storage.StorageImageMessage;
import com.jaltatia.base.entity.storage.StorageProductMessage;
import com.jaltatia.base.entity.storage.StorageRecordMessage;
import com.jaltatia.base.entity.storage.StorageSPMessage;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.componentService.tool.entity.wireless.speed.RoamingParameter;

public class StorageModule extends ReactContextBaseJavaModule {

    /**
     * The base class keeps the context, and getResString reads it back to load localized messages.
     */
    public StorageModule(@NonNull ReactApplicationContext reactContext){
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        // JavaScript finds the module by this exact string, so renaming it breaks every caller.
        return "StorageModule";
    }

    // 获取热门工具
    @ReactMethod
    public void getHotTools(Promise promise){
        // Returns the raw stored string, so its format is whatever setHotTools last wrote.
        promise.resolve(StorageUtil.getSPString(SharePreferenceKeys.HOT_TOOLS));
    }

    // 设置热门工具
    @ReactMethod
    public void setHotTools(String params){
        // The string is stored unparsed, and with no Promise the caller cannot await the write.
        StorageUtil.setSPString(SharePreferenceKeys.HOT_TOOLS,params);
    }
    // 获取换频参数
    @ReactMethod
    public void getRoamingParams(Promise promise){
        String roamingParams = StorageUtil.getSPString(SharePreferenceKeys.ROAMING_PARAMS);
        // TextUtils.isEmpty is true for both null and an empty string, so either case means no
        // saved parameters and a default is used.
        if(TextUtils.isEmpty(roamingParams)){
            // The default is built from the current gateway reported by WifiUtil plus two fixed
            // values. It is serialized to JSON and is not written back, so it is rebuilt on every
            // call until setRoamingParams stores a value.
            String defaultGateWay = WifiUtil.getGateWay();
            promise.resolve(JacksonUtil.bean2Json(new RoamingParameter(defaultGateWay, 1, "32")));
        }
        else {
            // The stored string is returned unchanged. Both branches give the same JSON layout
            // only if setRoamingParams callers save the shape bean2Json produces for
            // RoamingParameter.
            promise.resolve(roamingParams);
        }
    }


    // 设置换频参数
    @ReactMethod
    public void setRoamingParams(String params){
        StorageUtil.setSPString(SharePreferenceKeys.ROAMING_PARAMS,params);
    }

    // 设置测速供应商
    @ReactMethod
    public void setSponsor(String sponsor){
        // Written under SPEED_TEST_OPERATOR with no Promise, the same fire-and-forget pattern as
        // setHotTools.
        StorageUtil.setSPString(SharePreferenceKeys.SPEED_TEST_OPERATOR,sponsor);
    }

    // 保存记录
    @ReactMethod
    public void saveRecord(String params, Promise promise){
        // The same parse, null check, call and resolve pattern repeats in most methods below; only
        // the message class and the fields read change.
        StorageRecordMessage storageRecordMessage = JacksonUtil.json2Bean(params, StorageRecordMessage.class);
        if(storageRecordMessage!=null){
            // Only moduleName, toolName, recordType and record are read, so any id in the JSON is
            // ignored when saving.
            StorageUtil.saveRecord(storageRecordMessage.moduleName, storageRecordMessage.toolName, storageRecordMessage.recordType, storageRecordMessage.record);
            // Success resolves with the base_emptyReturnData resource string rather than the saved
            // record, so callers get no new id back.
            promise.resolve(getResString(R.string.base_emptyReturnData));
        }
        else {
            // Both reject arguments come from string resources, so the message JavaScript sees
            // follows the device locale.
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 获取对应id的数据
    @ReactMethod
    public void getTargetRecord(String params, Promise promise){
        StorageRecordMessage storageRecordMessage = JacksonUtil.json2Bean(params, StorageRecordMessage.class);
        if(storageRecordMessage!=null){
            // Only id is read. The StorageUtil result is resolved directly, while getRecordByType
            // first passes its result through bean2Json.
            promise.resolve(StorageUtil.getTargetRecord(storageRecordMessage.id));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 根据type字段获取数据
    @ReactMethod
    public void getRecordByType(String params, Promise promise){
        StorageRecordMessage storageRecordMessage = JacksonUtil.json2Bean(params, StorageRecordMessage.class);
        if(storageRecordMessage!=null){
            // The triple moduleName, toolName and recordType selects the records, and the result
            // is turned into a JSON string. Any id or record in the message is ignored.
            promise.resolve(JacksonUtil.bean2Json(StorageUtil.getRecordByType(storageRecordMessage.moduleName, storageRecordMessage.toolName, storageRecordMessage.recordType)));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 根据id号和数据更新记录
    @ReactMethod
    public void updateTargetRecord(String params, Promise promise){
        StorageRecordMessage storageRecordMessage = JacksonUtil.json2Bean(params, StorageRecordMessage.class);
        if(storageRecordMessage!=null){
            // id picks the record to change and record supplies its new data. The three type
            // fields are not read here.
            StorageUtil.updateTargetRecord(storageRecordMessage.id, storageRecordMessage.record);
            promise.resolve(getResString(R.string.base_emptyReturnData));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }


    // 根据id删除数据
    @ReactMethod
    public void deleteTargetRecord(String params, Promise promise){
        StorageRecordMessage storageRecordMessage = JacksonUtil.json2Bean(params, StorageRecordMessage.class);
        if(storageRecordMessage!=null){
            // Deletes a single record by id. deleteRecordByType below removes by the type triple
            // instead.
            StorageUtil.deleteTargetRecord(storageRecordMessage.id);
            promise.resolve(getResString(R.string.base_emptyReturnData));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }


    // 根据type删除数据
    @ReactMethod
    public void deleteRecordByType(String params, Promise promise){
        StorageRecordMessage storageRecordMessage = JacksonUtil.json2Bean(params, StorageRecordMessage.class);
        if(storageRecordMessage!=null){
            // Uses the same selector triple as getRecordByType, so it removes the set that query
            // would return.
            StorageUtil.deleteRecordByType(storageRecordMessage.moduleName, storageRecordMessage.toolName, storageRecordMessage.recordType);
            promise.resolve(getResString(R.string.base_emptyReturnData));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 根据id删除AR记录数据
    @ReactMethod
    public void deleteARCheckTargetRecord(String params, Promise promise){
        StorageRecordMessage storageRecordMessage = JacksonUtil.json2Bean(params, StorageRecordMessage.class);
        if(storageRecordMessage!=null){
            // The AR variants take the same message and fields as the plain deletes but call
            // separate StorageUtil methods, so the two cannot be swapped.
            StorageUtil.deleteARCheckTargetRecord(storageRecordMessage.id);
            promise.resolve(getResString(R.string.base_emptyReturnData));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }


    // 根据type删除AR记录数据
    @ReactMethod
    public void deleteARCheckRecordByType(String params, Promise promise){
        StorageRecordMessage storageRecordMessage = JacksonUtil.json2Bean(params, StorageRecordMessage.class);
        if(storageRecordMessage!=null){
            // Type-based AR delete, keyed by the same triple as deleteRecordByType.
            StorageUtil.deleteARCheckRecordByType(storageRecordMessage.moduleName, storageRecordMessage.toolName, storageRecordMessage.recordType);
            promise.resolve(getResString(R.string.base_emptyReturnData));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 获取对应id的AR的检测点信息
    @ReactMethod
    public void getPointById(String params, Promise promise){
        // Unlike most methods, params here is a bare decimal id, not JSON: "42" becomes 42L. A
        // null or non-numeric string makes Long.parseLong throw NumberFormatException, which this
        // method does not turn into a reject.
        promise.resolve(JacksonUtil.bean2Json(StorageUtil.getARPointById(Long.parseLong(params))));
    }

    // 更新AR的检测点的名称
    @ReactMethod
    public void updateTargetARPoint(String params, Promise promise){
        StorageARPointMessage storageARPointMessage = JacksonUtil.json2Bean(params, StorageARPointMessage.class);
        if(storageARPointMessage!=null){
            // Only id and name are read from the message, so other point fields in the JSON cannot
            // be changed through this call.
            StorageUtil.updateTargetARPointName(storageARPointMessage.id,storageARPointMessage.name);
            promise.resolve(getResString(R.string.base_emptyReturnData));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 根据检查点id获取对应图片列表
    @ReactMethod
    public void getARImageListById(String params, Promise promise){
        // Takes the same bare numeric id format as getPointById and has the same
        // NumberFormatException behaviour. The image path list is returned as a JSON string.
        promise.resolve(JacksonUtil.bean2Json(StorageUtil.getImagePathListByPointId(Long.parseLong(params))));
    }

    // 保存string类型
    @ReactMethod
    public void setStringValue(String params, Promise promise){
        StorageSPMessage storageSPMessage = JacksonUtil.json2Bean(params, StorageSPMessage.class);
        if(storageSPMessage!=null){
            // JavaScript chooses the key, so this can write any string preference. Only key and
            // stringValue are read.
            StorageUtil.setSPString(storageSPMessage.key,storageSPMessage.stringValue);
            promise.resolve(getResString(R.string.base_emptyReturnData));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 根据key获取String类型值
    @ReactMethod
    public void getStringValueByKey(String params, Promise promise){
        StorageSPMessage storageSPMessage = JacksonUtil.json2Bean(params, StorageSPMessage.class);
        if(storageSPMessage!=null){
            // Resolves with the raw stored string for the given key. Any value fields in the
            // message are ignored on reads.
            promise.resolve(StorageUtil.getSPString(storageSPMessage.key));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }


    // 保存boolean类型
    @ReactMethod
    public void setBooleanValue(String params, Promise promise){
        StorageSPMessage storageSPMessage = JacksonUtil.json2Bean(params, StorageSPMessage.class);
        if(storageSPMessage!=null){
            // Only key and boolValue are read. The value is stored as a boolean preference,
            // separate from the string setters above.
            StorageUtil.setSPBoolean(storageSPMessage.key,storageSPMessage.boolValue);
            promise.resolve(getResString(R.string.base_emptyReturnData));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 根据key获取boolean类型值
    @ReactMethod
    public void getBooleanValueByKey(String params, Promise promise){
        StorageSPMessage storageSPMessage = JacksonUtil.json2Bean(params, StorageSPMessage.class);
        if(storageSPMessage!=null){
            // Resolves with a boolean from getSPBoolean rather than a string, unlike the other
            // getters here.
            promise.resolve(StorageUtil.getSPBoolean(storageSPMessage.key));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    private String getResString(int resId){
        // Resolves a resource id to text through the React application context. Every resolve or
        // reject message in this module goes through here.
        return getReactApplicationContext().getString(resId);
    }

    // 添加自定义命令
    @ReactMethod
    public void addCustomCommand(String params,Promise promise){
        StorageCommandMessage storageCommandMessage = JacksonUtil.json2Bean(params, StorageCommandMessage.class);
        if(storageCommandMessage!=null){
            // A false result from addCustomCommand is reported as a duplicate command name. This
            // rejection is distinct from the JSON error below, so callers can tell the two apart.
            if(StorageUtil.addCustomCommand(storageCommandMessage.cmdName,storageCommandMessage.cmdContent)){
                promise.resolve(getResString(R.string.base_emptyReturnData));
            }
            else {
                promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_commmandNameExist));
            }
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 获取所有自定义命令
    @ReactMethod
    public void getAllCustomCommand(Promise promise){
        // Takes no input and returns every stored command as a JSON string.
        promise.resolve(JacksonUtil.bean2Json(StorageUtil.getAllcommands()));
    }

    // 根据id号编辑对应的自定义命令
    @ReactMethod
    public void editTargetCommand(String params,Promise promise){
        StorageCommandMessage storageCommandMessage = JacksonUtil.json2Bean(params, StorageCommandMessage.class);
        if(storageCommandMessage!=null){
            // id chooses the command to edit, and cmdName and cmdContent replace its values. A
            // false result is again reported with the name-exists message.
            if(StorageUtil.editCustomCommand(storageCommandMessage.id,storageCommandMessage.cmdName,storageCommandMessage.cmdContent)){
                promise.resolve(getResString(R.string.base_emptyReturnData));
            }
            else {
                promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_commmandNameExist));
            }
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 根据id删除对应命令
    @ReactMethod
    public void deleteTargetCommand(String params,Promise promise){
        StorageCommandMessage storageCommandMessage = JacksonUtil.json2Bean(params, StorageCommandMessage.class);
        if(storageCommandMessage!=null){
            // Only id is read, and the promise resolves whether or not a matching command existed,
            // since no result is checked.
            StorageUtil.deleteTargetCommand(storageCommandMessage.id);
            promise.resolve(getResString(R.string.base_emptyReturnData));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 保存图片链接地址
    @ReactMethod
    public void saveImageCachePath(String params,Promise promise){
        StorageImageMessage storageImageMessage = JacksonUtil.json2Bean(params, StorageImageMessage.class);
        if(storageImageMessage!=null){
            // Stores the url and path as a pair. getTargetImageCachePath later looks the entry up
            // by url.
            StorageUtil.saveImageCachePath(storageImageMessage.url,storageImageMessage.path);
            promise.resolve(getResString(R.string.base_emptyReturnData));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 根据url获取对应图片地址
    @ReactMethod
    public void getTargetImageCachePath(String params,Promise promise){
        StorageImageMessage storageImageMessage = JacksonUtil.json2Bean(params, StorageImageMessage.class);
        if(storageImageMessage!=null){
            // Only url is read, and the StorageUtil result is serialized to JSON before resolving.
            promise.resolve(JacksonUtil.bean2Json(StorageUtil.getTargetImageCachePath(storageImageMessage.url)));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 获取所有图片地址
    @ReactMethod
    public void getAllImageCachePath(Promise promise){
        // Returns every cached url and path entry as JSON, presumably giving callers the ids used
        // for deletion.
        promise.resolve(JacksonUtil.bean2Json(StorageUtil.getAllImageCachePath()));
    }

    // 删除对应id列表中的数据
    @ReactMethod
    public void deleteOverdueImageCachePaths(String params,Promise promise){
        StorageImageMessage storageImageMessage = JacksonUtil.json2Bean(params, StorageImageMessage.class);
        if(storageImageMessage!=null){
            // Only overdueIds is read, and the whole list goes to StorageUtil in one call for a
            // batch delete.
            StorageUtil.deleteOverdueImageCachePaths(storageImageMessage.overdueIds);
            promise.resolve(getResString(R.string.base_emptyReturnData));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 删除对应的目标地址图片
    @ReactMethod
    public void deleteTargetImageCachePath(String params,Promise promise){
        StorageImageMessage storageImageMessage = JacksonUtil.json2Bean(params, StorageImageMessage.class);
        if(storageImageMessage!=null){
            // Deletes a single cache entry by id, unlike the batch call above.
            StorageUtil.deleteTargetImageCachePath(storageImageMessage.id);
            promise.resolve(getResString(R.string.base_emptyReturnData));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 保存mac检索的结果
    @ReactMethod
    public void saveMacSearchResult(String result,Promise promise){
        // The result string is stored without parsing. A false return from StorageUtil rejects
        // with the save-error message instead of the JSON error.
        if(StorageUtil.saveMacSearchResult(result)){
            promise.resolve(getResString(R.string.base_emptyReturnData));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_saveError));
        }
    }

    // 获取Mac检索结果
    @ReactMethod
    public void getMacSearchResult(Promise promise){
        // Resolves with whatever saveMacSearchResult last stored, without re-serializing it.
        promise.resolve(StorageUtil.getMacSearchResult());
    }

    // 添加产品
    @ReactMethod
    public void addProduct(String params,Promise promise){
        StorageProductMessage storageProductMessage = JacksonUtil.json2Bean(params, StorageProductMessage.class);
        if(storageProductMessage!=null){
            // The product id comes from JavaScript and is not generated here, along with name,
            // model and thumbnail.
            StorageUtil.addProduct(storageProductMessage.id,storageProductMessage.productName,storageProductMessage.productModel,storageProductMessage.thumbnail);
            promise.resolve(getResString(R.string.base_emptyReturnData));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 删除选中的产品
    @ReactMethod
    public void deleteSelectedProducts(String params,Promise promise){
        StorageProductMessage storageProductMessage = JacksonUtil.json2Bean(params, StorageProductMessage.class);
        if(storageProductMessage!=null){
            // Only selectedIds is read, so one call can remove several products.
            StorageUtil.deleteSelectedProducts(storageProductMessage.selectedIds);
            promise.resolve(getResString(R.string.base_emptyReturnData));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 获取所有的产品
    @ReactMethod
    public void getAllProducts(Promise promise){
        // Returns all products as a JSON string.
        promise.resolve(JacksonUtil.bean2Json(StorageUtil.getAllProducts()));
    }

    // 添加案例
    @ReactMethod
    public void addCase(String params,Promise promise){
        StorageCaseMessage storageCaseMessage = JacksonUtil.json2Bean(params, StorageCaseMessage.class);
        if(storageCaseMessage!=null){
            // Passes six case fields straight through, including a caller-supplied id and
            // updateDate. None of them is validated here.
            StorageUtil.addCase(storageCaseMessage.id,storageCaseMessage.field,storageCaseMessage.title,storageCaseMessage.summary,storageCaseMessage.updateDate,storageCaseMessage.picture);
            promise.resolve(getResString(R.string.base_emptyReturnData));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 删除选中的案例
    @ReactMethod
    public void deleteSelectedCases(String params,Promise promise){
        StorageCaseMessage storageCaseMessage = JacksonUtil.json2Bean(params, StorageCaseMessage.class);
        if(storageCaseMessage!=null){
            // Works like deleteSelectedProducts, reading only selectedIds from the case message.
            StorageUtil.deleteSelectedCases(storageCaseMessage.selectedIds);
            promise.resolve(getResString(R.string.base_emptyReturnData));
        }
        else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode),getResString(R.string.base_jsonError));
        }
    }

    // 获取所有案例
    @ReactMethod
    public void getAllCases(Promise promise){
        // Returns all cases as a JSON string, the read side of addCase and deleteSelectedCases.
        promise.resolve(JacksonUtil.bean2Json(StorageUtil.getAllCases()));
    }
}
