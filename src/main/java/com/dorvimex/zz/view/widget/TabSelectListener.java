/*
 * On click, moves the container's ViewPager to the position captured at construction, so each tab
 * gets its own instance.
 */
package com.dorvimex.zz.view.widget;

import android.view.View;

class TabSelectListener implements View.OnClickListener
{
    final PlayTabContainer tabContainer;
    final int position;

    TabSelectListener(PlayTabContainer container, int position)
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
