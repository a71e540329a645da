/*
 * Same sequence as a card tap: stop audio, pause video through controlVideo(5) if playing, then
 * show the detail view.
 */
package com.dorvimex.app.ui.view;

class NextCardClickListener implements android.view.View.OnClickListener {
    final PhotoMatchView2 presenter;

    NextCardClickListener(PhotoMatchView2 matchView) {
        presenter = matchView;
    }

    @Override
    public void onClick(android.view.View v) {
        presenter.stopMusic();

        if (presenter.isVideoPlaying()) {
            presenter.controlVideo(5);
        }

        presenter.showDetail();
    }
}
