/*
 * Closes the report dialog on any click and then reports with the chosen reason. A preset item
 * takes its text from the matching ReportReason in the list. The last item opens a text input
 * dialog whose callback sends the typed reason.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dorvimex.zz.model.ReportReason;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.dialog.DialogHelper;

import java.util.List;

// Item click listener for VideoLivingActivity: handles report reason selection; the last item asks for a custom reason
class VideoLivingItemClickListener implements AdapterView.OnItemClickListener {

    final VideoLivingActivity activity;
    final int itemCount;
    final UserInfo reportedUser;
    /**
     * A raw list; the element at each preset position is cast to ReportReason.
     */
    final List list;

    VideoLivingItemClickListener(VideoLivingActivity activity, int itemCount, UserInfo reportedUser, List list) {
        this.activity = activity;
        this.itemCount = itemCount;
        this.reportedUser = reportedUser;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DialogHelper.dismissSafely(activity, activity.reportDialog);
        // Example: with itemCount 5, positions 0 to 3 use the list and position 4 asks for text.
        if (position == itemCount - 1) {
            DialogHelper.createEditTextDialog(activity, null, "", "", new VideoLivingInputCallback(this, id), false);
        } else {
            activity.uploadReport((int) id, ((ReportReason) list.get(position)).getContent(), reportedUser);
        }
    }
}
