/*
 * Shows a loaded avatar in a list row's image view, rounded when circle is set. It falls back to
 * the placeholder resource on an error, on a null bitmap, or when the view has since been tagged
 * with another URL.
 */
package com.dorvimex.zz.ui.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.dorvimex.zz.util.BitmapUtil;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

/**
 * 加载头像
 */
class ImageLoadCallback implements ImageLoadListener
{
    final RightMenuListAdapter adapter;
    final ImageView imageView;
    final int placeholderRes;
    final boolean circle;

    ImageLoadCallback(RightMenuListAdapter adapter, ImageView imageView, int placeholderRes, boolean circle)
    {
        this.adapter = adapter;
        this.imageView = imageView;
        this.placeholderRes = placeholderRes;
        this.circle = circle;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        // The placeholder is set as the background, so any image bitmap already set on the view is
        // still drawn above it.
        imageView.setBackgroundResource(placeholderRes);
    }

    @Override
    public void onImageLoaded(ImageRequest request, final boolean fromcache)
    {
        // loadImage tags the view with its URL, so a recycled row that was rebound keeps its own
        // image. For example, a row tagged for A is reused for B, A's bitmap arrives, tag B
        // differs, and only the placeholder is set.
        String tag = (String) imageView.getTag();
        if (tag != null && tag.equals(request.getUrl()))
        {
            Bitmap photoBmp = request.getBitmap();
            if (photoBmp != null)
            {
                if (circle)
                {
                    BitmapUtil.setRoundBitmap(adapter.context, photoBmp, imageView);
                }
                else
                {
                    imageView.setImageBitmap(photoBmp);
                }
            }
            else
            {
                imageView.setBackgroundResource(placeholderRes);
            }
        }
        else
        {
            imageView.setBackgroundResource(placeholderRes);
        }
    }
}
