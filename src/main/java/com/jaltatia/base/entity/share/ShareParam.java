/*
 * Serializable bundle of share inputs: two text fields, a title, a link, an image string and an
 * int platform code. Only platform has a setter; the other five are read through getters.
 */
package com.jaltatia.base.entity.share;

import java.io.Serializable;

public class ShareParam implements Serializable {
    private String txt; //模块的分享内容
    /**
     * A primitive int, so it reads as 0 until setPlatform is called.
     */
    private int platform;//表示分享的平台
    private String title;//表示分享的内容 标题
    private String weburl;//表示分享的连接
    private String img;
    private String text; //表示分享的内容   url之前的内容信息

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getText() {
        return text;
    }

    public String getImg() {
        return img;
    }

    public String getWeburl() {
        return weburl;
    }

    public String getTitle() {
        return title;
    }

    public int getPlatform() {
        return platform;
    }

    public String getTxt() {
        return txt;
    }


    /**
     * Lists the fields in reverse declaration order; strings are quoted, and platform is not.
     */
    @Override
    public String toString() {
        return "ShareParam{" +
                "text='" + text + '\'' +
                ", img='" + img + '\'' +
                ", weburl='" + weburl + '\'' +
                ", title='" + title + '\'' +
                ", platform=" + platform +
                ", txt='" + txt + '\'' +
                '}';
    }
}
