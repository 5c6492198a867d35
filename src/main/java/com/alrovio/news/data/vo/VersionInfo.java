/*
 * Result of a version check: version code, description, download url, force flag, user, start
 * image and a list of patches. getCurrentPatch picks a patch url for the running version.
 */
package com.alrovio.news.data.vo;

import com.google.gson.annotations.SerializedName;
import com.alrovio.news.util.NumberParser;
import com.alrovio.news.util.StringUtils;

import java.util.List;

public class VersionInfo {

    String versionCode;
    String desc;
    String versionName;
    Member user;
    private String initImage;
    String url;

    public static class Patch {
        @SerializedName("patchCode")
        private int patchCode;
        @SerializedName("url")
        private String url;
        @SerializedName("version")
        private String version;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public int getPatchCode() {
            return patchCode;
        }
    }

    /**
     * Scans patches in list order and returns the url of the first one whose version matches and
     * whose patchCode is above the given one, which is not necessarily the highest. For example,
     * for "2.1" and 3 over patch codes 2, 5 and 7, it returns the url for 5. Returns null when the
     * list is null or nothing matches.
     */
    public String getCurrentPatch(String version, int patchCode) {
        for (int i = 0; patch != null && i < patch.size(); i++) {
            Patch patch1 = patch.get(i);
            if (StringUtils.isSameText(version, patch1.getVersion())
                    && patchCode < patch1.getPatchCode()
                    ) {
                return patch1.getUrl();
            }
        }
        return null;
    }

    List<Patch> patch;
    String forceFlag;

    public Member getUser() {
        return user;
    }

    public String getInitImage() {
        return initImage;
    }

    public int getVersionCode() {
        return NumberParser.parseInt(versionCode);
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True only when forceFlag matches "1".
     */
    public boolean isForce() {
        return StringUtils.isSameText("1", forceFlag);
    }
}
