/*
 * Shows a user's flag tags and, in edit mode, lets a tap open a dialog for choosing tags.
 * bindFlags decides between three states: the tag list, an empty-state tip (edit mode only), or a
 * hidden view. It also attaches the click listener that fits that state. The listeners and dialog
 * callbacks receive this view, and results go out through the Callback set with setListener.
 */
package com.dorvimex.zz.ui.itemview;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.Interest;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.view.widget.TagTextView;

import java.util.List;

public class HomepageMyFlagView extends LinearLayout {

	public static final int MODE_VIEW = 1;// 查看
	/**
	 * Equals 2, one bit above MODE_VIEW.
	 */
	public static final int MODE_EDIT = MODE_VIEW << 1;// 编辑选择标签

	public HomepageMyFlagView(Context context) {
		this(context, null);
	}

	public HomepageMyFlagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		initViews();
	}

	Context context;
	private LayoutInflater inflater;

	private View rootView;
	private View flagFrame;
	private TextView tipsView;// 空状态布局中的文本提示
	private TagTextView tagTextView;
	private long lastClickTime = 0;
	Dialog dialog;

	private void initViews() {
		rootView = inflater.inflate(R.layout.homepage_my_flag_view, this);
		tagTextView = (TagTextView) rootView.findViewById(R.id.homepage_my_flag_itemview_text);
		flagFrame = rootView.findViewById(R.id.homepage_my_flag_view);
		tipsView = (TextView) rootView.findViewById(R.id.homepage_my_flag_view_frame_tips);
	}

	/**
	 * Item must be non-null. With flags present, the tags are shown and a click listener is
	 * attached only in edit mode. With none, edit mode shows the tip text and a listener for
	 * adding flags, while view mode hides the whole view.
	 */
	public void bindFlags(UserInfo item, int mode) {
		this.item = item;
		if (this.item.getFlags() != null && this.item.getFlags().size() > 0) {
			rootView.setVisibility(VISIBLE);
			tagTextView.setTags(this.item.getFlags());
			tipsView.setVisibility(GONE);
			tagTextView.setVisibility(VISIBLE);
			if (mode == MODE_EDIT) {
				rootView.setOnClickListener(new FlagClickListener(this,mode));
			}
		} else {
			if (mode == MODE_EDIT) {
				rootView.setVisibility(VISIBLE);
				tipsView.setVisibility(VISIBLE);
				tagTextView.setVisibility(GONE);
				tipsView.setText(context.getString(R.string.homepage_my_flag_tips));
				rootView.setOnClickListener(new FlagMoreClickListener(this,mode));
			} else {
				rootView.setVisibility(GONE);
			}
		}
	}


	UserInfo item;
	Callback listener;

	public interface Callback {
		public void onSelected(UserInfo item);
	}

	protected void showSelectDialog(final int mode, final List<Interest> currItems) {
		// Keeps the dialog in a field. It is built from the current tags and the selectedTags
		// list; the custom and save callbacks get this view and the mode, and the refresh listener
		// gets only this view.
		dialog = DialogHelper.createAddItemDialog(context, context.getString(R.string.homepage_my_flag_title), selectedTags, currItems,
				new FlagCustomCallback(this,mode),
				context.getString(R.string.custom_dialog_cancel),
				new FlagRefreshClickListener(this),
				context.getString(R.string.custom_dialog_ok),
				new FlagSaveCallback(this,mode));
	}

	List<Interest> selectedTags;

	public void setListener(Callback listener) {
		this.listener = listener;
	}

	// true when the previous call was at most 300 ms ago
	public boolean isRapidClick() {
		// Every call updates lastClickTime, so call it once per click. First call: lastClickTime
		// is 0, so the delta is the whole clock value and the result is false. A call 200 ms later
		// returns true; one 500 ms later returns false. A call within the same millisecond returns
		// false.
		long nowTime = System.currentTimeMillis();
		if (lastClickTime < 0) {
			lastClickTime = nowTime;
		}
		long deltaTimeMills = nowTime - lastClickTime;
		lastClickTime = nowTime;
		if (deltaTimeMills != 0 && deltaTimeMills <= 300) {
			return true;
		}
		return false;
	}

}
