/*
 * Relays the adapter's video-state callback to the banner's page listener as onPageChanged with
 * the same position, if a listener is set.
 */
package com.dorvimex.ui.base;

import com.dorvimex.zz.ui.adapter.BannerAdapter;

class BannerIndexListener implements BannerAdapter.OnBannerIndexListener {
    final BannerSwitchView banner;

    BannerIndexListener(BannerSwitchView banner) {
        this.banner = banner;
    }

    @Override
    public void onVideoStateChanged(int pos) {
        if (banner.pageListener != null) {
            banner.pageListener.onPageChanged(pos);
        }
    }
}
