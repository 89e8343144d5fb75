/*
 * Keeps an ordered list of ProcessingInfo entries; removeVideo drops the first entry equal to the
 * given one.
 */
package com.selvivan.video_merger.model;

import java.util.ArrayList;
import java.util.List;

public class MargingProcessInfo {
    List<ProcessingInfo> videos = new ArrayList<>();
    public void addVideo(ProcessingInfo video) {
        videos.add(video);
    }

    public void removeVideo(ProcessingInfo video) {
        videos.remove(video);
    }
}
