/*
 * List response: "matchInfos" fills the item list, which is left null when the key is absent, and
 * "count" fills an int that reads 0 when absent.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;
import com.dorvimex.zz.base.BaseResponse;
import com.dorvimex.zz.model.ListItem;

import java.util.List;

public class MatchListResult extends BaseResponse  {

    @SerializedName("matchInfos")
    private List<ListItem> matchInfos;

    @SerializedName("count")
    private int count;

    public List<ListItem> getMatchInfos() {
        return matchInfos;
    }

    public int getCount() {
        return count;
    }

}
