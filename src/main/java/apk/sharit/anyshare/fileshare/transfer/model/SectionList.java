/*
 * A Gson wrapper holding the sections read from the JSON key list.
 */
package apk.sharit.anyshare.fileshare.transfer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SectionList {

    @SerializedName("list")
    @Expose
    public List<AppSection> list;
}
