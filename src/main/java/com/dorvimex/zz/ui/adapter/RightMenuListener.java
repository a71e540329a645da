/*
 * Forwards the match list's refresh to a reload from offset 0, and its load-more to a request
 * starting after the matches already held.
 */
package com.dorvimex.zz.ui.adapter;

import com.dorvimex.app.ui.view.RightMenuListView;

class RightMenuListener implements RightMenuListView.OnRightMenuListener {
   final RightMenuAdapter pager;

   RightMenuListener(RightMenuAdapter a) {
      this.pager = a;
   }

   @Override
   public void onRefresh() {
      pager.loadMatches();
   }

   @Override
   public void onLoadMore() {
      pager.loadMoreMatches();
   }
}
