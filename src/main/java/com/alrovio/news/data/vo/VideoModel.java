/*
 * Video post payload holding a description, tags, a cover and a video map.
 */
package com.alrovio.news.data.vo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoModel {

    String mediaDesc;

    List<String> mediaTags;

    String mediaCover;

    Map<String, String> video;

    public VideoModel(String mediaDesc,String path, String mediaCover, List<String> mediaTags) {
        this.mediaDesc = mediaDesc;
        // The path is not a field of its own; it is stored as the single "path" entry of the video
        // map.
        this.video = new HashMap<>();
        this.mediaTags = mediaTags;
        this.mediaCover = mediaCover;
        video.put("path", path);
    }
}
