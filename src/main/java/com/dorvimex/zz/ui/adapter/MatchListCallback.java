/*
 * Handles the first page of the match list. On success it replaces the adapter's match list with
 * the returned list, pushes that list to the list view if one exists, and records the total count.
 * The count is stored only while a tab listener is set and is reported only when the match tab is
 * showing; errors leave everything as it was.
 */
package com.dorvimex.zz.ui.adapter;

import com.android.volley.VolleyError;
import com.dorvimex.zz.model.MatchListResult;
import com.dorvimex.zz.http.callback.BaseHttpCallback;

class MatchListCallback extends BaseHttpCallback<MatchListResult> {
   final RightMenuAdapter pager;

   MatchListCallback(RightMenuAdapter a) {
      this.pager = a;
   }

   @Override
   public void onError(VolleyError error, String message) {
   }

   @Override
   public void onSuccess(MatchListResult result, String message) {
      if (result != null && result.getMatchInfos() != null) {
         // The returned list itself becomes pager.matches, so later pages are appended into it.
         pager.matches = result.getMatchInfos();
         if (pager.matchListView != null) {
            pager.matchListView.setData(pager.matches);
         }
         if (pager.tabListener != null) {
            pager.matchCount = result.getCount();
            if (pager.currentTab == RightMenuAdapter.TAB_MATCH) {
               pager.tabListener.onTabUpdated("配对", result.getCount());
            }
         }
      }
   }
}
