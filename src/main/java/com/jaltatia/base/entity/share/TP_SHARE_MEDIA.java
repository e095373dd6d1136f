/*
 * Fixed list of eight share targets; each ordinal follows declaration order, starting at 0 for
 * SINA.
 */
package com.jaltatia.base.entity.share;

/**
 *@name:TP_SHARE_MEDIA
 *@desc:TP分享方式列表
 */
public enum TP_SHARE_MEDIA {
    SINA,
    QQ,
    QQZONE,
    QQFILEPROVIDER,
    WEIXIN,
    WXFILEPROVIDER,
    WEIXIN_CIRCLE,
    DINGTALK ;
    TP_SHARE_MEDIA() {
    }
}
