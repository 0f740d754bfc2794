/*
 * Maps the app update reply into one data object with the package link, notes, size, version code
 * and forced-update flag, all kept as strings.
 */
package com.drarovik.yucai.entity;

/**
 * 应用版本更新信息
 */
public class Appupdate {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 是否强制更新:1 是 */
        private String isForced;
        /** 安装包下载地址 */
        private String apkUrl;
        /** 更新说明 */
        private String apkDescription;
        /** 版本号(整数字符串) */
        private String versionCode;
        /** 安装包大小 */
        private String apkSize;

        public String getIsForced() {
            return isForced;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public String getApkDescription() {
            return apkDescription;
        }

        /**
         * Parse this before comparing versions: as text "10" sorts before "9", while as integers
         * 10 is greater than 9.
         */
        public String getVersionCode() {
            return versionCode;
        }

        public String getApkSize() {
            return apkSize;
        }
    }
}
