/*
 * Holds a display name and two int values for an image and an icon, all set by the constructor;
 * afterwards only the name can change.
 */
package com.selvivan.video_merger.model;

public class PremiumItemList {
    String name;
    int urlImage;
    int urlIcon;

    public PremiumItemList(String name,int urlImage,int urlIcon) {
        this.name = name;
        this.urlImage = urlImage;
        this.urlIcon = urlIcon;
    }

    public String getName() {
        return name;
    }

    public int getUrlIcon() {
        return urlIcon;
    }

    public int getUrlImage() {
        return urlImage;
    }

    public void setName(String name) {
        this.name = name;
    }
}
