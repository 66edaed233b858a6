/*
 * The top-level Gson response, where data.list holds the AppSection array.
 */
package apk.sharit.anyshare.fileshare.transfer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionResponse {

    @SerializedName("data")
    @Expose
    public SectionList data;


}
