/*
 * Describes an update push: an id plus a list of items, each naming a package, a target version,
 * two download addresses, and flags and text that control how the update is applied and shown.
 */
package com.brarirex.remote.common.entity.push;

import java.util.List;

public class PushUpdateInfo {
    public String id; //id

    public List<PushUpdateItem> updateItemList; //需要升级的APP列表

    public static class PushUpdateItem {
        public String packageName; //包名
        public int version;  //版本
        public boolean forceUpdate; //是否强制更新
        public String apkURL; //安装包下载地址
        public String updateURL; //jar包下载地址
        public boolean forceDeleteOldVersion; //是否强制删除老版本，卸载后再升级
        public String showInfo; //显示信息
        public String type; //类型
        public String appName;
    }
}
