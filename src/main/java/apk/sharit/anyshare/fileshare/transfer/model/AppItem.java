/*
 * A Gson model for one app entry in a section. It holds the entry's display text, colors, package
 * id, icon and download URLs, rating and button styling.
 */
package apk.sharit.anyshare.fileshare.transfer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppItem {

    @SerializedName("nameText")
    @Expose
    public String nameText;
    @SerializedName("nameColor")
    @Expose
    public String nameColor;
    @SerializedName("pkgId")
    @Expose
    public String pkgId;
    /**
     * The JSON key iconURL differs in case from the field name, so this mapping is required.
     */
    @SerializedName("iconURL")
    @Expose
    public String iconUrl;
    @SerializedName("downloadURL")
    @Expose
    public String downloadUrl;
    @SerializedName("rating")
    @Expose
    public String rating;
    @SerializedName("buttonText")
    @Expose
    public String buttonText;
    @SerializedName("buttonColor")
    @Expose
    public String buttonColor;
    @SerializedName("buttonBgColor")
    @Expose
    public String buttonBgColor;
    /**
     * Both bold flags are ints, and Gson leaves them at 0 when the key is absent.
     */
    @SerializedName("nameBold")
    @Expose
    public int nameBold;
    @SerializedName("buttonBold")
    @Expose
    public int buttonBold;


}
