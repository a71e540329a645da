/*
 * Checks RightMenuListAdapter.getItem bounds with two items: an index inside the list returns the
 * very object stored in items, and both one past the end and -1 return null instead of throwing.
 */
package com.dorvimex.zz.ui.adapter;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dorvimex.zz.model.ListItem;

@RunWith(RobolectricTestRunner.class)
public class RightMenuListAdapterTest {

	@Test
	public void getItemAnswersInsideTheListAndNullPastItsEnd() {
		List<ListItem> items = new ArrayList<ListItem>();
		items.add(new ListItem());
		items.add(new ListItem());
		RightMenuListAdapter adapter = new RightMenuListAdapter(RuntimeEnvironment.getApplication(), items);
		assertSame(adapter.items.get(1), adapter.getItem(1));
		assertNull(adapter.getItem(2));
		assertNull(adapter.getItem(-1));
	}
}
