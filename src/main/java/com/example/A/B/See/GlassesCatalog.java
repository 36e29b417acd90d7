/*
 * Shows an eyeglasses catalog fetched from a server and lets the user narrow it by brand, model
 * and price through action-bar tabs. The tabs and their dialogs write filters into one shared
 * CatalogQuery and then start a WebServiceTask. That task sends a GET for brand or model-type
 * lists, or a POST of the query for catalog items, in the background. Back on the UI thread it
 * passes the body and its task type to handleResponse. handleResponse fills the brand or model
 * arrays that later dialogs read, or rebuilds the item list, whose rows open
 * SuppliersGlassesCatalog.
 */
package com.example.A.B.See;

import a.b.see.BuildConfig;
import a.b.see.R;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.A.B.See.adapter.FeedListAdapter;
import com.example.A.B.See.data.FeedItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlassesCatalog extends FragmentActivity implements ActionBar.TabListener {

	private String m_response = null;
	private static final String TAG = "GlassesCatalog";
	/**
	 * Catalog items come from a POST to this URL carrying the current CatalogQuery as JSON; each
	 * response replaces the list shown.
	 */
	private static final String SERVICE_URL_ALL_MODELS = BuildConfig.SERVER_URL+"/storeWebLogin/catalog/list/modelTypeFilter/";
	/**
	 * A GET on this URL alone returns brand names. With a URL-encoded brand appended it returns
	 * that brand's model types, so a brand "Ray Ban" is requested as ".../brand/Ray%20Ban".
	 */
	private static final String SERVICE_URL_BRANDS = BuildConfig.SERVER_URL+"/storeWebLogin/catalog/list/brand/";
	/**
	 * Holds only the most recently started task; each start replaces it, while earlier tasks still
	 * run and still deliver their results.
	 */
	private WebServiceTask webServiceTask;

	private CatalogQuery catalogQuery;

	/**
	 * Index 0 is always "All", followed by brand names in server order; null until the first BRAND
	 * response has been handled.
	 */
	private String[] brandsFromServer;
	/**
	 * Same layout as brandsFromServer but holds the chosen brand's model types; it is set only by
	 * BRAND_MODELS responses.
	 */
	private String[] modelsFromServer;
	private ViewPager viewPager;
	private TabsPagerAdapter mAdapter;
	private ActionBar actionBar;
	/**
	 * The labels double as keys: onTabSelected compares the tab text with these exact strings, so
	 * renaming one needs the same change there.
	 */
	private String[] tabs = { "All", "Brands", "Models",
			"Price" };
	private ArrayList<SpinnerNavItem> navSpinner;
	private ListView listView;
	FeedListAdapter listAdapter;
	private ArrayList<FeedItem> feedItems;

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glasses_catalog);

		viewPager = new ViewPager(this);
		actionBar = getActionBar();
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(mAdapter);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);


		for (String tab_name : tabs) {
			actionBar.addTab(actionBar.newTab().setText(tab_name)
					.setTabListener(this));
		}
		
		// Starts with no brand or model and the 0 to 10000 price range, so the first MODELS
		// request lists the whole catalog.
		catalogQuery = new CatalogQuery();
		
		// Two separate tasks run: one loads brand names for the Brands dialog and one loads the
		// full catalog for the list. Each shows its own progress dialog and reports to
		// handleResponse on its own.
		try{
			webServiceTask = new WebServiceTask(WebServiceTask.BRAND,this, "Loading Catalog...");
			webServiceTask.execute(new String[] { SERVICE_URL_BRANDS });
			
			webServiceTask = new WebServiceTask(WebServiceTask.MODELS,this, "Loading Catalog...");
			webServiceTask.execute(new String[] { SERVICE_URL_ALL_MODELS }); 
		}catch(Exception e){
			
		}
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Reselecting a tab reruns its action, so tapping "All" again reloads the list and tapping
		// "Brands" reopens the dialog.
		onTabSelected(tab, ft);
		
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared first because this runs before each showing and would otherwise add
		// to the R.menu.main items inflated by onCreateOptionsMenu.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.glasses_catalog_actionbar, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// Only Back is handled, and it starts MainActivity as a new activity instead of finishing
		// this one; the method returns false whatever the item.
		switch (item.getItemId()) {
		case R.id.Back:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}

		return false;
	}
    @SuppressWarnings("deprecation")
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		
		try{
			// Each branch either reloads at once or opens a dialog whose choice reloads. Any
			// exception thrown while building these dialogs is logged by the catch at the end.
			if (tab.getText().equals("All")) {
				// "All" puts every filter back to CatalogQuery's defaults before reloading.
				catalogQuery.brand = "";
				catalogQuery.model = "";
				catalogQuery.minPrice = "0";
				catalogQuery.maxPrice = "10000";
				
				webServiceTask = new WebServiceTask(WebServiceTask.MODELS,this, "Loading Catalog...");
				webServiceTask.execute(new String[] { SERVICE_URL_ALL_MODELS });
			} else if(tab.getText().equals("Brands")) {
				
						 	
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Brands");
		        builder.setItems(brandsFromServer,
		    	     
		    	    new DialogInterface.OnClickListener() {
		    	        public void onClick(DialogInterface dialog, int item) {
		    	            Toast.makeText(getApplicationContext(),brandsFromServer[item], Toast.LENGTH_SHORT).show();
		    	            
		    	            // Picking a brand resets model and price, so a model chosen under an
		    	            // earlier brand is not sent with the new one.
		    	            catalogQuery.model = "";
			    			catalogQuery.minPrice = "0";
			    			catalogQuery.maxPrice = "10000";
		    	            
		    	            // Entry 0, "All", clears the brand. Any other entry starts two tasks:
		    	            // one fetches that brand's model types for the Models tab, and one
		    	            // reloads the list filtered by the brand.
		    	            if(brandsFromServer[item].equals("All")){
		    	            	catalogQuery.brand = "";
		    	            	webServiceTask = new WebServiceTask(WebServiceTask.MODELS,GlassesCatalog.this, "Loading Catalog...");
		    	            	webServiceTask.execute(new String[] { SERVICE_URL_ALL_MODELS });
		    	            }
		    	            else{
		    	            	catalogQuery.brand = brandsFromServer[item];
		    	            	
		    	            	webServiceTask = new WebServiceTask(WebServiceTask.BRAND_MODELS,GlassesCatalog.this, "Loading Catalog...");
				    			webServiceTask.execute(new String[] { SERVICE_URL_BRANDS + Uri.encode(catalogQuery.brand)});
				    			
				    			webServiceTask = new WebServiceTask(WebServiceTask.MODELS,GlassesCatalog.this, "Loading Catalog...");
				    			webServiceTask.execute(new String[] { SERVICE_URL_ALL_MODELS });
		    	            }
		    	            
		    	        }
		    	    });
		        
		    	AlertDialog alert = builder.create();
		    	alert.show();
	
			} else if(tab.getText().equals("Models")) {
		
				// The models dialog is only offered once a brand is set, because modelsFromServer
				// is filled only by a brand's model lookup.
				if(catalogQuery.brand.equals("")){
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Please select a brand first.");
					AlertDialog alert = builder.create();
			    	alert.show();
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(catalogQuery.brand + " Models");
							        
					builder.setItems(modelsFromServer,    	     
							    	    new DialogInterface.OnClickListener() {
							    	        public void onClick(DialogInterface dialog, int item) {
							    	            Toast.makeText(getApplicationContext(),modelsFromServer[item], Toast.LENGTH_SHORT).show();
							    	            
							    	            // A model choice keeps the current brand but resets
							    	            // the price range.
							    	            catalogQuery.minPrice = "0";
								    			catalogQuery.maxPrice = "10000";
							    	            if(modelsFromServer[item].equals("All")){
							    	            	catalogQuery.model = "";            	
							    	            	webServiceTask = new WebServiceTask(WebServiceTask.MODELS,GlassesCatalog.this, "Loading Catalog...");
							    	            	webServiceTask.execute(new String[] { SERVICE_URL_ALL_MODELS });
							    	            }
							    	            else{
							    	            	catalogQuery.model = modelsFromServer[item];

							    	            	webServiceTask = new WebServiceTask(WebServiceTask.MODELS,GlassesCatalog.this, "Loading Catalog...");
									    			webServiceTask.execute(new String[] { SERVICE_URL_ALL_MODELS });
							    	            }							    	        }
							    	    });
							        
							    	AlertDialog alert = builder.create();
							    	alert.show();
							}
			} else if(tab.getText().equals("Price")) {
				 // The dialog's two fields are edited apart from catalogQuery, which changes only
				 // on OK with valid numbers or on Clear.
				 final Dialog d = new Dialog(this);
				 d.setTitle("Set a price range");
				 d.setContentView(R.layout.price_picker);
				 
		        
		        final Button okButton = (Button) d.findViewById(R.id.priceOkButton);
		        final EditText minEditText = (EditText) d.findViewById(R.id.minPriceEditText);
		        minEditText.clearFocus();
		        minEditText.setText(catalogQuery.minPrice);
		        // Focusing empties the field for typing. Leaving it empty restores the current
		        // catalogQuery value, so the field is not blank after it loses focus.
		        minEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		        	@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(!hasFocus) {
							if(minEditText.getText().toString().equals("")){
								minEditText.setText(catalogQuery.minPrice);
							}
						} else {
							minEditText.setText("");
						}
					}
				});
		        final EditText maxEditText = (EditText) d.findViewById(R.id.maxPriceEditText);
		        maxEditText.clearFocus();
		        maxEditText.setText(catalogQuery.maxPrice);
		        maxEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		        	@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(!hasFocus) {
							if(maxEditText.getText().toString().equals("")){
								maxEditText.setText(catalogQuery.maxPrice);
							}
						} else {
							maxEditText.setText("");
						}
					}
				});
		        
		        okButton.setOnClickListener(new View.OnClickListener() {
		 			
		 			@Override
		 			public void onClick(View v) {
		 				String minPrice = minEditText.getText().toString();
		 				String maxPrice = maxEditText.getText().toString();
		 				
		 				
		 				// Entries of "50" and "20" parse but fail min <= max, so every control
		 				// shakes and the dialog stays open. A blank, non-numeric or
		 				// out-of-int-range entry throws in parseInt, which the catch absorbs,
		 				// leaving the dialog open with nothing changed.
		 				try{
	 					int min = Integer.parseInt(minPrice);
	 					int max = Integer.parseInt(maxPrice);
		 				if(min <= max){
		 					// String.valueOf reformats the parsed ints, so an entry of "007" is
		 					// stored and sent as "7".
		 					catalogQuery.minPrice = String.valueOf(min);
		 					catalogQuery.maxPrice = String.valueOf(max);
		 					webServiceTask = new WebServiceTask(WebServiceTask.MODELS,GlassesCatalog.this, "Loading Catalog...");
		 					webServiceTask.execute(new String[] { SERVICE_URL_ALL_MODELS });
		 					d.dismiss();
		 				}else{
		 					Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
		 					minEditText.startAnimation(shake);
		 					maxEditText.startAnimation(shake);	
		 					TextView minPriceTextView = (TextView) d.findViewById(R.id.minPriceTextView);
		 					minPriceTextView.startAnimation(shake);
		 					TextView maxPriceTextView = (TextView) d.findViewById(R.id.maxPriceTextView);
		 					maxPriceTextView.startAnimation(shake);
		 					
		 					okButton.startAnimation(shake);
		 					Button clearBtn = (Button) d.findViewById(R.id.priceClearButton);
		 					clearBtn.startAnimation(shake);
		 					
		 				}
		 				} catch(Exception e){
		 					
		 				}
		 			}
		 		});
		        
		        Button clearButton = (Button) d.findViewById(R.id.priceClearButton);
		        clearButton.setOnClickListener(new View.OnClickListener() {
		 			
		 			@Override
		 			public void onClick(View v) {
	 					// Clear restores the default range and reloads, whatever the fields
	 					// currently hold.
	 					catalogQuery.minPrice = "0";
	 					catalogQuery.maxPrice = "10000";
		 				webServiceTask = new WebServiceTask(WebServiceTask.MODELS,GlassesCatalog.this, "Loading Catalog...");
		 				webServiceTask.execute(new String[] { SERVICE_URL_ALL_MODELS });
		 				

	 					d.dismiss();

		 			}
		 		});      
				d.show();
			}
			
			// Keeps the pager page in step with the selected tab's index.
			viewPager.setCurrentItem(tab.getPosition());
		} catch(Exception e){
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
		
		
		

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}


	/**
	 * Runs on the UI thread from onPostExecute; taskType decides whether the body fills the
	 * brands, the model types or the item list. A failed request yields an empty body, and new
	 * JSONArray("") throws, so the catch shows the "Could not load" toast instead.
	 */
	public void handleResponse(String responseBody, int taskType) {


		try {

			JSONArray list = new JSONArray(responseBody);
			// An empty result only shows "No results", but for a brand's models, which it empties.
			// brandsFromServer and the list shown keep their previous contents.
			if(list.length() == 0 && taskType != WebServiceTask.BRAND_MODELS){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Error");
				builder.setMessage("No results\n" ); 
				
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});

				builder.setIcon(android.R.drawable.ic_dialog_alert);
				AlertDialog alert = builder.create();
				alert.show();
			}
			else if(taskType == WebServiceTask.BRAND){
				// A response of [{"brand":"A"},{"brand":"B"}] becomes {"All","A","B"}; the loop
				// counts from 1 so that i-1 indexes the JSON array.
				brandsFromServer = new String[list.length()+1];
				brandsFromServer[0]="All";

				for(int i=1; i <=  list.length();  i++) 
				{
					JSONObject obj=list.getJSONObject(i-1);
					brandsFromServer[i]=obj.getString("brand");
				} 
				
			}else if(taskType == WebServiceTask.BRAND_MODELS){
				// An empty response gives {"All"} alone, since this task type skips the "No
				// results" dialog.
				modelsFromServer = new String[list.length()+1];
				modelsFromServer[0]="All";

				for(int i=1; i <=  list.length();  i++) 
				{
					JSONObject obj=list.getJSONObject(i-1);
					modelsFromServer[i]=obj.getString("modelType");
				}
			}else{
				// Each MODELS response gets a fresh list and adapter, so results never merge with
				// those of an earlier query.
				listView = (ListView)findViewById(R.id.glasseslist);

				feedItems = new ArrayList<FeedItem>();
				listView.setAdapter(null);		
				
			
				listAdapter = new FeedListAdapter(this,feedItems);
				listView.setAdapter(listAdapter);
				

				parseJsonFeed(list);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
						// The row's FeedItem fields go to SuppliersGlassesCatalog as extras;
						// "model" carries the combined "brand - modelType" text.
						FeedItem item = (FeedItem) listAdapter.getItem(position); 
						try{
							Intent i = new Intent(GlassesCatalog.this, SuppliersGlassesCatalog.class);
							i.putExtra("quantity",item.getQuantity());
							i.putExtra("itemImage", item.getImge());
							i.putExtra("seller",item.getSeller());
							i.putExtra("price",item.getPrice());
							i.putExtra("model",item.getModel());
							i.putExtra("description",item.getDescription());

							startActivity(i);
						}catch(Exception e){
							
						}


					}
				}); 
			}

		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
			Toast.makeText(this, "Could not load the catalog", Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * Appends one FeedItem per JSON object to feedItems, which the adapter already holds, then
	 * notifies it. Every key read is required: a missing one throws JSONException, which stops the
	 * loop after the items already added and skips the notify.
	 */
	private void parseJsonFeed(JSONArray response) {
		try {
			for (int i = 0; i < response.length(); i++) {
				JSONObject feedObj = (JSONObject) response.get(i);

				FeedItem item = new FeedItem();
				// The two fields are joined, so brand "A" with model type "X1" shows as "A - X1".
				item.setModel(feedObj.getString("brand") + " - " + feedObj.getString("modelType"));
				// The server's ImageUrl is relative and is resolved under its /storeWebLogin/
				// path.
				item.setImge(BuildConfig.SERVER_URL+"/storeWebLogin/"+feedObj.getString("ImageUrl"));
				item.setDescription(feedObj.getString("description"));
				item.setPrice(feedObj.getString("price"));
				item.setQuantity(feedObj.getString("quantity"));
				item.setCompanyName(feedObj.getString("companyName"));
				item.setSeller(feedObj.getString("userName"));
				


				feedItems.add(item);
			}

			listAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Fetches and decodes one image off the UI thread and sets it on the given button. On any
	 * failure the bitmap stays null, and that null is what gets set.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageButton bmImage;

		public DownloadImageTask(ImageButton bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap bitmap = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
		}
	}

	/**
	 * AsyncTask lets each instance be executed once, so every reload builds a new task. The task
	 * type picks GET or POST and tells handleResponse how to read the body.
	 */
	@SuppressLint("NewApi")
	private class WebServiceTask extends AsyncTask<String, Integer, String> {

		public static final int MODELS = 1;
		public static final int BRAND = 2;
		public static final int BRAND_MODELS = 3;


		private static final String TAG = "WebServiceTask";

		/**
		 * Timeouts are in milliseconds: 2 s to connect and 5 s of silence while reading.
		 */
		private static final int CONN_TIMEOUT = 2000;

		private static final int SOCKET_TIMEOUT = 5000;

		private ProgressDialog pDlg = null;


		private Context mContext = null;
		private String processMessage = "Processing...";

		private int m_taskType;

		public WebServiceTask(int taskType, Context mContext,
				String processMessage) {
			this.mContext = mContext;
			this.processMessage = processMessage;
			this.m_taskType = taskType;
		}

		public int getTaskType() {
			return m_taskType;
		}
		public void setTaskType(int type) {
			m_taskType = type;
		}

		private void showProgressDialog() {
			pDlg = new ProgressDialog(mContext);
			pDlg.setMessage(processMessage);
			pDlg.setProgressDrawable(mContext.getWallpaper());
			pDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			pDlg.setCancelable(false);
			pDlg.show();
		}

		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... urls) {
			// Only the first URL passed to execute is used.
			String url = urls[0];
			String result = "";
			

			HttpResponse response = doResponse(url);

			// A null response, meaning doResponse caught a failure, turns into an empty body.
			if (response == null) {
				return result;
			} else {
				try {
					result = inputStreamToString(response.getEntity().getContent());
				} catch (IllegalStateException e) {
					Log.e(TAG, e.getLocalizedMessage(), e);

				} catch (IOException e) {
					Log.e(TAG, e.getLocalizedMessage(), e);
				}

			}

			return result;
		}


		protected void onPostExecute(String response) {

			// A screen that is gone, as after a rotation, has no window left to change.
			if (isDestroyed())
				return;
			pDlg.dismiss();
			handleResponse(response,m_taskType);

		}

		private HttpParams getHttpParams() {

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, CONN_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);

			return httpParams;
		}

		private HttpResponse doResponse(String url) {

			HttpClient httpclient = new DefaultHttpClient(getHttpParams());

			HttpResponse response = null;

			try {
				// Brand and model-type lookups are plain GETs on the URL, while MODELS POSTs the
				// filters.
				if(m_taskType == BRAND || m_taskType == BRAND_MODELS){
					HttpGet httpget = new HttpGet(url);
					response = httpclient.execute(httpget);
				} else {
					// The body is a one-element JSON array, such as
					// [{"brand":"","model":"","minPrice":"0","maxPrice":"10000"}] for the
					// defaults, though key order may differ. catalogQuery is read here on the
					// background thread, so the request carries whatever the UI last set.
					JSONObject queryObject = new JSONObject();
					JSONArray queryArray = new JSONArray();
					HttpPost httpPost = new HttpPost(url);
					
					queryObject.put("brand",catalogQuery.brand);
					queryObject.put("model",catalogQuery.model);
					queryObject.put("minPrice",catalogQuery.minPrice);
					queryObject.put("maxPrice",catalogQuery.maxPrice);
					queryArray.put(queryObject);
					StringEntity queryEntity = new StringEntity(queryArray.toString());
					queryEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
					httpPost.setEntity(queryEntity);

					response = httpclient.execute(httpPost);
				}
				
			} catch (Exception e) {
				// Any failure in building or sending the request leaves response null for
				// doInBackground.
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			return response;
		}

		private String inputStreamToString(InputStream is) {

			String line = "";
			StringBuilder total = new StringBuilder();

			BufferedReader rd = new BufferedReader(new InputStreamReader(is));

			try {
				// readLine drops line breaks, so "[\n{...}\n]" becomes "[{...}]", which still
				// parses as JSON.
				while ((line = rd.readLine()) != null) {
					total.append(line);
				}
				rd.close();
			} catch (IOException e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}

			return total.toString();
		}
	}
	
	/**
	 * The current filters, shared by the UI handlers and doResponse. An empty brand or model means
	 * no filter on it, and prices are kept as decimal strings.
	 */
	private class CatalogQuery{
		public String brand;
		public String model;
		public String minPrice;
		public String maxPrice;
		
		
		public CatalogQuery(){
			brand = "";
			model = "";
			// These defaults are repeated as literals wherever the filters are reset, so changing
			// the range means changing each of those places.
			minPrice = "0";
			maxPrice = "10000";
		}
	}

}
