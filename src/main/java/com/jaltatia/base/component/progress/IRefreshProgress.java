package com.jaltatia.base.component.progress;

/**
 *@des 刷新进度
 */

public interface IRefreshProgress {
    /**
     * 刷新进度
     * @param title 进度框上方提示文字
     * @param percent 进度条百分比
     */
    public void refreshProgress(String title, int percent);
}
