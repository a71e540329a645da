/*
 * Click listener that switches the PlayTabContainer's ViewPager to the page index fixed when the
 * listener was built.
 */
package com.dorvimex.zz.view.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener
{
    final PlayTabContainer tabContainer;
    final int position;

    TabClickListener(PlayTabContainer container, int position)
    {
        super();
        tabContainer = container;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        tabContainer.viewPager.setCurrentItem(position);
    }
}
