/*
 * Keeps the caller's list of items and, for each row, sets the model, seller, price, description
 * and image of a feed_item view. A recycled view still carries the previous item's values, so
 * every field, including the description's visibility, is set on each call. Images come through
 * the application's shared ImageLoader.
 */
package com.example.A.B.See.adapter;

import a.b.see.R;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.A.B.See.FeedImageView;
import com.example.A.B.See.app.AppController;
import com.example.A.B.See.data.FeedItem;

import java.util.List;

/**
 * Binds each FeedItem to one row of the feed_item layout, reusing recycled row views.
 */
public class FeedListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The caller's list is kept, not copied, and getCount reads its size on each call.
     */
    private List<FeedItem> feedItems;

    public FeedListAdapter(Activity activity, List<FeedItem> feedItems) {
        this.activity = activity;
        this.feedItems = feedItems;
    }

    @Override
    public int getCount() {
        return feedItems.size();
    }

    @Override
    public Object getItem(int location) {
        return feedItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.feed_item, null);
        FeedItem item = feedItems.get(position);

        ((TextView) convertView.findViewById(R.id.glassesItemBrandModelName)).setText(item.getModel());
        ((TextView) convertView.findViewById(R.id.glassesItemSeller)).setText("Seller: " + item.getSeller());
        ((TextView) convertView.findViewById(R.id.glassesItemPrice)).setText("Price: " + item.getPrice());

        TextView description = (TextView) convertView.findViewById(R.id.glassesItemDesc);
        description.setText(item.getDescription());
        // A null or empty description hides the view and its space. Setting VISIBLE otherwise
        // undoes the hiding left on a recycled row.
        description.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);

        FeedImageView image = (FeedImageView) convertView.findViewById(R.id.glassesItemImage);
        // Set before the URL, so a failed load already has its fallback. setImageUrl also cancels
        // the request the recycled row had started.
        image.setDefaultImageResId(R.drawable.image_not_available);
        image.setImageUrl(item.getImge(), AppController.getInstance().getImageLoader());
        return convertView;
    }
}
