package app.promo2;

import json.JsonName;

import java.io.Serializable;

/**
 * Serializable because the fragment reads the list from its arguments Bundle. The fragment
 * overwrites isSelected and priority each time its view is created.
 */
public class PromoApp implements Serializable {

    @JsonName("download")
    private String download;

    @JsonName("icon")
    private String iconUrl;

    @JsonName("package_name")
    private String packageName;

    @JsonName("rating")
    private String rating;

    @JsonName("title")
    private String title;

    /**
     * false means the app can still fill a slot in the current pick.
     */
    @JsonName("isSelected")
    private boolean isSelected = false;

    @JsonName("priority")
    private int priority;

    public final int getVersion() {
        return version;
    }

    @JsonName("version")
    private int version;

    public final String getDownload() {
        return download;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final int getPriority() {
        return priority;
    }

    public final String getRating() {
        return rating;
    }

    public final String getTitle() {
        return title;
    }

    public final boolean isSelected() {
        return isSelected;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setSelected(boolean selected) {
        isSelected = selected;
    }
}
