/*
 * Shows one brand's catalogue of eyeglass models, fetched as JSON from the server. onCreate reads
 * the "brand" extra and starts WebServiceTask, which shows a spinner, runs an HTTP GET off the UI
 * thread and hands the body text to handleResponse. handleResponse parses a JSON array and builds
 * a scrolling vertical layout with a title and an image button per model. It starts one
 * DownloadImageTask per model to fill that button. Tapping a model's name or image opens
 * SuppliersGlassesCatalog with the brand, model and image URL read back from the view's tag.
 */
package com.example.A.B.See;

import a.b.see.BuildConfig;
import a.b.see.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;

public class BrandGlassesCatalog extends Activity
{
	private static final String TAG = "BrandGlassesCatalog";
	private static  String SERVICE_URL = BuildConfig.SERVER_URL + "/storeWebLogin/catalog/list/brand/";
	private String brandName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 
		// The launching intent must carry a "brand" extra; brandName is reused for the spinner
		// text, the page title, the error toast and the extras sent on a click.
		brandName = getIntent().getExtras().getString("brand");
		WebServiceTask webServiceBrandList = new WebServiceTask(BrandGlassesCatalog.this, "Loading " + brandName +" Catalog...");
		// The brand name is appended to SERVICE_URL, which ends in "/brand/", encoded as a path segment.
		webServiceBrandList.execute(SERVICE_URL + Uri.encode(brandName));
	}



	/**
	 * Loads the first URL passed to execute into a Bitmap in the background, then sets it on the
	 * button given to the constructor. If opening or decoding fails, the result is null and that
	 * null is what reaches setImageBitmap.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap>
	{
		ImageButton bmImage;
		public DownloadImageTask(ImageButton bmImage) 
		{
			this.bmImage = bmImage;
		}

		@Override
		protected Bitmap doInBackground(String... urls) 
		{
			String urldisplay = urls[0];
			Bitmap bitmap = null;
			try 
			{
				InputStream in = new URL(urldisplay).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} 
			catch (Exception e) 
			{
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) 
		{
			bmImage.setImageBitmap(result);
		}
	}

	@SuppressLint("NewApi")
	private class WebServiceTask extends AsyncTask<String, Integer, String> 
	{
		private static final String TAG = "WebServiceTask";
		/**
		 * Both timeouts are in milliseconds: 2 s to connect, 5 s to wait for data.
		 */
		private static final int CONN_TIMEOUT = 2000;
		private static final int SOCKET_TIMEOUT = 5000;

		private ProgressDialog pDlg = null;
		
		private Context mContext = null;
		private String processMessage = "Processing...";


		public WebServiceTask(Context mContext, String processMessage)
		{
			this.mContext = mContext;
			this.processMessage = processMessage;
		}

		private void showProgressDialog() 
		{
			pDlg = new ProgressDialog(mContext);
			pDlg.setMessage(processMessage);
			pDlg.setProgressDrawable(mContext.getWallpaper());
			pDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The dialog cannot be cancelled by the user, so it stays up until onPostExecute
			// dismisses it.
			pDlg.setCancelable(false);
			pDlg.show();
		}

		@Override
		protected void onPreExecute() 
		{
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... urls) 
		{
			// Only the first URL is used; onCreate passes exactly one.
			String url = urls[0];
			// Stays empty if the request or the read fails. handleResponse then fails to parse it,
			// logs the error, says so and never sets a content view.
			String result = "";
			HttpResponse response = doResponse(url);

			if (response == null) 
			{
				return result;
			}
			else 
			{
				try 
				{
					result = inputStreamToString(response.getEntity().getContent());
				}
				catch (IllegalStateException e) 
				{
					Log.e(TAG, e.getLocalizedMessage(), e);
				}
				catch (IOException e) 
				{
					Log.e(TAG, e.getLocalizedMessage(), e);
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String response) 
		{
			// A screen that is gone, as after a rotation, has no window left to change.
			if (isDestroyed())
				return;
			// The dialog is dismissed before handleResponse, which may replace the whole content
			// view.
			pDlg.dismiss();
			handleResponse(response);
		}

		private HttpParams getHttpParams() 
		{
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, CONN_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);

			return httpParams;
		}


		/**
		 * Any exception during the request, such as a timeout, no network or a bad URL, is logged
		 * and yields null, which doInBackground turns into an empty result.
		 */
		private HttpResponse doResponse(String url)
		{
			HttpClient httpclient = new DefaultHttpClient(getHttpParams());
			HttpResponse response = null;
			try 
			{
				HttpGet httpget = new HttpGet(url);
				response = httpclient.execute(httpget);
			}
			catch (Exception e) 
			{
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			return response;
		}
		
		/**
		 * Lines are joined with no separator, so "[{\n\"a\":1}]" becomes "[{\"a\":1}]". JSON
		 * parsing is unaffected because newlines are only whitespace there.
		 */
		private String inputStreamToString(InputStream is) 
		{
			BufferedReader rd = null; 
			StringBuilder total = new StringBuilder(); 
			String line;

			rd = new BufferedReader(new InputStreamReader(is));

			try
			{
				while ((line = rd.readLine()) != null) 
				{
					total.append(line); 
				}
				rd.close();
			} 
			catch (IOException e) 
			{
				Log.e(TAG, e.getLocalizedMessage(), e);
			}

			return total.toString();
		}
	}

	/**
	 * Runs on the UI thread. The content view is set only after every model has been added, so a
	 * failure partway through discards the half-built layout.
	 */
	public void handleResponse(String response)
	{
		try
		{
			JSONArray list = new JSONArray(response);
			ScrollView brandGlassesCatalogScrollview = new ScrollView(this);
			LinearLayout brandGlassesCatalogLayout = new LinearLayout(this);   
			TextView brandText = new TextView(this);
			brandGlassesCatalogLayout.setOrientation(LinearLayout.VERTICAL);		

			//Create the params for the layout
			LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT); 
			brandGlassesCatalogLayout.setLayoutParams(paramsLayout);
			brandGlassesCatalogLayout.setGravity(Gravity.CENTER);			
			brandGlassesCatalogScrollview.addView(brandGlassesCatalogLayout); 
			
			brandText.setText(brandName);
			//Set brand name text appearance style
			brandText.setTextAppearance(this, R.style.White_text);
			brandGlassesCatalogLayout.addView(brandText); 
			
			View.OnClickListener listener = new View.OnClickListener() 
			{
				public void onClick(View v)    
				{
					Intent i = new Intent(BrandGlassesCatalog.this,SuppliersGlassesCatalog.class);
					// The tag has the form modelType + ":split:" + ImageUrl, set in the loop
					// below. For example, "Aviator:split:img1" splits into ["Aviator", "img1"],
					// giving the model name and the image URL.
					String[] modelDetailsArray= ((String)v.getTag()).split(":split:");
					String modelName=modelDetailsArray[0];
					String modelImageUrl=modelDetailsArray[1];
					i.putExtra("imageUrl", modelImageUrl);
					i.putExtra("brand", brandName);
					i.putExtra("model", modelName);
					startActivity(i);			
				}
			};							
			
			// Each array element must have "modelType" and "ImageUrl" string fields, or getString
			// throws and the catch below runs. An empty array shows only the brand title.
			for(int i=0; i < list.length(); i++)
			{	
				final TextView modelText = new TextView(this);
				final ImageButton modelImageButton = new ImageButton(this);
				modelImageButton.setBackgroundResource(R.drawable.blue_button_style);
				modelImageButton.setScaleType(ImageView.ScaleType.FIT_XY);
				// The LayoutParams constructor takes raw pixels, so each image button is 600 by
				// 600 pixels whatever the screen density.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(600, 600);
				modelImageButton.setLayoutParams(lp);				
				
				modelText.setText(list.getJSONObject(i).getString("modelType"));
				//Set model name text appearance style
				modelText.setTextAppearance(this, R.style.White_text);
				modelText.setTextSize(15);

				// Each model gets its own task bound to its own button, so images fill in as each
				// download finishes while the list is already showing.
				DownloadImageTask downloadBrandImageTask = new DownloadImageTask(modelImageButton);
				downloadBrandImageTask.execute(list.getJSONObject(i).getString("ImageUrl"));
				String tag = list.getJSONObject(i).getString("modelType") + ":split:" + list.getJSONObject(i).getString("ImageUrl");
				modelText.setTag(tag);
				modelText.setOnClickListener(listener); 
				modelImageButton.setTag(tag);
				modelImageButton.setOnClickListener(listener);
				brandGlassesCatalogLayout.addView(modelText);	
				brandGlassesCatalogLayout.addView(modelImageButton);	
			}					
			setContentView(brandGlassesCatalogScrollview);
		}
		catch (Exception e) 
		{
			Log.e(TAG, e.getLocalizedMessage(), e);
			Toast.makeText(this, "Could not load the " + brandName + " catalog", Toast.LENGTH_LONG).show();
		}
	}
}
