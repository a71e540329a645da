/*
 * Builds a report-reason list dialog with DialogHelper and checks that tapping the second row
 * reaches the item-click listener with the row position and the reason's id. The reasons are
 * parsed from JSON with Gson. ScreenUtil is initialised with the activity before the dialog is
 * created.
 */
package com.dorvimex.zz.dialog;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.ReportReason;
import com.dorvimex.zz.util.ScreenUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

	@Test
	public void aTappedReasonReachesTheListenerWithItsId() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ScreenUtil.init(activity);
		List<ReportReason> reasons = new Gson().fromJson(
				"[{\"id\":5,\"content\":\"色情低俗\"},{\"id\":7,\"content\":\"骚扰广告\"},{\"id\":9,\"content\":\"其他\"}]",
				new TypeToken<List<ReportReason>>() { }.getType());
		final List<String> picked = new ArrayList<String>();
		Dialog dialog = DialogHelper.createListDialog(activity, "举报", "取消", reasons,
				new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						picked.add(position + ":" + id);
					}
				}, null);
		// The ListView is found as the first child of the dialog's content_layout container.
		ListView list = (ListView) ((LinearLayout) dialog.findViewById(R.id.content_layout)).getChildAt(0);
		// Clicking the row view taken from the adapter must report position 1 and id 7, so the id
		// passed on is the reason's id and not the row index.
		list.getAdapter().getView(1, null, list).performClick();
		assertEquals("[1:7]", picked.toString());
	}
}
