/*
 * A Gson model for one titled section of apps that can be sorted by priority.
 */
package apk.sharit.anyshare.fileshare.transfer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppSection implements Comparable {

    @Override
    public int compareTo(Object obj) {
        // Casts its argument, so comparing with any other type throws ClassCastException.
        return compareByPriority((AppSection) obj);
    }

    public int compareByPriority(AppSection obj) {
        // Sorts in ascending order: priorities 3 and 1 sort as 1 then 3. Comparing the ints
        // directly rather than by subtraction avoids overflow.
        if (priority > obj.priority)
            return 1;
        else if (priority < obj.priority)
            return -1;
        else return 0;
    }

    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("priority")
    public int priority;
    @Expose
    @SerializedName("type")
    public int type;
    @SerializedName("bgColor")
    @Expose
    public String bgColor;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("titleColor")
    @Expose
    public String titleColor;
    @SerializedName("titleBold")
    @Expose
    public int titleBold;
    @SerializedName("hasFooter")
    @Expose
    public boolean hasFooter;
    @SerializedName("appList")
    @Expose
    public List<AppItem> appList = new ArrayList<AppItem>();

}
