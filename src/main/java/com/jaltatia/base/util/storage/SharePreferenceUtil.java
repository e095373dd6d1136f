/*
 * Wraps Android SharedPreferences for app settings and cached objects. A lazily created singleton
 * holds the userInfo preferences file for the package-private instance methods, while the static
 * methods each open their own named file (project id, area data, ping and interference settings,
 * module type, sync time) through the given context, or the application context when it is null.
 * Objects are stored as JSON strings, written with GsonUtil and read back with GsonUtil or
 * JacksonUtil. Every write uses apply, so the in-memory value changes at once and the disk write
 * happens asynchronously.
 */
package com.jaltatia.base.util.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jaltatia.base.entity.project.Project;
import com.jaltatia.base.entity.toolbox.InterferenceParams;
import com.jaltatia.base.entity.toolbox.PingParams;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.componentService.entity.DrawAndFolder;

import java.util.List;

public class SharePreferenceUtil {

  private static final String FILE_NAME = "userInfo";
  /**
   * The userInfo preferences, opened once in the constructor and used by every instance method
   * that takes no file name.
   */
  private SharedPreferences sp;

  private SharePreferenceUtil() {
    // Needs BaseApplication's context to be available when getInstance is first called.
    sp = BaseApplication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
  }

  /**
   * volatile makes the fully constructed instance visible to other threads during the
   * double-checked locking in getInstance.
   */
  private static volatile SharePreferenceUtil instance;

  /**
   * get SharePreferenceUtil instance by double check
   */
  static SharePreferenceUtil getInstance() {

    if (instance == null) {
      synchronized (SharePreferenceUtil.class) {

        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
          instance = new SharePreferenceUtil();
        }
      }
    }
    return instance;
  }

  private SharedPreferences getSp(String name) {

    // Opens preferences by name on each call; Android returns the same SharedPreferences object
    // for the same name, so repeat calls share one in-memory copy.
    return BaseApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
  }


  /**
   * save String data
   */
  void setString(String key, String value) {
    // apply writes asynchronously and reports no failure to the caller.
    sp.edit().putString(key, value).apply();
  }


  /**
   * save String data to the given preferences
   */
  void setString(String spName, String key, String value) {

    getSp(spName).edit().putString(key, value).apply();
  }


  /**
   * get String data
   */
  String getString(String key) {
    // Returns null when the key has never been set.
    return sp.getString(key, null);
  }


  /**
   * save boolean data
   */
  void setBoolean(String key, boolean value) {
    sp.edit().putBoolean(key, value).apply();
  }

  /**
   * get boolean data
   */
  boolean getBoolean(String key) {
    return sp.getBoolean(key, false);
  }

  /**
   * save boolean data to the given preferences
   */
  static void setBoolean(String spName, String key, boolean value) {
    // Static, unlike the other overloads that take a file name, so it can be called without
    // getInstance.
    BaseApplication.getAppContext().getSharedPreferences(spName, Context.MODE_PRIVATE).edit().
        putBoolean(key, value).apply();
  }

  /**
   * get boolean data from the given preferences
   */
  static boolean getBoolean(String spName, String key) {
    return BaseApplication.getAppContext().getSharedPreferences(spName, Context.MODE_PRIVATE).
        getBoolean(key, false);
  }

  /**
   * save int data
   */
  void setInt(String key, int value) {
    sp.edit().putInt(key, value).apply();
  }

  int getInt(String key) {
    // Returns 0 when the key is unset, which looks the same as a stored 0.
    return sp.getInt(key, 0);
  }


  /**
   * save long data
   */
  void setLong(String key, Long value) {
    // value is unboxed for putLong, so a null Long throws NullPointerException.
    sp.edit().putLong(key, value).apply();
  }

  long getLong(String key) {
    return sp.getLong(key, 0);
  }


  /**
   * get object from json
   */
  <T> T getObject(String key, Class<T> cls) {

    String s = sp.getString(key, null);

    // A missing or empty value clears the whole userInfo file, every key and not just this one,
    // before returning null.
    if (TextUtils.isEmpty(s)) {
      sp.edit().clear().apply();
      return null;
    }

    try {
      // Any exception thrown while parsing the JSON is caught and turned into null.
      return JacksonUtil.json2Bean(s, cls);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }

  }

  /**
   * get object from json
   */
  <T> T getObject(String spName, String key, Class<T> cls) {

    // This local sp hides the field, so both the read and the clear act on the named file instead
    // of userInfo.
    SharedPreferences sp = getSp(spName);
    String s = sp.getString(key, null);

    if (TextUtils.isEmpty(s)) {
      sp.edit().clear().apply();
      return null;
    }

    try {
      return JacksonUtil.json2Bean(s, cls);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }

  }

  /**
   * clear the preferences of the given name
   */
  void deleteSp(String name) {

    getSp(name).edit().clear().apply();
  }


  private static Context getContext(Context context) {
    // A null context falls back to the application context, so every static accessor accepts null.
    if (context == null) {
      return BaseApplication.getAppContext();
    } else {
      return context;
    }
  }


  public static void setProjectId(Context context, String projectId) {
    // A null id is ignored, leaving any stored id in place.
    if (projectId == null) {
      return;
    }
    SharedPreferences sharedPreferences =
        getContext(context).getSharedPreferences("ProjectId", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("ProjectId", projectId);
    editor.apply();
  }

  public static String getProjectId(Context context) {
    SharedPreferences sharedPreferences =
        getContext(context).getSharedPreferences("ProjectId", Context.MODE_PRIVATE);
    // Returns an empty string, not null, when no id has been saved.
    return sharedPreferences.getString("ProjectId", "");
  }


  public static Project getTopProject(Context context) {
    SharedPreferences sharedPreferences =
        getContext(context).getSharedPreferences("TopProject", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    String mes = sharedPreferences.getString("PROJECT", "");
    // A missing or empty PROJECT entry clears the whole TopProject file and returns null.
    if (TextUtils.isEmpty(mes)) {
      editor.clear().apply();
      return null;
    }
    return GsonUtil.json2Bean(mes, Project.class);
  }

  public static void setAreaMes(Context context, DrawAndFolder drawAndFolder) {
    if (drawAndFolder == null) {
      return;
    }
    SharedPreferences sharedPreferences =
        getContext(context).getSharedPreferences("AreaMes", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // The whole object is stored as one JSON string under DRAW_AND_FOLDER and read back by
    // getAreaMes.
    editor.putString("DRAW_AND_FOLDER", GsonUtil.bean2Json(drawAndFolder));
    editor.apply();
  }

  public static DrawAndFolder getAreaMes(Context context) {
    SharedPreferences sharedPreferences =
        getContext(context).getSharedPreferences("AreaMes", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    String mes = sharedPreferences.getString("DRAW_AND_FOLDER", "");
    if (TextUtils.isEmpty(mes)) {
      // A missing or empty entry clears the AreaMes file and returns null.
      editor.clear().apply();
      return null;
    }
    return GsonUtil.json2Bean(mes, DrawAndFolder.class);
  }

  public static void setPointId(Context context, String pointId) {
    SharedPreferences sharedPreferences =
        getContext(context).getSharedPreferences("EngineeringSurveyPoint"
            , Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("POINT_ID", pointId);
    editor.apply();
  }

  public static String getPointId(Context context) {
    SharedPreferences sharedPreferences =
        getContext(context).getSharedPreferences("EngineeringSurveyPoint"
            , Context.MODE_PRIVATE);
    // Returns null when no point id has been saved.
    return sharedPreferences.getString("POINT_ID", null);
  }

  public static void setPingHistory(Context context, List<String> pingHistory) {
    SharedPreferences sharedPreferences = getContext(context)
        .getSharedPreferences("PingHistory", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // The list is stored as one JSON array string under pingHistory and read back with json2List
    // as a list of strings.
    editor.putString("pingHistory", GsonUtil.bean2Json(pingHistory));
    editor.apply();
  }

  public static List<String> getPingHistory(Context context) {
    SharedPreferences sharedPreferences = getContext(context)
        .getSharedPreferences("PingHistory", Context.MODE_PRIVATE);
    String json = sharedPreferences.getString("pingHistory", null);
    return GsonUtil.json2List(json, String[].class);
  }

  public static void setPingParams(Context context, PingParams pingParams) {
    SharedPreferences sharedPreferences =
        getContext(context).getSharedPreferences("PingParams", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("pingParams", GsonUtil.bean2Json(pingParams));
    editor.apply();
  }

  public static PingParams getPingParams(Context context) {
    SharedPreferences sharedPreferences =
        getContext(context).getSharedPreferences("PingParams", Context.MODE_PRIVATE);
    String json = sharedPreferences.getString("pingParams", null);
    return GsonUtil.json2Bean(json, PingParams.class);
  }

  /**
   * 保存干扰扫描参数
   */
  public static void setInterferenceParams(Context context, InterferenceParams params, boolean isDefault) {
    // Example: with project id 42 and isDefault false, params go to file InterferenceParams42
    // under key InterferParams42; with isDefault true they go to file InterferenceParams under key
    // InterferParams, whatever the project id.
    String projectId = getProjectId(context);
    if (params == null) {
      return;
    }
    if (projectId != null) {
      SharedPreferences sharedPreferences =
          getContext(context).getSharedPreferences(isDefault ? "InterferenceParams" : "InterferenceParams"+ projectId, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString(isDefault ? "InterferParams" : "InterferParams"+ projectId, GsonUtil.bean2Json(params));
      editor.apply();
    } else if(isDefault) {
      SharedPreferences sharedPreferences =
          getContext(context).getSharedPreferences("InterferenceParams", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString("InterferParams", GsonUtil.bean2Json(params));
      editor.apply();
    }

  }

  /**
   * 读取干扰扫描参数
   */
  public static InterferenceParams getInterferenceParams(Context context, boolean isDefault) {
    String projectId = getProjectId(context);
    if (projectId != null) {
      SharedPreferences sharedPreferences =
          getContext(context).getSharedPreferences(isDefault ? "InterferenceParams" : "InterferenceParams" + projectId, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      // Reads the same file and key that setInterferenceParams writes for these arguments; an
      // empty entry clears that whole file and returns null.
      String mes = sharedPreferences.getString(isDefault ? "InterferParams" : "InterferParams" + projectId, "");
      if (TextUtils.isEmpty(mes)) {
        editor.clear().apply();
        return null;
      }
      return GsonUtil.json2Bean(mes, InterferenceParams.class);
    } else if (isDefault){
      SharedPreferences sharedPreferences =
          getContext(context).getSharedPreferences("InterferenceParams", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      String mes = sharedPreferences.getString("InterferParams", "");
      if (TextUtils.isEmpty(mes)) {
        editor.clear().apply();
        return null;
      }
      return GsonUtil.json2Bean(mes, InterferenceParams.class);
    } else {
      return null;
    }
  }


  public static void setModuleType(Context context, String moduleType) {
    SharedPreferences sharedPreferences =
        getContext(context).getSharedPreferences("ModuleType", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("moduleType", moduleType);
    editor.apply();
  }

  public static String getModuleType(Context context) {
    SharedPreferences sharedPreferences =
        getContext(context).getSharedPreferences("ModuleType", Context.MODE_PRIVATE);
    return sharedPreferences.getString("moduleType", null);
  }

  public static void setSyncTime(Context context, Long time) {
    SharedPreferences sharedPreferences =
        getContext(context).getSharedPreferences("SyncTime", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // time is unboxed for putLong, so a null Long throws NullPointerException.
    editor.putLong("syncTime", time);
    editor.apply();
  }


  public static Long getSyncTime(Context context) {
    SharedPreferences sharedPreferences =
        getContext(context).getSharedPreferences("SyncTime", Context.MODE_PRIVATE);
    // Returns 0 when no sync time has been saved.
    return sharedPreferences.getLong("syncTime", 0L);
  }


}
