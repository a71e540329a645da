/*
 * Handles a tap on a swipe card: stops audio, calls controlVideo(5) if video is playing, then
 * opens the detail view.
 */
package com.dorvimex.app.ui.view;

class CardFlingListener implements com.dorvimex.zz.view.widget.flingswipe.SwipeFlingAdapterView.OnItemClickListener {
    final PhotoMatchView2 presenter;

    CardFlingListener(PhotoMatchView2 matchView) {
        presenter = matchView;
    }

    @Override
    public void onItemClicked(int position, Object data) {
        presenter.stopMusic();

        if (presenter.isVideoPlaying()) {
            presenter.controlVideo(5);
        }

        presenter.showDetail();
    }
}
