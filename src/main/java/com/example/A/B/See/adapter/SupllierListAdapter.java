/*
 * Supplies the rows of an Android list widget from a list of SupllierItem records. The list's size
 * and order define the rows, and each getView call fills one supplier_item row with the company,
 * contact, stock, price, description and image of the item at that position. The LayoutInflater is
 * fetched from the activity on first use, and images are loaded through the ImageLoader obtained
 * from AppController.
 */
package com.example.A.B.See.adapter;

import a.b.see.R;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.example.A.B.See.FeedImageView;
import com.example.A.B.See.app.AppController;
import com.example.A.B.See.data.SupllierItem;

import java.util.List;

public class SupllierListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Kept as passed, not copied, so later changes by the caller change what getCount and getView
     * report.
     */
    private List<SupllierItem> supllierItems;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public SupllierListAdapter(Activity activity, List<SupllierItem> feedItems) {
        this.activity = activity;
        this.supllierItems = feedItems;
    }

    @Override
    public int getCount() {
        return supllierItems.size();
    }

    @Override
    public Object getItem(int location) {
        return supllierItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items are added or removed
        // before it.
        return position;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {

        try {
            // Created lazily on the first row request, from the activity passed to the
            // constructor.
            if(inflater == null)
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row is reused as is; a new one is inflated only when the list has none to
            // offer.
            if(convertView == null)
                convertView = inflater.inflate(R.layout.supllier_item, null);
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
        } catch (Exception ex) {
        }

        // A position outside the list's range makes get throw IndexOutOfBoundsException.
        SupllierItem supllierItem =  supllierItems.get(position);

        TextView companyName = (TextView)convertView.findViewById(R.id.companyName);
        TextView email = (TextView)convertView.findViewById(R.id.email);
        TextView address = (TextView)convertView.findViewById(R.id.address);
        TextView city = (TextView)convertView.findViewById(R.id.city);
        TextView telephone = (TextView)convertView.findViewById(R.id.telephone);
        TextView quantity = (TextView)convertView.findViewById(R.id.quantity);
        TextView brandModelName = (TextView)convertView.findViewById(R.id.brandModelName);
        TextView price = (TextView)convertView.findViewById(R.id.Price);
        TextView description = (TextView)convertView.findViewById(R.id.description);

        FeedImageView glassesItemImage = (FeedImageView)convertView.findViewById(R.id.glassesItemImage);

        companyName.setText(supllierItem.getCompanyName());

        email.setText(supllierItem.getEmail());

        address.setText(supllierItem.getAddress());

        city.setText(supllierItem.getCity());

        telephone.setText(supllierItem.getTelephone());

        // The value is joined after a label, so a quantity of 3 shows as "quantity: 3".
        quantity.setText("quantity: "+supllierItem.getQuantity());

        brandModelName.setText(supllierItem.getModel());

        price.setText("Price: "+supllierItem.getPrice());

        // isEmpty is true for both null and "". Visibility is set in both branches because a
        // recycled row may still carry the state left by an earlier item.
        if (!TextUtils.isEmpty(supllierItem.getDescription())) {
            description.setText(supllierItem.getDescription());
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }
        // Only null hides the image; for a recycled row, this branch also restores visibility that
        // an earlier item may have set to GONE.
        if (supllierItem.getImge() != null) {
            // load the image
            glassesItemImage.setImageUrl(supllierItem.getImge(), imageLoader);
            glassesItemImage.setVisibility(View.VISIBLE);
            glassesItemImage.setResponseObserver(new FeedImageView.ResponseObserver() {
                @Override
                public void onError() {
                }
                @Override
                public void onSuccess() {
                }
            });
            glassesItemImage.setDefaultImageResId(R.drawable.image_not_available);
        } else {
            glassesItemImage.setVisibility(View.GONE);
        }

        return convertView;
    }

}
