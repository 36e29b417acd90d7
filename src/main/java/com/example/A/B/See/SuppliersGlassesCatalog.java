/*
 * Posts the brand, model and seller extras to the suppliers list and shows each offer in the
 * answer as a row of SupllierListAdapter. handleResponse copies every JSON object into a
 * SupllierItem, keeping the server's order. An empty answer shows an alert and leaves the list
 * unset.
 */
package com.example.A.B.See;

import a.b.see.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ListView;

import com.example.A.B.See.adapter.SupllierListAdapter;
import com.example.A.B.See.data.SupllierItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists who supplies one model. GlassesCatalog starts it with the offer's "model" ("brand -
 * modelType") and "seller"; BrandGlassesCatalog with "brand" and "model" (the modelType).
 */
public class SuppliersGlassesCatalog extends Activity implements ServerTask.Listener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suppliers_catalog);

		// An absent brand or seller is sent as "", which the server reads as any.
		String brand = getIntent().getStringExtra("brand");
		String seller = getIntent().getStringExtra("seller");
		// The model goes out as given. If it is absent, JSONObject.put with a null value drops the
		// key, so no "model" key is sent.
		new ServerTask(this, this, "Loading suppliers...", "brand", brand == null ? "" : brand,
				"model", getIntent().getStringExtra("model"), "seller", seller == null ? "" : seller)
				.execute("catalog/list/suppliers/");
	}

	@Override
	public void handleResponse(JSONArray list) throws JSONException
	{
		// The list view keeps no adapter, so only the alert shows.
		if (list.length() == 0)
		{
			new AlertDialog.Builder(this).setTitle("Error").setMessage("No results\n")
					.setPositiveButton("Ok", null).setIcon(android.R.drawable.ic_dialog_alert).show();
			return;
		}
		ArrayList<SupllierItem> supllierItems = new ArrayList<SupllierItem>();
		for (int i = 0; i < list.length(); i++)
		{
			JSONObject offer = list.getJSONObject(i);
			SupllierItem item = new SupllierItem();
			// Rebuilds the same "brand - modelType" shape that GlassesCatalog passes in: brand "X"
			// and modelType "Y" give "X - Y".
			item.setModel(offer.getString("brand") + " - " + offer.getString("modelType"));
			// The server gives a path relative to STORE_URL, and the row's image loader needs the
			// full URL.
			item.setImge(ServerTask.STORE_URL + offer.getString("ImageUrl"));
			item.setDescription(offer.getString("description"));
			item.setPrice(offer.getString("price"));
			item.setQuantity(offer.getString("quantity"));
			item.setCompanyName(offer.getString("companyName"));
			// Every key must be present; one missing throws out of the loop before the adapter is
			// set.
			item.setSeller(offer.getString("userName"));
			item.setEmail(offer.getString("email"));
			item.setAddress(offer.getString("address"));
			item.setCity(offer.getString("city"));
			item.setTelephone(offer.getString("telephone"));
			supllierItems.add(item);
		}
		((ListView) findViewById(R.id.supplierlist)).setAdapter(new SupllierListAdapter(this, supllierItems));
	}
}
