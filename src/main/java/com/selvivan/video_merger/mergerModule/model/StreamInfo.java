/*
 * Describes one stream of a media file, with its location, type string, codec and two selection
 * flags, stored under fixed Gson names.
 */
package com.selvivan.video_merger.mergerModule.model;

import com.google.gson.annotations.SerializedName;
import com.selvivan.video_merger.mergerModule._enum.Codec;

import java.io.Serializable;

public class StreamInfo implements Serializable {
    @SerializedName("location")
    String location;

    @SerializedName("streamType")
    String type;
    @SerializedName("codec")
    String codec;
    @SerializedName("language")
    String language;

    @SerializedName("external")
    boolean external;

    @SerializedName("selected")
    boolean selected;

    @SerializedName("outputCodec")
    Codec outputCodec;

    /**
     * Language and output codec start null and both flags false; only the language can be changed
     * afterwards.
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
