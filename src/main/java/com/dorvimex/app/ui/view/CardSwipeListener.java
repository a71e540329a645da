/*
 * Keeps PhotoMatchView2's user queue in step with the swipe deck. When a card is removed, the head
 * of presenter.users becomes topUser and the adapter is refreshed. Left and right exits report the
 * swipe and show the matching guide, and scroll offsets fade the two swipe indicators.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.UserInfo;

class CardSwipeListener implements com.dorvimex.zz.view.widget.flingswipe.SwipeFlingAdapterView.OnFlingListener {
    final PhotoMatchView2 presenter;

    CardSwipeListener(PhotoMatchView2 matchView) {
        presenter = matchView;
    }

    @Override
    public void onCardRemoved() {
        // Any audio from the removed card is stopped before the queue changes.
        presenter.stopMusic();

        // An empty queue skips the shift, but the adapter refresh and the load below still run.
        if (presenter.users.size() > 0) {
            presenter.topUser = ((UserInfo) presenter.users.get(0));
            presenter.users.remove(0);
            // onUsersEmpty fires only on the removal that empties the list, not on later calls
            // with an already empty list.
            if (presenter.users.size() == 0) {
                if (presenter.listener != null) {
                    presenter.listener.onUsersEmpty();
                }
            }

            // Media paging restarts at the first item for the new top user.
            presenter.photoIndex = 0;
            presenter.bindTopUser();
        }

        presenter.cardAdapter.notifyDataSetChanged();

        // Fewer than 10 remaining users, including zero, asks for more. For example, 10 users
        // before removal leaves 9 and triggers loadMore.
        if (presenter.users.size() < 10) {
            presenter.loadMore();
        }
    }

    @Override
    public void onLeftCardExit(Object obj) {
        // A left exit is reported with 2 and a right exit with 1; these are the same values that
        // pendingIndex uses for dislike and like.
        presenter.onReportSwiped(2);
        presenter.photoIndex = 0;
        presenter.showForkGuide();
    }

    @Override
    public void onRightCardExit(Object obj) {
        presenter.onReportSwiped(1);
        presenter.photoIndex = 0;
        presenter.showPraiseGuide();
    }

    @Override
    public void onAboutToEmpty(int state) {
    }

    @Override
    public void onScroll(float offset) {
        android.view.View curSelectedView = presenter.swipeView.getSelectedView();

        if (curSelectedView != null) {
            // A negative offset fades in the right indicator, and a positive offset fades in the
            // left one. For example, an offset of -0.4 sets the right alpha to 0.4 and the left to
            // 0.
            curSelectedView.findViewById(R.id.item_swipe_right_indicator).setAlpha(offset < 0f ? -offset : 0f);
            curSelectedView.findViewById(R.id.item_swipe_left_indicator).setAlpha(offset > 0f ? offset : 0f);
        }
    }
}
