package com.selvivan.video_merger.mergerModule.model;

import com.selvivan.video_merger.mergerModule._enum.Codec;

import java.io.Serializable;

/**
 * One stream within a media file.
 */
public class StreamInfo implements Serializable {
    @D6.b_2("location")
    String location;

    @D6.b_2("streamType")
    String type;
    @D6.b_2("codec")
    String codec;
    @D6.b_2("language")
    String language;

    @D6.b_2("external")
    boolean external;

    @D6.b_2("selected")
    boolean selected;

    @D6.b_2("outputCodec")
    Codec outputCodec;

    /**
     * Only location, type and codec are set. language and outputCodec stay null, and external and
     * selected stay false.
     */
    public StreamInfo(String location, String type, String codec) {
        this.location = location;
        this.type = type;
        this.codec = codec;
    }

    public final String getCodec() {
        return codec;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

}
