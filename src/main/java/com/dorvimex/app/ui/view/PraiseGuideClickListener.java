/*
 * Click listener for the first-time like guide; it dismisses the dialog held in the view's shared
 * guideDialog field through DialogHelper.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class PraiseGuideClickListener implements android.view.View.OnClickListener {

	PraiseGuideClickListener(PhotoMatchView2 owner){
    	this.owner = owner;
    }
    
    @Override
    public void onClick(View view) {
        DialogHelper.dismissSafely(owner.context, owner.guideDialog);
    }
    
    final PhotoMatchView2 owner;
}
