/*
 * Holds one promoted app as Gson parses it from JSON, with the SerializedName keys mapping
 * download, icon, package_name, rating, title, isSelected, priority and version onto fields. The
 * promo fragment overwrites priority from stored preferences and uses the selected flag to keep an
 * app from being drawn twice. Instances travel in a Bundle as an ArrayList, hence Serializable.
 */
package app.promo2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromoApp implements Serializable {

    @SerializedName("download")
    private String download;

    @SerializedName("icon")
    private String iconUrl;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("rating")
    private String rating;

    @SerializedName("title")
    private String title;

    @SerializedName("isSelected")
    private boolean isSelected = false;

    /**
     * Replaced by the value stored in preferences before each draw, so the JSON value only matters
     * when the version changes.
     */
    @SerializedName("priority")
    private int priority;

    public final int getVersion() {
        return version;
    }

    @SerializedName("version")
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
