package com.dorvimex.zz.view.widget.pulllistview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullListViewTest {

	private int loads;

	private void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 300, 300);
	}

	@Test
	public void asksForMoreOnlyAtItsEndAndOnceUntilStopped() {
		PullListView list = new PullListView(RuntimeEnvironment.getApplication());
		String[] rows = new String[40];
		java.util.Arrays.fill(rows, "row");
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, rows));
		list.setPullLoadEnabled(true);
		list.setAutoLoad(true);
		list.setOnPullListener(new PullListView.OnPullListener() {
			public void onRefresh() { }
			public void onLoadMore() { loads++; }
		});
		layout(list);
		assertEquals(0, loads);

		list.setSelection(list.getCount() - 1);
		layout(list);
		assertEquals(1, loads);

		// Still at the end while loading: no second request until stopLoadMore.
		list.setSelection(list.getCount() - 2);
		layout(list);
		assertEquals(1, loads);
		list.stopLoadMore();
		list.setSelection(list.getCount() - 1);
		layout(list);
		assertEquals(2, loads);

		// Nothing more: the end no longer asks.
		list.showNoMoreData();
		list.setSelection(list.getCount() - 2);
		layout(list);
		assertEquals(2, loads);
	}
}
