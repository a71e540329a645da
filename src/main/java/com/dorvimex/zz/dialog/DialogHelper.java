/*
 * Builds and shows the app's custom dialogs: each create method inflates a layout, wraps it in a
 * Dialog styled custom_msg_dialog, binds texts and click listeners, and returns the dialog so the
 * caller can close it later, for example through dismissSafely. The builders cast the context to
 * Activity and call show() only while that activity is not finishing, so the context must be an
 * Activity, and most of them return null for a null context. Clicks go through small listener
 * classes of this package that carry the adapter, dialog or callback they need.
 * createCustomMsgDialog also hooks LayoutHeightListener, so its content area is clamped by
 * adjustLayoutHeight after its first layout.
 */
package com.dorvimex.zz.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.Interest;
import com.dorvimex.zz.model.ReportReason;
import com.dorvimex.zz.util.ScreenUtil;
import com.dorvimex.zz.ui.adapter.DualListAdapter;
import com.dorvimex.zz.ui.adapter.ItemListAdapter;
import com.dorvimex.zz.ui.adapter.StringArrayAdapter;
import com.dorvimex.zz.view.widget.ProgressWheel;

import java.util.List;
import java.util.Timer;

/**
 * @Title: DialogHelper.java
 * @Description: 对话框封装类
 */
public class DialogHelper {

    /**
     * 获取指定id下的字符串
     *
     * @param ctx
     * @param resId
     * @return
     */
    private static String getString(Context ctx, int resId) {
        // Resolves the id against the context's resources; a null context fails here, before any
        // dialog code runs.
        return ctx.getString(resId);
    }

    /**
     * 获取带参数的指定id下的字符串
     *
     * @param ctx
     * @param resId
     * @return
     */
    private static String getFormattedString(Context ctx, int resId, Object... args) {
        // The empty default never survives: the result is either the formatted string or, on
        // failure, the raw template.
        String result = "";
        try {
            // Fills the resource's placeholders with args; for example, a template "%1$d items"
            // with args {3} gives "3 items".
            result = ctx.getString(resId, args);
        } catch (Exception e) {
            e.printStackTrace();
            // If formatting throws, for example because an argument's type does not fit its
            // placeholder, the unformatted template is returned instead; an exception from this
            // second call is not caught and reaches the caller.
            result = ctx.getString(resId);
        }
        return result;
    }

    /*
     * 安全关闭dialog, 一个自定义dialog对象调用dismiss函数之前需要调用这个函数进行检测，
     * 以免出现异常。
     */
    public static void dismissSafely(Context context, Dialog dialog) {
        // Both checks must pass before dismiss: a null or hidden dialog, or a null or finishing
        // activity, is silently skipped.
        if (dialog != null && dialog.isShowing()) {
            // The context is cast to Activity here, so a non-null context passed while the dialog
            // is showing must be an Activity.
            if (context != null && !((Activity) context).isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 将布局高度限制在屏幕允许的最大和最小高度之间
     */
    public static void adjustLayoutHeight(Context context, int listHeight, LinearLayout linearLayout) {
        // Working copy of the measured height; it is clamped and then written into the layout's
        // params.
        int dialogListLinearHeight = listHeight;
        int[] screenSize = ScreenUtil.getScreenSize(context);
        // Without a usable screen height there is no upper bound, so the layout is left untouched.
        if (screenSize == null || screenSize.length < 2 || screenSize[1] < 1) {
            return;
        }
        int screenHeight = screenSize[1];
        // Upper bound is the screen height minus two 62dp bands, a 0.5dp line, half a pixel and
        // 24dp; for example, if dpToPx gives 124, 1 and 48 for 62, 0.5 and 24 on a 1920 px screen,
        // the bound is 1920 - 248 - 1 - 0.5 - 48 = 1622.5.
        float maxHeight = screenHeight - ScreenUtil.dpToPx(62) * 2 - ScreenUtil.dpToPx(0.5f) - 0.5f - ScreenUtil.dpToPx(24);
        // Lower bound of 66.25dp, so a nearly empty message still gets a usable box.
        float minHeight = ScreenUtil.dpToPx(66.25f);
        // Heights between the bounds pass through unchanged; a clamped float bound is truncated on
        // assignment, so 1622.5 becomes 1622 and a 2000 px list is cut to that.
        if (dialogListLinearHeight > maxHeight) {
            dialogListLinearHeight = (int) (maxHeight);
        } else if (dialogListLinearHeight < minHeight) {
            dialogListLinearHeight = (int) (minHeight);
        }
        // A null layout still computes the clamp but applies nothing; the layout must already have
        // LayoutParams, which holds once it is attached to a parent.
        if (linearLayout != null) {
            ViewGroup.LayoutParams lp = linearLayout.getLayoutParams();
            lp.height = dialogListLinearHeight;
            linearLayout.setLayoutParams(lp);
        }
    }

    /**
     * 创建两个按钮弹出对话框
     *
     * @param context
     * @param content       对话框内容
     * @param okListener    OK按钮监听句柄
     * @param cancelListener Cancel按钮监听句柄
     * @return Dialog
     */
    public static Dialog createTwoButtonDialog(Context context, String title, String content,
                                               View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // Two-button form of createCustomMsgDialog with the default OK and cancel texts.
        // okListener goes to the OK button and cancelListener to the cancel button, and no
        // back-key callback is given. The strings are read before createCustomMsgDialog checks the
        // context, so the context must not be null here.
        return createCustomMsgDialog(context, title, content, getString(context, R.string.custom_dialog_ok),
                getString(context, R.string.custom_dialog_cancel), okListener, cancelListener, null);
    }

    /**
     * 创建自定义确定按钮文字的弹出窗
     *
     * @param context
     * @param title          标题
     * @param content        内容描述
     * @param onltBtnTitle   确定按钮文字
     * @param singleListener 确定按钮监听句柄
     * @param cancelListener 取消监听句柄
     * @return Dialog
     */
    public static Dialog createThreeButtonDialog(Context context, String title, String content,
                                                 String onltBtnTitle, View.OnClickListener singleListener, View.OnClickListener cancelListener) {
        // Same two-button layout as createTwoButtonDialog, but the confirm button shows
        // onltBtnTitle and the cancel button keeps the default cancel text.
        return createCustomMsgDialog(context, title, content, onltBtnTitle,
                getString(context, R.string.custom_dialog_cancel), singleListener, cancelListener, null);
    }

    /**
     * 创建四个按钮弹出窗
     *
     * @param context
     * @param title              第一项文字
     * @param content            第二项文字
     * @param onltBtnTitle       第三项文字
     * @param twoBtnTitle        第四项文字
     * @param singleListener     第一项监听句柄
     * @param twoClickListener   第二项监听句柄
     * @param threeClickListener 第三项监听句柄
     * @param fourClickListener  第四项监听句柄
     * @return Dialog
     */
    public static Dialog createFourButtonDialog(Context context, String title, String content, String onltBtnTitle,
                                                String twoBtnTitle, View.OnClickListener singleListener, View.OnClickListener twoClickListener,
                                                View.OnClickListener threeClickListener, View.OnClickListener fourClickListener) {
        // The rows of dialog_list_layout are filled top to bottom: row 1 always, and rows 2 to 4
        // only when both their text and their listener are non-null.
        if (context == null) {
            return null;
        }
        View viewLayout;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewLayout = inflater.inflate(R.layout.dialog_list_layout, null);
        Dialog dialog;
        dialog = new Dialog(context, R.style.custom_msg_dialog);
        // The width leaves 40dp of horizontal margin in total, and the height follows the parent;
        // touching outside closes the dialog.
        dialog.setContentView(viewLayout, new ViewGroup.LayoutParams(ScreenUtil.screenWidth - ScreenUtil.dpToPx(40), ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout mDialogListLinearTitleLayout = viewLayout.findViewById(R.id.dialog_list_1_layout);
        TextView mDialogListLinearTitle = viewLayout.findViewById(R.id.dialog_list_1_title);
        LinearLayout mDialogListLinearTitleLayout2 = viewLayout.findViewById(R.id.dialog_list_2_layout);
        TextView mDialogListLinearTitle2 = viewLayout.findViewById(R.id.dialog_list_2_title);
        TextView mDialogListLinearTextview = viewLayout.findViewById(R.id.dialog_list_3_title);
        TextView mDialogListLinearTextview2 = viewLayout.findViewById(R.id.dialog_list_4_title);
        Activity activity = (Activity) context;
        // The cast above already requires an Activity; for a finishing activity show() is skipped,
        // but the views are still bound and the dialog is returned.
        if (activity instanceof Activity && !activity.isFinishing()) {
            dialog.show();
        }
        // The views are bound after show(); the changes still appear because the shown dialog
        // holds these same view objects.
        mDialogListLinearTitleLayout.setVisibility(View.VISIBLE);
        mDialogListLinearTitle.setText(title);
        mDialogListLinearTitle.setOnClickListener(singleListener);
        // Row 2 is shown only if both content and its listener are given; for example, content
        // "Delete" with a null twoClickListener hides the whole row.
        if (content != null && twoClickListener != null) {
            mDialogListLinearTitle2.setText(content);
            mDialogListLinearTitleLayout2.setVisibility(View.VISIBLE);
            mDialogListLinearTitle2.setOnClickListener(twoClickListener);
        } else {
            mDialogListLinearTitleLayout2.setVisibility(View.GONE);
        }
        // Rows 3 and 4 hide the text view itself, while row 2 hides its wrapping layout.
        if (onltBtnTitle != null && threeClickListener != null) {
            mDialogListLinearTextview.setText(onltBtnTitle);
            mDialogListLinearTextview.setOnClickListener(threeClickListener);
        } else {
            mDialogListLinearTextview.setVisibility(View.GONE);
        }
        if (twoBtnTitle != null && fourClickListener != null) {
            mDialogListLinearTextview2.setText(twoBtnTitle);
            mDialogListLinearTextview2.setOnClickListener(fourClickListener);
        } else {
            mDialogListLinearTextview2.setVisibility(View.GONE);
        }
        return dialog;
    }

    /**
     * 创建五个按钮弹出窗
     *
     * @param context
     * @param title              第一项文字
     * @param content            第三项文字
     * @param onltBtnTitle       第四项文字
     * @param twoBtnTitle        第五项文字
     * @param singleListener     第一项监听句柄
     * @param threeClickListener 第三项监听句柄
     * @param fourClickListener  第四项监听句柄，为null时隐藏第四项
     * @param fiveClickListener  第五项监听句柄，不为null时显示第五项
     * @return Dialog
     */
    public static Dialog createFiveButtonDialog(Context context, String title, String content, String onltBtnTitle,
                                                String twoBtnTitle, View.OnClickListener singleListener, View.OnClickListener threeClickListener,
                                                View.OnClickListener fourClickListener, View.OnClickListener fiveClickListener) {
        if (context == null) {
            return null;
        }
        View viewLayout;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewLayout = inflater.inflate(R.layout.dialog_list_layout, null);
        Dialog dialog;
        dialog = new Dialog(context, R.style.custom_msg_dialog);
        dialog.setContentView(viewLayout, new ViewGroup.LayoutParams(ScreenUtil.screenWidth - ScreenUtil.dpToPx(40), ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout mDialogListLinearTitleLayout = viewLayout.findViewById(R.id.dialog_list_1_layout);
        TextView mDialogListLinearTitle = viewLayout.findViewById(R.id.dialog_list_1_title);
        LinearLayout mDialogListLinearTextviewLayout2 = viewLayout.findViewById(R.id.dialog_list_2_layout);
        RelativeLayout mDialogListLinearTextviewLayout5 = viewLayout.findViewById(R.id.dialog_list_5_layout);
        TextView mDialogListLinearTitle5 = viewLayout.findViewById(R.id.dialog_list_5_title);

        mDialogListLinearTitleLayout.setVisibility(View.VISIBLE);
        // Row 2 is always hidden here, so content fills row 3, onltBtnTitle fills row 4 and
        // twoBtnTitle fills row 5.
        mDialogListLinearTextviewLayout2.setVisibility(View.GONE);
        Activity activity = (Activity) context;
        if (activity instanceof Activity && !activity.isFinishing()) {
            dialog.show();
        }
        TextView mDialogListLinearTextview = viewLayout.findViewById(R.id.dialog_list_3_title);
        TextView mDialogListLinearTextview2 = viewLayout.findViewById(R.id.dialog_list_4_title);
        mDialogListLinearTitle.setText(title);
        // Row 3 is always bound, even when content or threeClickListener is null.
        mDialogListLinearTextview.setText(content);
        mDialogListLinearTitle.setOnClickListener(singleListener);
        mDialogListLinearTextview.setOnClickListener(threeClickListener);
        // fourClickListener alone decides row 4: when it is non-null, the row shows onltBtnTitle
        // even if that text is null.
        if (fourClickListener == null) {
            mDialogListLinearTextview2.setVisibility(View.GONE);
        } else {
            mDialogListLinearTextview2.setText(onltBtnTitle);
            mDialogListLinearTextview2.setOnClickListener(fourClickListener);
        }
        // Row 5 is only ever switched to visible here; with a null fiveClickListener it keeps the
        // visibility set in the layout file.
        if (fiveClickListener != null) {
            mDialogListLinearTextviewLayout5.setVisibility(View.VISIBLE);
            mDialogListLinearTitle5.setOnClickListener(fiveClickListener);
            mDialogListLinearTitle5.setText(twoBtnTitle);
        }
        return dialog;
    }

    /**
     * 创建编辑对话框
     *
     * @param context
     * @param callback
     * @param content
     * @param allowEmptyString
     * @return
     */
    public static Dialog createEditTextDialog(Context context, String title, String content, String hint,
                                              TextInputCallback callback, boolean allowEmptyString) {
        Dialog dialog = null;
        View viewLayout;
        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewLayout = inflater.inflate(R.layout.dialog_edit_text, null);
            dialog = new Dialog(context, R.style.custom_msg_dialog);
            // The height wraps the content, and touching outside does not close the dialog, so it
            // ends through its buttons or the back key.
            dialog.setContentView(viewLayout, new ViewGroup.LayoutParams(ScreenUtil.screenWidth - ScreenUtil.dpToPx(40), ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(false);
            EditText editText = viewLayout.findViewById(R.id.dialog_edit_text);
            // Prefills the field; the hint and the title change only when non-null, and otherwise
            // the layout's defaults remain, including the title's default visibility.
            editText.setText(content);
            if (hint != null) {
                editText.setHint(hint);
            }
            TextView titleTextView = viewLayout.findViewById(R.id.dialog_edit_text_title);
            if (title != null) {
                titleTextView.setText(title);
                titleTextView.setVisibility(View.VISIBLE);
            }
            TextView confirmButton = viewLayout.findViewById(R.id.dialog_edit_text_confirm_btn);
            TextView cancelButton = viewLayout.findViewById(R.id.dialog_edit_text_cancel_btn);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            // The field gets focus first so the keyboard request has a focused target. A new Timer
            // then runs ShowKeyboardTask on its own thread 300 ms later, by which time the
            // dialog.show() call at the end of this method has run; each call creates its own
            // Timer.
            editText.requestFocus();

            // Show keyboard
            new Timer().schedule(new ShowKeyboardTask(editText), 300L);

            // set listener
            confirmButton.setOnClickListener(new EditConfirmListener(allowEmptyString, editText, context, title, callback, dialog));
            // The confirm listener gets allowEmptyString, the field, the title, the callback and
            // the dialog, and the cancel listener gets the context, the dialog and the callback,
            // so both buttons share one TextInputCallback.
            cancelButton.setOnClickListener(new DialogCloseListener(context, dialog, callback));
            Activity activity = (Activity) context;
            // Shown last, after every listener is in place.
            if (activity instanceof Activity && !activity.isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }

    /**
     * One instance is handed to both the confirm and cancel listeners of createEditTextDialog.
     */
    public interface TextInputCallback {
        void onConfirm(String text);

        void onCancel();
    }

    /**
     * 创建详细信息反馈弹窗
     *
     * @param context      上下文
     * @param improveCallback 回调
     * @return
     */
    public static Dialog createImproveDialog(Context context, ImproveCallback improveCallback) {
        Dialog dialog = null;
        View viewLayout;
        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewLayout = inflater.inflate(R.layout.dialog_improve_view, null);
            dialog = new Dialog(context, R.style.custom_msg_dialog);
            dialog.setContentView(viewLayout, new ViewGroup.LayoutParams(ScreenUtil.screenWidth - ScreenUtil.dpToPx(40), ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(false);
            TextView tipsOneBtn = viewLayout.findViewById(R.id.dialog_improve_view_tips1);
            TextView tipsTwoBtn = viewLayout.findViewById(R.id.dialog_improve_view_tips2);
            TextView tipsThreeBtn = viewLayout.findViewById(R.id.dialog_improve_view_tips3);
            TextView tipsFourBtn = viewLayout.findViewById(R.id.dialog_improve_view_tips4);
            TextView cancelBtn = viewLayout.findViewById(R.id.dialog_improve_view_cancel_btn);

            // Each of the five buttons gets its own listener class, all sharing the context, the
            // dialog and improveCallback; which callback method each one invokes is decided inside
            // those classes.
            tipsOneBtn.setOnClickListener(new DialogConfirmListener(context, dialog, improveCallback));
            tipsTwoBtn.setOnClickListener(new DialogOkListener(context, dialog, improveCallback));
            tipsThreeBtn.setOnClickListener(new DialogYesListener(context, dialog, improveCallback));
            tipsFourBtn.setOnClickListener(new DialogNoListener(context, dialog, improveCallback));
            cancelBtn.setOnClickListener(new DialogCancelListener(context, dialog, improveCallback));

            Activity activity = (Activity) context;
            if (activity instanceof Activity && !activity.isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }

    /**
     * 创建通用弹窗
     *
     * @param context         上下文
     * @param title           标题
     * @param content         内容
     * @param cancelText      取消按钮文字
     * @param cancelListener  取消按钮监听
     * @param confirmText     确认按钮文字
     * @param confirmListener 确认按钮监听
     * @return
     */
    public static Dialog createGeneralDialog(Context context, String title, String content, String cancelText,
                                             View.OnClickListener cancelListener, String confirmText, View.OnClickListener confirmListener) {
        Dialog dialog = null;
        View viewLayout;
        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewLayout = inflater.inflate(R.layout.dialog_general_view, null);
            dialog = new Dialog(context, R.style.custom_msg_dialog);
            dialog.setContentView(viewLayout, new ViewGroup.LayoutParams(ScreenUtil.screenWidth - ScreenUtil.dpToPx(40), ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(false);
            TextView titleTv = viewLayout.findViewById(R.id.dialog_general_view_title);
            TextView contentTv = viewLayout.findViewById(R.id.dialog_general_view_content);
            TextView cancelBtn = viewLayout.findViewById(R.id.dialog_general_view_cancel_btn);
            TextView confirmBtn = viewLayout.findViewById(R.id.dialog_general_view_confirm_btn);
            // All four texts and both listeners are applied as given, with no null checks; a null
            // listener leaves that button without a click handler.
            titleTv.setText(title);
            contentTv.setText(content);
            cancelBtn.setText(cancelText);
            confirmBtn.setText(confirmText);

            cancelBtn.setOnClickListener(cancelListener);
            confirmBtn.setOnClickListener(confirmListener);

            Activity activity = (Activity) context;
            if (activity instanceof Activity && !activity.isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }

    /**
     * Handed unchanged to the five button listeners built in createImproveDialog.
     */
    public interface ImproveCallback {
        void onFirstTip();

        void onCancelTip();
    }

    /**
     * @param title               标题内容，如果为null或者“”不显示标题
     * @param content             显示内容，按HTML解析
     * @param confirmText         只有一个按钮时为该按钮的内容，否则为左边按钮的内容
     * @param cancelText          右边按钮的内容
     * @param oneButtonListener   只有一个按钮时为该按钮的监听，否则为左边按钮的监听
     * @param twoButtonListener   右边按钮的监听，为null时只显示一个按钮
     * @param haveKeyBackListener 返回键监听
     * @return Dialog
     */
    public static Dialog createCustomMsgDialog(
            Context context, String title, String content, String confirmText,
            String cancelText, View.OnClickListener oneButtonListener,
            View.OnClickListener twoButtonListener,
            KeyBackCallback haveKeyBackListener) {
        if (context == null) {
            return null;
        }

        View viewLayout;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewLayout = inflater.inflate(R.layout.custom_msg_dialog, null);

        Dialog dialog;
        dialog = new Dialog(context, R.style.custom_msg_dialog);
        // The key listener wraps haveKeyBackListener and is installed even when that callback is
        // null.
        dialog.setOnKeyListener(new DialogBackKeyListener(haveKeyBackListener));
        // Unlike the list-style dialogs, this one is given the full parent size; the visible box
        // comes from the layout and the height clamp below.
        dialog.setContentView(viewLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);
        Activity activity = (Activity) context;
        if (activity instanceof Activity && !activity.isFinishing()) {
            // Shown before the views are bound, like createFourButtonDialog, so the updates below
            // apply to the visible dialog.
            dialog.show();
        }

        RelativeLayout mtitleLinearLayout = viewLayout.findViewById(R.id.title_view);
        // The title bar is hidden for null or "", but a blank string such as " " still shows it.
        if (title == null || "".equals(title)) {
            mtitleLinearLayout.setVisibility(View.GONE);
        } else {
            TextView mtitle = viewLayout.findViewById(R.id.title_textview);
            mtitle.setText(title);
        }

        LinearLayout mcontentLayout = viewLayout.findViewById(R.id.content_layout);
        TextView mcontentText = viewLayout.findViewById(R.id.show_content_textview);

        // content is parsed as HTML, so tags such as <b> render, and plain text containing < or &
        // must be escaped to appear literally.
        mcontentText.setText(Html.fromHtml(content));
        LinearLayout linearLayout = viewLayout.findViewById(R.id.content_layout);
        // Once the content has been laid out, LayoutHeightListener reads its real height, clamps
        // it through adjustLayoutHeight and then removes itself.
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(linearLayout, context));

        LinearLayout moperate = viewLayout.findViewById(R.id.custom_msg_dialog_operate);

        Button mone_button = viewLayout.findViewById(R.id.one_btn);
        Button mtwo_ok_button = viewLayout.findViewById(R.id.ok_btn);
        Button mtwo_cancel_button = viewLayout.findViewById(R.id.cancel_btn);
        RelativeLayout moperate_two_layout = viewLayout.findViewById(R.id.two_btn_layout);
        // Both button rows start hidden, and at most one of them is revealed below.
        moperate_two_layout.setVisibility(View.GONE);
        RelativeLayout moperate_one_layout = viewLayout.findViewById(R.id.one_btn_layout);
        moperate_one_layout.setVisibility(View.GONE);
        // With no listeners at all, the title bar is hidden too, even when a title was given,
        // which leaves a content-only dialog with no buttons.
        if (twoButtonListener == null && oneButtonListener == null) {
            mtitleLinearLayout.setVisibility(View.GONE);
            moperate.setVisibility(View.GONE);
        } else if (twoButtonListener == null) {
            // With only oneButtonListener, the single-button row shows confirmText.
            moperate_one_layout.setVisibility(View.VISIBLE);
            mone_button.setText(confirmText);
            mone_button.setOnClickListener(oneButtonListener);
        } else {
            // Any non-null twoButtonListener selects the two-button row, even when
            // oneButtonListener is null, in which case the OK button gets a null handler.
            moperate_two_layout.setVisibility(View.VISIBLE);
            mtwo_ok_button.setText(confirmText);
            mtwo_ok_button.setOnClickListener(oneButtonListener);
            mtwo_cancel_button.setText(cancelText);
            mtwo_cancel_button.setOnClickListener(twoButtonListener);
        }
        return dialog;
    }

    /**
     * Given to the dialog's key listener by createCustomMsgDialog.
     */
    public interface KeyBackCallback {
        void onBack();
    }

    /**
     * @param title               标题内容，如果为null或者“”不显示标题
     * @param cancelText          按钮的内容，为null时不显示按钮
     * @param items               列表条目
     * @param onItemClickListener 列表条目点击监听
     * @param cancelListener      按钮监听
     * @return Dialog
     */
    public static Dialog createListDialog(
            Context context, String title,
            String cancelText, List<ReportReason> items,
            AdapterView.OnItemClickListener onItemClickListener,
            View.OnClickListener cancelListener
    ) {
        if (context == null) {
            return null;
        }
        View itemListView;
        // The list is built first so it can replace the default message content of
        // custom_msg_dialog.
        itemListView = createListView(context, items, onItemClickListener);
        Dialog dialog;
        View viewLayout;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewLayout = inflater.inflate(R.layout.custom_msg_dialog, null);
        LinearLayout mcontentLayout = viewLayout.findViewById(R.id.content_layout);
        LinearLayout moperate = viewLayout.findViewById(R.id.custom_msg_dialog_operate);
        dialog = new Dialog(context, R.style.custom_msg_dialog);
        // Clears the message views of the shared layout so only the list fills the content area;
        // unlike createCustomMsgDialog, no height clamp is attached.
        mcontentLayout.removeAllViews();
        mcontentLayout.addView(itemListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(viewLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Touching outside closes this dialog.
        dialog.setCanceledOnTouchOutside(true);
        Activity activity = (Activity) context;
        if (activity instanceof Activity && !activity.isFinishing()) {
            dialog.show();
        }
        RelativeLayout mtitleLinearLayout = viewLayout.findViewById(R.id.title_view);
        if (title == null || "".equals(title)) {
            mtitleLinearLayout.setVisibility(View.GONE);
        } else {
            TextView mtitle = viewLayout.findViewById(R.id.title_textview);
            mtitle.setText(title);
        }
        // 显示 一个button
        if (cancelText != null) {
            // A non-null cancelText shows the single button, and null hides the whole button bar;
            // the two-button row keeps the layout's default visibility.
            RelativeLayout moperate_one_layout = viewLayout.findViewById(R.id.one_btn_layout);
            moperate_one_layout.setVisibility(View.VISIBLE);
            Button mone_button = moperate_one_layout.findViewById(R.id.one_btn);
            mone_button.setText(cancelText);
            mone_button.setOnClickListener(cancelListener);
        } else {
            moperate.setVisibility(View.GONE);
        }
        return dialog;
    }

    public static View createListView(Context context, List<ReportReason> items, AdapterView.OnItemClickListener onItemClickListener) {
        ListView listView = new ListView(context);
        // The divider drawable is paired with a zero divider height, so rows sit with no visible
        // gap.
        ColorDrawable colorDrawable = new ColorDrawable(R.color.default_transparent_color);
        listView.setDivider(colorDrawable);
        listView.setDividerHeight(ScreenUtil.dpToPx(0));
        listView.setBackgroundResource(R.drawable.transparent_bg);
        ItemListAdapter adapter = new ItemListAdapter(context, items);
        // The item listener is given to ItemListAdapter, not to ListView.setOnItemClickListener,
        // so clicks reach it through the adapter.
        adapter.setOnItemClickListener(onItemClickListener);
        listView.setAdapter(adapter);
        return listView;
    }

    public static Dialog createShareDialog(Context context, View.OnClickListener listener1, View.OnClickListener listener2,
                                           View.OnClickListener listener3, View.OnClickListener listener4) {
        Dialog dialog = null;
        View viewLayout;
        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewLayout = inflater.inflate(R.layout.dialog_share_view, null);
            dialog = new Dialog(context, R.style.custom_msg_dialog);
            dialog.setContentView(viewLayout, new ViewGroup.LayoutParams(ScreenUtil.screenWidth - ScreenUtil.dpToPx(40), ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(true);
            TextView wechatCircle = viewLayout.findViewById(R.id.dialog_share_wechat_circle);
            TextView wechatFriend = viewLayout.findViewById(R.id.dialog_share_wechat_friend);
            TextView qQZone = viewLayout.findViewById(R.id.dialog_share_qq_zone);
            TextView weibo = viewLayout.findViewById(R.id.dialog_share_weibo);

            // listener1 to listener4 map to the four share targets in the order the views are
            // looked up; a null listener leaves that target without a handler.
            wechatCircle.setOnClickListener(listener1);
            wechatFriend.setOnClickListener(listener2);
            qQZone.setOnClickListener(listener3);
            weibo.setOnClickListener(listener4);
            Activity activity = (Activity) context;
            if (activity instanceof Activity && !activity.isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }

    /**
     * 创建点赞/叉成功视图
     *
     * @param context         上下文
     * @param backgroundResId 上面图片背景资源ID
     * @param title           标题
     * @param content
     * @return
     */
    public static Dialog createPraiseDialog(Context context, int backgroundResId, String title, String content, View.OnClickListener listener) {
        Dialog dialog = null;
        View viewLayout;
        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewLayout = inflater.inflate(R.layout.dialog_preaise_fork_tips_view, null);
            dialog = new Dialog(context, R.style.custom_msg_dialog);
            dialog.setContentView(viewLayout, new ViewGroup.LayoutParams(ScreenUtil.screenWidth - ScreenUtil.dpToPx(40), ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(false);
            ImageView imageView = viewLayout.findViewById(R.id.image_view);
            TextView tvTitle = viewLayout.findViewById(R.id.tv_title);
            TextView tvContent = viewLayout.findViewById(R.id.tv_content);
            TextView tvOK = viewLayout.findViewById(R.id.tv_ok);

            // backgroundResId is applied as the view's background, not as its image source.
            imageView.setBackgroundResource(backgroundResId);
            tvTitle.setText(title);
            tvContent.setText(content);
            tvOK.setOnClickListener(listener);
            Activity activity = (Activity) context;
            if (activity instanceof Activity && !activity.isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }

    /**
     * 创建等待框
     *
     * @param context 上下文
     * @return
     */
    public static Dialog createWaitDialog(Context context, String content) {
        Dialog dialog = null;
        View viewLayout;
        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewLayout = inflater.inflate(R.layout.dialog_wait_view, null);
            dialog = new Dialog(context, R.style.custom_msg_dialog);
            dialog.setContentView(viewLayout, new ViewGroup.LayoutParams(ScreenUtil.screenWidth - ScreenUtil.dpToPx(40), ViewGroup.LayoutParams.WRAP_CONTENT));
            // Touching outside does not close it and it has no button, so the caller closes it
            // when the work ends, for example with dismissSafely.
            dialog.setCanceledOnTouchOutside(false);
            ProgressWheel progressWheel = viewLayout.findViewById(R.id.progress_wheel);
            TextView mContent = viewLayout.findViewById(R.id.progress_tips);
            // A null content keeps the layout's default tip text.
            if (content != null) {
                mContent.setText(content);
            }
            Activity activity = (Activity) context;
            if (activity instanceof Activity && !activity.isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }

    public static Dialog createSelectListDialog(Context context, String title, String[] items, View.OnClickListener addListener,
                                                View.OnClickListener cleanListener, View.OnClickListener cancelListener, ItemSelectCallback listener) {
        Dialog dialog = null;
        View viewLayout;
        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewLayout = inflater.inflate(R.layout.list_dialog, null);
            dialog = new Dialog(context, R.style.custom_msg_dialog);
            // Fixed size, 40dp narrower and 60dp shorter than the screen; for example, a 1080x1920
            // px screen at 3 px per dp gives 960x1740.
            dialog.setContentView(viewLayout, new ViewGroup.LayoutParams(ScreenUtil.screenWidth - ScreenUtil.dpToPx(40), ScreenUtil.screenHeight - ScreenUtil.dpToPx(60)));
            dialog.setCanceledOnTouchOutside(true);
            // The cast requires an Activity, and the dialog is shown before its views are bound.
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
            TextView dialogTitle = viewLayout.findViewById(R.id.list_dialog_listview_title);
            dialogTitle.setText(title);
            TextView cleanBtn = viewLayout.findViewById(R.id.dialog_edit_text_clean_btn);
            cleanBtn.setOnClickListener(cleanListener);
            TextView cancelBtn = viewLayout.findViewById(R.id.dialog_edit_text_cancel_btn);
            cancelBtn.setOnClickListener(cancelListener);
            // 添加自定义按钮
            TextView addCustomBtn = viewLayout.findViewById(R.id.list_dialog_listview_add_custom);
            addCustomBtn.setOnClickListener(addListener);

            ListView listView = viewLayout.findViewById(R.id.list_dialog_listview);
            StringArrayAdapter adapter = new StringArrayAdapter(context, items);
            listView.setAdapter(adapter);
            // A zero cache colour hint stops the list from drawing an opaque colour behind rows
            // while scrolling over the transparent background.
            listView.setCacheColorHint(0);
            listView.setBackgroundResource(R.drawable.transparent_bg);
            // Clicks turn the row position back into an entry of items, so the adapter must list
            // the rows in the same order as the array.
            listView.setOnItemClickListener(new ListItemClickListener(items, listener));
        }
        return dialog;
    }

    /**
     * 创建选取关注项目弹窗
     *
     * @param context   上下文
     * @param title     标题
     * @param items     条目
     * @param isSelectIndexs 已选中条目
     * @param addListener 添加自定义条目监听
     * @param submitText 确认按钮文字
     * @param submitListener 确认监听
     * @param cancelText 取消按钮文字
     * @param cancelListener 取消监听
     * @return
     */
    public static Dialog createAddItemDialog(Context context, String title, List<Interest> items, List<Interest> isSelectIndexs, ListSelectCallback addListener,
                                             String submitText, View.OnClickListener submitListener, String cancelText, ListSelectCallback cancelListener) {
        Dialog dialog = null;
        View viewLayout;
        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewLayout = inflater.inflate(R.layout.list_dialog, null);
            dialog = new Dialog(context, R.style.custom_msg_dialog);
            dialog.setContentView(viewLayout, new ViewGroup.LayoutParams(ScreenUtil.screenWidth - ScreenUtil.dpToPx(40), ScreenUtil.screenHeight - ScreenUtil.dpToPx(60)));
            dialog.setCanceledOnTouchOutside(true);
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }

            ListView listView = viewLayout.findViewById(R.id.list_dialog_listview);
            // The adapter holds both the full list and the preselected entries; its current
            // selection is read only when a button is clicked.
            DualListAdapter adapter = new DualListAdapter(context, items, isSelectIndexs);
            listView.setAdapter(adapter);
            listView.setCacheColorHint(0);
            listView.setBackgroundResource(R.drawable.transparent_bg);

            TextView dialogTitle = viewLayout.findViewById(R.id.list_dialog_listview_title);
            dialogTitle.setText(title);
            TextView cleanBtn = viewLayout.findViewById(R.id.dialog_edit_text_clean_btn);
            // This dialog has no clean action, so that button is hidden and the confirm button is
            // made visible with submitText and submitListener.
            cleanBtn.setVisibility(View.GONE);

            TextView submitBtn = viewLayout.findViewById(R.id.dialog_edit_text_confirm_btn);
            submitBtn.setOnClickListener(submitListener);
            submitBtn.setVisibility(View.VISIBLE);
            submitBtn.setText(submitText);

            // 添加自定义按钮
            TextView addCustomBtn = viewLayout.findViewById(R.id.list_dialog_listview_add_custom);
            // At click time, AddClickListener passes the adapter's current selection to
            // addListener.
            addCustomBtn.setOnClickListener(new AddClickListener(adapter, addListener));

            TextView cancelBtn = viewLayout.findViewById(R.id.dialog_edit_text_cancel_btn);
            cancelBtn.setText(cancelText);
            // The cancel button wraps the same adapter and cancelListener in ListSubmitListener,
            // so it also reaches the current selection.
            cancelBtn.setOnClickListener(new ListSubmitListener(adapter, cancelListener));
        }
        return dialog;
    }

    /**
     * Receives the text of the clicked row from createSelectListDialog through
     * ListItemClickListener.
     */
    public interface ItemSelectCallback {
        void onItemSelected(String itemTitle);
    }
    /**
     * Receives the list of selected Interest objects that AddClickListener reads from the adapter.
     */
    public interface ListSelectCallback {
        void onItemsSelected(List<Interest> itemIndex);
    }
}
