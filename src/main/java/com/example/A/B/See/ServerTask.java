package com.example.A.B.See;

import a.b.see.BuildConfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the store server, run off the UI thread. With no body it is a GET; with a body,
 * given as key and value pairs, it POSTs them as a one-element JSON array. The answer, a JSON
 * array, goes to the listener.
 */
@SuppressLint("NewApi")
public class ServerTask extends AsyncTask<String, Integer, String>
{
	public static final String STORE_URL = BuildConfig.SERVER_URL + "/storeWebLogin/";

	public interface Listener
	{
		void handleResponse(JSONArray list) throws JSONException;
	}

	private static final String TAG = "ServerTask";
	private static final int CONN_TIMEOUT = 2000;
	private static final int SOCKET_TIMEOUT = 5000;

	private ProgressDialog pDlg = null;
	private Context mContext;
	private Listener mListener;
	private String processMessage;
	private String[] mBody;

	public ServerTask(Context context, Listener listener, String processMessage, String... body)
	{
		this.mContext = context;
		this.mListener = listener;
		this.processMessage = processMessage;
		this.mBody = body;
	}

	@Override
	protected void onPreExecute()
	{
		pDlg = new ProgressDialog(mContext);
		pDlg.setMessage(processMessage);
		pDlg.setCancelable(false);
		pDlg.show();
	}

	/**
	 * Takes the path under STORE_URL. Returns "" when the server cannot be reached.
	 */
	@Override
	protected String doInBackground(String... paths)
	{
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		try
		{
			HttpUriRequest request = new HttpGet(STORE_URL + paths[0]);
			if (mBody.length > 0)
			{
				JSONObject queryObject = new JSONObject();
				for (int i = 0; i < mBody.length; i += 2)
					queryObject.put(mBody[i], mBody[i + 1]);
				StringEntity entity = new StringEntity(new JSONArray().put(queryObject).toString(), HTTP.UTF_8);
				entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				HttpPost httpPost = new HttpPost(STORE_URL + paths[0]);
				httpPost.setEntity(entity);
				request = httpPost;
			}
			return EntityUtils.toString(new DefaultHttpClient(params).execute(request).getEntity(), HTTP.UTF_8);
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getLocalizedMessage(), e);
			return "";
		}
	}

	@Override
	protected void onPostExecute(String response)
	{
		// A screen that is gone, as after a rotation, has no window left to change.
		if (((Activity) mContext).isDestroyed())
			return;
		pDlg.dismiss();
		try
		{
			mListener.handleResponse(new JSONArray(response));
		}
		catch (JSONException e)
		{
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}
}
