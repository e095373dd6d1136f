package com.jaltatia.componentService.report.interfaces;

/**
 * Told the end of a report export, on the thread that wrote the report.
 */
public interface ReportListener {
    /**
     * @param path 报告文件（Excel报告为所在目录）的路径
     */
    void onFinished(String path);

    /**
     * @param msg 提示用户的失败信息
     */
    void onFailed(String msg);
}
