package com.example.A.B.See;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * An ImageView that shows a picture from a URL through an ImageLoader, or its default image when
 * the picture cannot be had.
 */
public class FeedImageView extends ImageView {

    public interface ResponseObserver {
        void onError();

        void onSuccess();
    }

    private ResponseObserver mObserver;
    private int mDefaultImageId;
    private ImageLoader.ImageContainer mImageContainer;

    public FeedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResponseObserver(ResponseObserver observer) {
        mObserver = observer;
    }

    public void setDefaultImageResId(int defaultImage) {
        mDefaultImageId = defaultImage;
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        // A recycled row drops the request of the item it showed before.
        if (mImageContainer != null)
            mImageContainer.cancelRequest();
        setImageBitmap(null);
        mImageContainer = imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setImageResource(mDefaultImageId);
                if (mObserver != null)
                    mObserver.onError();
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // An immediate answer without a bitmap only says that the download has started.
                if (response.getBitmap() != null) {
                    setImageBitmap(response.getBitmap());
                    if (mObserver != null)
                        mObserver.onSuccess();
                }
            }
        });
    }
}
