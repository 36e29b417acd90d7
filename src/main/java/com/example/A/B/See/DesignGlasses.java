/*
 * Lets the user put a glasses frame over a portrait, style it and save the result as an image.
 * Four action-bar tabs each open their own action when picked, and every tap, including a repeat
 * tap, goes to onTabSelected. Portrait sets the backing picture, either a stock drawable or a new
 * camera photo; for the photo, imageUri is kept until onActivityResult can show it. Shape, Color,
 * the plus and minus buttons, and dragging through onTouch all change the one _glassesView. Save
 * snapshots the whole root layout into the media store.
 */
package com.example.A.B.See;

import a.b.see.R;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.example.A.B.See.adapter.ArrayAdapterWithIcon;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/**
 * Every tab opens its own dialog or action when selected; the shape, color and size choices all
 * act on the single glasses image, _glassesView.
 */
public class DesignGlasses extends FragmentActivity implements ActionBar.TabListener, View.OnTouchListener {
	
	/**Variable declaration and initialization**/
    private ActionBar actionBar;
	// Tab titles
    private String[] tabs = { "Portrait", "Shape", "Color", "Save to gallery" };
    /**
     * Dialog rows for the Portrait tab; the click handler reads only the row index, so this order
     * must match its switch cases.
     */
    final String[] portraits = {"Selfie", "Male", "Female"}; 
    /**
     * The labels are empty so each row shows only its icon; the five entries line up by index with
     * shapesIcons and with design1 to design5 in the Shape handler.
     */
    final String[] shapes = {"", "", "", "", ""};
	final Integer[] shapesIcons = { R.drawable.design1icon, R.drawable.design2icon, R.drawable.design3icon,
			R.drawable.design4icon, R.drawable.design5icon};	
    /**
     * Row order must match the Color switch, where index 0 clears the filter.
     */
    final String[] colors = {"Default", "Black", "Blue", "Red", "Green", "Yellow", "White"};
    private ViewPager viewPager;
    ViewGroup _root;
    ImageView _glassesView;
    int windowwidth;
    int windowheight;
    /**
     * Offset between the finger and the frame's top-left margins, taken on ACTION_DOWN and reused
     * on every ACTION_MOVE.
     */
    private int _xDelta;
    private int _yDelta;
    /**
     * Request code that onActivityResult checks to recognise the camera result.
     */
    int TAKE_PHOTO_CODE = 0;
    public static int count=0;    
    private TabsPagerAdapter mAdapter;
    /**
     * Target file of the last camera request, kept so onActivityResult can load it.
     */
    Uri imageUri;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.design_glasses);
		
		viewPager = new ViewPager(this);
		// Initialization
		actionBar = getActionBar();		
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);				
		actionBar.setHomeButtonEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Adding Tabs
		for (String tab_name : tabs) {			
			// Each tab reports to this activity. Per the ActionBar API, the first tab added
			// becomes selected, so the Portrait dialog opens as the activity starts.
			actionBar.addTab(actionBar.newTab().setText(tab_name).setTabListener(this));
		}
			
		_root = (ViewGroup) findViewById(R.id.root);
		_glassesView = (ImageView) findViewById(R.id.glassesImageView);
		// The frame starts 400 by 130 at margins 400 left and 50 top. onTouch moves it by changing
		// these margins, so it needs RelativeLayout params.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(400, 130);
		layoutParams.leftMargin = 400;
		layoutParams.topMargin = 50;
		layoutParams.bottomMargin = -250;
		layoutParams.rightMargin = -250;
		_glassesView.setLayoutParams(layoutParams);
		_glassesView.setOnTouchListener(this);
		
		Button plusButton = (Button) findViewById(R.id.plusButton);
		plusButton.setOnClickListener(new View.OnClickListener() {

		@Override
			public void onClick(View v) {				
				// Each press adds 30 to height and 10 to width, so 400 by 130 becomes 410 by 160.
				_glassesView.getLayoutParams().height+=30;
				_glassesView.getLayoutParams().width+=10;
				_glassesView.requestLayout();				
			}
		});
		
		Button minusButton = (Button) findViewById(R.id.minusButton);
		minusButton.setOnClickListener(new View.OnClickListener() {

		@Override
			public void onClick(View v) {				
				// The frame keeps a height above zero.
				if (_glassesView.getLayoutParams().height <= 30)
					return;
				// From 130 the height goes 100, 70, 40, 10. At 10 the guard above stops further
				// presses, leaving the width at 360.
				_glassesView.getLayoutParams().height-=30;
				_glassesView.getLayoutParams().width-=10;
				_glassesView.requestLayout();						
			}
		});
	}
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Forwarding lets a second tap on the current tab reopen its dialog or save again.
		onTabSelected(tab,ft);		
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	/**Sets up actionbar menu buttons**/
		menu.clear();
		// The menu is cleared first, so calling this again does not add the items twice.
		getMenuInflater().inflate(R.menu.glasses_catalog_actionbar, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		Intent intent;
		switch(item.getItemId()){		
			case R.id.Back:
				// Back starts MainActivity as a new activity; every item, including Back, returns
				// false.
				intent = new Intent(this,MainActivity.class);							
				startActivity(intent);
				break;					
		}
		
		return false;			
	}
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
	/**Switching between ActionBar tabs**/
		if(tab.getText().equals("Portrait")){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select portrait");
			builder.setItems(portraits,new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	switch (item) {
	                case 0: 
	                	// The file name is the sum of these calendar fields, not a formatted
	                	// timestamp. Calendar.MONTH counts from zero.
	                	Calendar c = Calendar.getInstance();
	                	int date = 0; 
	                	date+=c.get(Calendar.MILLISECOND);
	                	date+=c.get(Calendar.SECOND);
	                	date+=c.get(Calendar.MINUTE);
	                	date+=c.get(Calendar.HOUR) ;
	                	date+=c.get(Calendar.DATE);
	                	date+=c.get(Calendar.MONTH);
	                	date+=c.get(Calendar.YEAR);	                	
	                    // The photo goes to a picFolder directory under the shared Pictures
	                    // folder; mkdirs makes it if it is not there.
	                    String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/picFolder/";
	                    File newdir = new File(dir); 
	                    newdir.mkdirs(); 
	                    String file = dir+date+".jpg"; 
	                    File newfile = new File(file); 
	                    try {newfile.createNewFile();}
	                    catch (IOException e)
	                    {}                                                
	                    Uri outputFileUri = Uri.fromFile(newfile);                        
	                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE); 
	                    // EXTRA_OUTPUT tells the camera app to write the full image to this file
	                    // rather than return a thumbnail.
	                    cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, outputFileUri); 
	                    startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
	                    // The URI is kept in a field because onActivityResult receives only the
	                    // request code and result, not this local.
	                    imageUri=outputFileUri;
	                	
	                break;                         
	                case 1:                                              
	                	ImageView img = (ImageView) findViewById(R.id.genderImageView);		
		        		img.setImageResource(R.drawable.male_profile);
	                break; 
	                case 2:                                            
	                	ImageView imgf = (ImageView) findViewById(R.id.genderImageView);		
		        		imgf.setImageResource(R.drawable.female_profile);
	                break;
		    	}		        
		    }
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
		if(tab.getText().equals("Shape")){
			// The adapter draws each row from shapesIcons; the clicked index picks the matching
			// full-size design.
			ListAdapter adapter = new ArrayAdapterWithIcon(this, shapes, shapesIcons);			
			new AlertDialog.Builder(this)
					.setTitle("Select glasses frame")
					.setAdapter(adapter,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int item) {
						 switch (item) {                            
				                case 0: 
				                _glassesView.setImageResource(R.drawable.design1);                         
				                break;
				                case 1: 
				                _glassesView.setImageResource(R.drawable.design2);                         
				                break;
				                case 2: 
				                _glassesView.setImageResource(R.drawable.design3);                         
				                break;
				                case 3: 
					             _glassesView.setImageResource(R.drawable.design4);                         
					             break;
				                case 4: 
					             _glassesView.setImageResource(R.drawable.design5);                         
					             break;
			        	 }	        	 
						}
					})
					.show();
		}
		if(tab.getText().equals("Color")){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select color");
			builder.setItems(colors, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
				    switch (item) {
			        	case 0:
			        		// Passing null removes any tint and shows the frame's own colors
			        		// again.
			        		_glassesView.setColorFilter(null);
			        	break;
			        	case 1: 	        		
			        		// The int overload tints with SRC_ATOP blending, so each visible pixel
			        		// of the frame turns this solid color and transparent areas stay
			        		// clear.
			        		_glassesView.setColorFilter(Color.BLACK);
			                break;
			            case 2: 	        		
			        		_glassesView.setColorFilter(Color.BLUE);
			                break;
			            case 3: 
			            	_glassesView.setColorFilter(Color.RED);
			                break;
			            case 4:  
			                _glassesView.setColorFilter(Color.GREEN);
			                break;                           
			            case 5: 			        		  
			                _glassesView.setColorFilter(Color.YELLOW);
			        		break;
			            case 6:  
			                _glassesView.setColorFilter(Color.WHITE);
			                break;
				    	}
				    }
				});
			AlertDialog alert = builder.create(); 
			alert.show();
		}		
		if(tab.getText().equals("Save to gallery")){
			Calendar c = Calendar.getInstance();
        	// The image title uses the same summed-fields number as the camera file name.
        	int date = 0; 
        	date+=c.get(Calendar.MILLISECOND);
        	date+=c.get(Calendar.SECOND);
        	date+=c.get(Calendar.MINUTE);
        	date+=c.get(Calendar.HOUR) ;
        	date+=c.get(Calendar.DATE);
        	date+=c.get(Calendar.MONTH);
        	date+=c.get(Calendar.YEAR);	
			
			// This is the same root as _root, so the snapshot holds the portrait and the frame as
			// they are placed on screen.
			RelativeLayout content = (RelativeLayout)findViewById(R.id.root);
			content.setDrawingCacheEnabled(true);
			Bitmap bitmap = content.getDrawingCache();
			// insertImage writes the bitmap into the device's image store with this title and
			// description.
			MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "A.B.See."+date , "A.B.See glasses designer");
			// The cache is turned off once the bitmap has been stored.
			content.setDrawingCacheEnabled(false);
		}	
	}
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {		
		
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Raw screen coordinates are used because the view moves under the finger, which would
		// make view-relative coordinates shift.
		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				// Example: a touch at raw X 500 on a frame with leftMargin 400 stores a delta of
				// 100.
				_xDelta = X - lParams.leftMargin;
				_yDelta = Y - lParams.topMargin;
				break;
			case MotionEvent.ACTION_UP:
			break;
			case MotionEvent.ACTION_POINTER_DOWN:
			break;
			case MotionEvent.ACTION_POINTER_UP:
			break;
			case MotionEvent.ACTION_MOVE:
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				// With that delta of 100, a move to raw X 560 gives leftMargin 460, so the grab
				// point stays under the finger.
				layoutParams.leftMargin = X - _xDelta;
				layoutParams.topMargin = Y - _yDelta;
				// The right and bottom margins are set back to the same -250 that onCreate used,
				// on every move.
				layoutParams.rightMargin = -250;
				layoutParams.bottomMargin = -250;
				view.setLayoutParams(layoutParams);
			break;
		}
		// Returning true claims the whole gesture, so MOVE and UP events keep arriving at this
		// listener.
		_root.invalidate();
		return true;
	}	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
	    // Only a finished camera request is handled. A cancelled capture leaves the current
	    // portrait in place.
	    if (requestCode == TAKE_PHOTO_CODE && resultCode == RESULT_OK) {
	        Log.d("CameraDemo", "Pic saved");
	           ImageView img = (ImageView) findViewById(R.id.genderImageView);		
	           // The photo is read from the file the camera wrote to, through the URI saved when
	           // the request was sent.
	           img.setImageURI(imageUri);
	     }
	}
}
