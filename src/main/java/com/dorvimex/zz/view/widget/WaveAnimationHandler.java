/*
 * Runs two staggered wave animations. Message 511 starts the first wave and schedules message 512
 * on the view's handler 900 ms later, which starts the second wave. Returning false leaves each
 * message to the Handler's own handleMessage as well.
 */
package com.dorvimex.zz.view.widget;

import android.os.Handler;
import android.os.Message;

class WaveAnimationHandler implements Handler.Callback
{
    final WaveAnimationView view;

    WaveAnimationHandler(WaveAnimationView view)
    {
        super();
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 511:
                this.view.firstWaveView.startAnimation(view.firstWaveAnimation);
                this.view.handler.sendEmptyMessageDelayed(512, 900L);
                break;

            case 512:
                this.view.secondWaveView.startAnimation(view.secondWaveAnimation);
                break;
        }
        return false;
    }
}
