/*
 * Schedule data for a channel: its code, title, icon, play url, the current schedule and a list of
 * per-date schedule groups. ScheduleData groups schedules by date and marks a date as selected
 * through its init flag. Schedule is one programme whose start and end times are read as epoch
 * milliseconds, plus select and auto-play flags set through setters. getChannelStatue compares the
 * current clock with those times, and getChannelStatueIndictor turns the result into a label.
 */
package com.alrovio.news.data.vo;

import com.google.gson.annotations.SerializedName;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.util.NumberParser;
import com.alrovio.news.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WeekData {

    @SerializedName("currentSchedule")
    private Schedule currentSchedule;

    @SerializedName("contentCode")
    private String contentCode;
    @SerializedName("title")
    private String title;
    @SerializedName("icon")
    private String icon;
    @SerializedName("schedulesMap")
    private List<ScheduleData> schedulesMap;
    @SerializedName("playUrl")
    private String playUrl;


    public List<ScheduleData> getSchedulesMap() {
        return schedulesMap;
    }

    public String getContentCode() {
        return contentCode;
    }


    /**
     * Returns the value mapped from "currentSchedule"; the getter's name differs from the field's.
     */
    public Schedule getSchedule() {
        return currentSchedule;
    }


    public static class ScheduleData {
        @SerializedName("date")
        String date;
        @SerializedName("init")
        String init;
        @SerializedName("schedules")
        List<Schedule> schedules;

        /**
         * Counts as selected when init matches "1". setSelect writes "1" or "0", so the two stay
         * in step.
         */
        public boolean isSelect() {
            return StringUtils.isSameText(init, "1");
        }

        public String getDate() {
            return date;
        }

        public List<Schedule> getSchedules() {
            return schedules;
        }

        public ScheduleData setSelect(boolean select) {
            this.init = select? "1": "0";
            return this;
        }

    }

    public static class Schedule {
        @SerializedName("code")
        private String code;
        @SerializedName("endTime")
        private String endTime;
        @SerializedName("icon")
        private String icon;
        @SerializedName("name")
        String name;
        @SerializedName("startTime")
        private String startTime;
        @SerializedName("playUrl")
        String playUrl;
        @SerializedName("url")
        String url;
        @SerializedName("enableStatus")
        private String enableStatus;

        boolean select;
        boolean autoPlay;

        public String getName() {
            return name;
        }

        /**
         * Parsed on each call by NumberParser.parseLong. getStartTimeFormat and getChannelStatue
         * use the result as epoch milliseconds.
         */
        public long getStartTime() {
            return NumberParser.parseLong(startTime);
        }

        public long getEndTime() {
            return NumberParser.parseLong(endTime);
        }

        /**
         * Builds a new SimpleDateFormat on each call, so the result uses the default time zone and
         * no formatter is shared between threads.
         */
        public String getStartTimeFormat(){
            return new SimpleDateFormat("HH:mm").format(new Date(getStartTime()));
        }

        public String getCode() {
            return code;
        }

        /**
         * Passed through AgreementUrls.resolveUrl on every read, while the stored icon stays as
         * received.
         */
        public String getIcon() {
            return AgreementUrls.resolveUrl(icon);
        }

        public String getUrl() {
            return url;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public boolean isSelect() {
            return select;
        }

        public Schedule setSelect(boolean select) {
            this.select = select;
            return this;
        }

        public Schedule setCode(String code) {
            this.code = code;
            return this;
        }

        public Schedule setName(String name) {
            this.name = name;
            return this;
        }

        public Schedule setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public Schedule setEndTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        public Schedule setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public Schedule setUrl(String url) {
            this.url = url;
            return this;
        }

        public Schedule setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
            return this;
        }

        /**
         * Playable only when enableStatus matches "1".
         */
        public boolean enablePlay() {
            return StringUtils.isSameText(enableStatus, "1");
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public Schedule setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        // 10: not started yet, 20: live now, 30: finished (replay)
        public int getChannelStatue() {
            // The boundaries count as live: a time equal to the start or to the end returns 20.
            // For example, with start 1000 and end 2000, now 999 gives 10, now 2000 gives 20 and
            // now 2001 gives 30. The clock is read once per call, so repeated calls can change as
            // time passes.
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis < getStartTime()) {
                return 10;
            } else if (currentTimeMillis > getEndTime()) {
                return 30;
            } else {
                return 20;
            }
        }

        /**
         * Maps the status to its display label; any value other than 10 or 20 yields the replay
         * label.
         */
        public String getChannelStatueIndictor() {
            int channelStatue = getChannelStatue();
            if (channelStatue == 10) {
                return "暂未开始";
            } else if (channelStatue == 20) {
                return "直播";
            } else {
                return "回看";
            }
        }

        /**
         * Equality is by code only. If this schedule's code is null, the NullPointerException is
         * caught and false is returned, so two distinct schedules with null codes are unequal; the
         * first check still makes an instance equal to itself.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Schedule schedule = (Schedule) o;
            try {
                return getCode().equals(schedule.getCode());
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * A null code hashes to 0. This stays consistent with equals, because equal schedules
         * always share a non-null code.
         */
        @Override
        public int hashCode() {
            return code == null ? 0 : code.hashCode();
        }
    }

}
