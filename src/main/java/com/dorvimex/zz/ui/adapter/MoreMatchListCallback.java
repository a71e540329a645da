/*
 * Handles a further page of matches. On success the new entries are appended to both the adapter's
 * list and the list view, and the count becomes the total loaded so far, e.g. 10 already held plus
 * 7 returned gives 17.
 */
package com.dorvimex.zz.ui.adapter;

import com.android.volley.VolleyError;
import com.dorvimex.zz.model.MatchListResult;
import com.dorvimex.zz.http.callback.BaseHttpCallback;

class MoreMatchListCallback extends BaseHttpCallback<MatchListResult> {
   final RightMenuAdapter pager;

   MoreMatchListCallback(RightMenuAdapter p) {
      this.pager = p;
   }

   @Override
   public void onError(VolleyError error, String message) {
   }

   @Override
   public void onSuccess(MatchListResult result, String message) {
      if (result != null && result.getMatchInfos() != null) {
         pager.matches.addAll(result.getMatchInfos());
         // matchListView is used unguarded, so this callback expects the match page to exist
         // already.
         pager.matchListView.appendData(result.getMatchInfos());
         if (pager.tabListener != null) {
            pager.matchCount = pager.matches.size();
            pager.tabListener.onTabUpdated("配对", pager.matches.size());
         }
      } else {
         // A null result or null list resets the count to 0 and reports it, whichever tab is
         // showing.
         if (pager.tabListener != null) {
            pager.matchCount = 0;
            pager.tabListener.onTabUpdated("配对", 0);
         }
      }
   }
}
