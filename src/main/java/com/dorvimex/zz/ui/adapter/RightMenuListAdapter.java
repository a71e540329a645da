/*
 * Backs the right menu list of conversations, with one ListItem per user in items and two event
 * lists from the message center that decorate the rows. markedItems decides each row's red dot,
 * and bindExtraText copies reply text from fetchedItems into the items' last content. Loads run as
 * MenuLoadTask posted to the main thread after a delay, MenuLoadCallback merges their results, and
 * later list changes arrive as messages on the handler. The handler is registered with
 * MessageDispatcher at construction and is unregistered only by release.
 */
package com.dorvimex.zz.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.ChatMessage2;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.model.ListItem;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.db.manager.MsgCenterManager;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.thread.TaskExecutor;
import com.dorvimex.zz.ui.itemview.RightMenuItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 右拉列表适配器
 */
public class RightMenuListAdapter extends BaseAdapter {
	
	/**menu列表刷新*/
	public static final int MSG_REFRESH = 90;
	
	/**通知*/
	public static final int MSG_NOTIFY_CHANGED = 91;
	
	/**删除*/
	public static final int MSG_REMOVE_ITEM = 92;
	
	/**
	 * Package-private, like items, handler and the event lists, so the listener and callback
	 * classes in this package can work on them directly.
	 */
	Context context;

    /**
     * 数据列表
     */
    List<ListItem> items;

    private LayoutInflater inflater;
    
    /**
     * Holds every avatar request from loadImage so release can cancel them together.
     */
    private ImageRequestHolder imageLoader = new ImageRequestHolder();

    /**
     * 界面刷新
     */
    Handler handler;
    
	/**
	 * 本地消息记录
	 */
	List<ChatMessageEvent> markedItems = new ArrayList<ChatMessageEvent>();
	
	/**
	 * 已回复的消息记录
	 */
	List<ChatMessageEvent> fetchedItems = new ArrayList<ChatMessageEvent>();
	
	/**
	 * 数据总数
	 */
	int totalCount = 0;
	
    /**
     * 删除记录对话框
     */
	Dialog deleteDialog;
	
	/**
     * 页面返回条数
     */
    private static final int PAGE_SIZE = 40;
	
	public RightMenuListAdapter(Context context,List<ListItem> items) {
		this.context = context;
		
		// The handler has to exist before the load is scheduled, because MenuLoadCallback posts
		// MSG_REFRESH to it.
		initHandler();
		
		setItems(items);
		
		// totalCount is still 0 here, so the first load asks for page index 0 with PAGE_SIZE
		// records, posted half a second after construction.
		scheduleLoad(totalCount, PAGE_SIZE);
	}
	
	/**
	 * 初始化handler
	 */
	private void initHandler()
    {
        handler = new Handler(new MenuMessageCallback(this));
        // Paired with unregisterHandler in release.
        MessageDispatcher.getInstance().registerHandler(handler);
    }
    
    /**
     * Copies each fetched event's replyText into the lastContent of the item with the same user
     * id, and a null replyText leaves the item unchanged. Example: a fetched event for user 7 with
     * reply "hi" makes the item for user 7 show "hi".
     */
    final void bindExtraText()
    {
    	if(fetchedItems != null && fetchedItems.size() > 0){
        	if(items != null && items.size() > 0){
        		int fetchedCount = fetchedItems.size();
        		int itemsCount = items.size();
        		
        		for(int i = 0;i < fetchedCount;i++){
        			for(int j = 0;j < itemsCount;j++){
        				if(fetchedItems.get(i) != null && items.get(j) != null){
        					UserInfo info = items.get(j).getUserInfo();
        					
        					ChatMessage2 msg = fetchedItems.get(i).getMessage();
        					
        					if(msg != null && info != null){
        						if(msg.getUserId() == info.getUserId()){
        							String extraText = fetchedItems.get(i).getReplyText();
        							
        							if(extraText !=null){
        								items.get(j).setLastContent(extraText);
        							}
        							
        							// Stops at the first item with that user id, so any later item
        							// with the same id keeps its content.
        							break;
        						}
        					}
        				}
        			}
        		}
        	}
		}
    }
    
    /**
     * 延时加载任务
     *
     * @param pageIndex
     * @param pageSize
     */
    private void scheduleLoad(int pageIndex, int pageSize)
    {
        // The task runs on the main thread after 500 ms, and the load itself is done by
        // MsgCenterManager with MenuLoadCallback.
        TaskExecutor.postToMainDelayed(new MenuLoadTask(this, pageIndex, pageSize), 500L); 
    }
	
    public void setItems(List<ListItem> list)
    {

        // A null list is ignored, so the current items and display stay as they are.
        if (list != null)
        {
            if(items == null){
                items = new ArrayList<ListItem>();
            }

            items.clear();
            items.addAll(list);

            // Reply text is applied again because the new ListItem objects carry their own last
            // content.
            bindExtraText();

            notifyDataSetChanged();
        }
    }

    public void appendItems(List<ListItem> list)
    {

        if (list != null)
        {
            if(items == null){
                items = new ArrayList<ListItem>();
            }

            // Unlike setItems, bindExtraText is not called here; it runs when the scheduled load's
            // MSG_REFRESH arrives.
            items.addAll(list);

            notifyDataSetChanged();

            // Each append schedules another page and uses totalCount, the number of marked plus
            // fetched events so far, as the page index.
            scheduleLoad(totalCount, PAGE_SIZE);
        }
    }

    public void removeItem(int index)
    {

        if(items != null){
            int count = getCount();
            // An out-of-range index removes nothing but still refreshes the list.
            if (index >= 0 && index < count)
            {
                items.remove(index);
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        int count = 0;
        
        if (items != null && items.size() > 0){
        	count = items.size();
		}
        return count;
    }

    @Override
    public Object getItem(int index)
    {
        int count = getCount();
        ListItem item = null;
        // Returns null for any index outside 0 to size minus 1, and getView then leaves the row as
        // it is.
        if (count != 0 && index < items.size() && index >= 0){
        	item = items.get(index);
		}
        return item;
    }

    @Override
    public long getItemId(int id)
    {
        int count = getCount();
        // The id is the position itself. Values below 0 or greater than the size give 0, while a
        // value equal to the size is returned unchanged.
        return count == 0 || id > items.size() || id < 0 ? 0 : id;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
    	// Recycled rows are reused as they are, so a row for a null item or an item without user
    	// info keeps its previous contents and listeners.
    	RightMenuItemView body = (RightMenuItemView)(convertView == null ? 
    								new RightMenuItemView(context) : convertView);
    	
    	final ListItem item = (ListItem)getItem(position);
    	
    	if(item != null){
    		final UserInfo info = item.getUserInfo();
    		
    		if(info != null){
    			// 用户头像
                if (info.getAvatar() != null)
                {
                	// When the avatar URL is null the load is skipped and a recycled row keeps its
                	// old image.
                	loadImage(body.image, info.getAvatar(), R.drawable.default_photo, false);
                }
                body.nameText.setText(info.getNickname());
                
                // With a last time of 0 or less, user id 1 gets one tips string and every other
                // user gets the no-comment string.
                if(item.getLastTime() <= 0){
                	if(info.getUserId() == 1L){
                   	 	
                   	 body.contentText.setText(context.getString(R.string.xiaolu_txt_tips));
                    }else{
                    	body.contentText.setText(context.getString(R.string.right_menu_no_comment));
                    }
                }
                else{
                	// Without content the row shows the match-time prefix followed by the
                	// formatted last time.
                	if(item.getLastContent() != null){
                		body.contentText.setText(item.getLastContent());
                	}
                	else{
                		CharSequence text = context.getString(R.string.right_menu_match_pre_times) + ToastUtil.formatTime(context,item.getLastTime());
                		body.contentText.setText(text);
                	}
                }
                
                body.setOnClickListener(new RightMenuClickListener(this, info, body, item));
                
                // The position is captured at bind time and passed along to the delete dialog.
                body.setOnLongClickListener(new RightMenuLongClickListener(this, item, position));
                
                updateMarkVisibility(body, item);
    		}
    	}
    	
    	return body;
    }
    
    /**
     * 更新停留状态显示
     */
    private void updateMarkVisibility(RightMenuItemView body,ListItem item)
    {
    	// The red dot shows only when the first marked event for this user has read status 2, and
    	// it is hidden when no event matches. With an empty markedItems nothing is touched, so a
    	// recycled row keeps its old dot state.
    	if(markedItems != null){
    		int size = markedItems.size();
    		
    		for(int i = 0;i < size;i++){
    			ChatMessageEvent tempEvent = markedItems.get(i);
    			
    			if(tempEvent != null && tempEvent.getMessage().getUserId() == item.getUserInfo().getUserId()){
    				if(tempEvent.getReadStatus() == 2){
    					body.redDot.setVisibility(View.VISIBLE);
    				}
    				else{
    					body.redDot.setVisibility(View.GONE);
    				}
    				break;
    			}
    			else{
    				body.redDot.setVisibility(View.GONE);
    			}
    		}
    	}
    }
    
    /**
     * 更新本地消息状态
     */
    final void markItemRead(RightMenuItemView body,ListItem item)
    {
    	// The red dot drawn by updateMarkVisibility serves as the unread test, so a row without it
    	// skips the search.
    	boolean check = body.redDot.getVisibility() == View.VISIBLE;
    	
    	if(check && markedItems != null){
    		int size = markedItems.size();
    		
    		for(int i = 0;i < size;i++){
    			ChatMessageEvent tempEvent = markedItems.get(i);
    			
    			if(tempEvent != null && tempEvent.getMessage().getUserId() == item.getUserInfo().getUserId()){
    				if(check){
    					/**修改为已读状态*/
    					tempEvent.setReadStatus(1);
    					markedItems.set(i, tempEvent);
    					// The new status is written through MsgCenterManager with a null callback,
    					// and the redraw is posted to the handler so the dot is hidden on the next
    					// bind.
    					MsgCenterManager.updateReadStatus(tempEvent,1,null);
    					handler.sendEmptyMessage(MSG_NOTIFY_CHANGED);
    					break;
    				}
    			}
    		}
    	}
    }
    
    /**
     * 加载图片
     */
    private void loadImage(final ImageView imageView, String url, final int default_res, final boolean isCircle) {
        // The tag lets ImageLoadCallback tell a late response for an old URL from the current one.
        imageView.setTag(url);
        ImageRequest request = ImageLoader.getInstance().loadImage(url, new ImageLoadCallback(this, imageView, default_res, isCircle), true, false);
        imageLoader.addRequest(request);
    }
    
    /**
     * 清空图像加载队列，删除Handler
     */
    public void release()
    {
    	// Cancels the avatar requests and unregisters the handler; messages already queued on the
    	// handler, such as a delayed MSG_REFRESH, can still run afterwards.
    	if (imageLoader != null)
        {
            imageLoader.cancelAll();
        }
        
        if (handler != null) {
        	MessageDispatcher.getInstance().unregisterHandler(handler);
		}
    }
    
    /**
     * 删除会话对话框
     */
     void showDeleteDialog(int position,final ListItem item)
     {
    	 // The dialog is kept in deleteDialog so DeleteCancelListener and DeleteConfirmListener
    	 // can dismiss it, and each call replaces the stored dialog.
    	 deleteDialog = DialogHelper.createGeneralDialog(context,
         		context.getString(R.string.right_menu_delete_tips_title), context.getString(R.string.right_menu_delete_tips_content),
         		context.getString(R.string.custom_dialog_cancel), new DeleteCancelListener(this),
         		context.getString(R.string.custom_dialog_ok), new DeleteConfirmListener(this, item));
     }

}
