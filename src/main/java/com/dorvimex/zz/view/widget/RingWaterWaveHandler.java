/*
 * Drives the ripple animation of a RingWaterWave. Message 0 advances the waves and redraws them,
 * then sends itself again after 40 ms through the view's handler while the waves list is
 * non-empty. The loop therefore ends once the list is empty or null.
 */
package com.dorvimex.zz.view.widget;

import android.os.Handler;
import android.os.Message;

class RingWaterWaveHandler extends Handler
{
    final RingWaterWave waveView;

    RingWaterWaveHandler(RingWaterWave wave)
    {
        super();
        waveView = wave;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 0:
                waveView.updateWaves();
                waveView.invalidate();
                if (waveView.waves != null && waveView.waves.size() > 0)
                {
                    waveView.handler.sendEmptyMessageDelayed(0, 40L);
                }
                break;
        }
    }
}
