/*
 * Static Android helpers called from Unity: they read memory figures, the device model, the
 * package name and the storage path, measure the screen, start an APK install, and show or remove
 * one WebView overlay. The overlay methods share two static fields. OpenWebView builds a new
 * RelativeLayout and WebView and stores them, and CloseWebViews later detaches and destroys
 * whatever those fields hold. View changes are posted through runOnUiThread because Android views
 * may only be changed on the UI thread, and the calling thread need not be that thread.
 * ScreenHeight, ScreenWidth and OpenWebView measure the screen with the same three-step API-level
 * fallback.
 */
package cn.branefen.unity3d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class GTAndroidInterface{
	/**
	 * Holds only the most recent overlay container, so a second OpenWebView call before
	 * CloseWebViews replaces this reference.
	 */
	private static RelativeLayout m_webLayout = null;
	private static WebView m_webView = null;
	
	public static void CloseWebViews()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
	         public void run() 
	         {
				// Both fields must be set; if OpenWebView never ran, nothing is done.
				if(null != m_webLayout && null !=m_webView )
				{
					// The WebView is removed from the layout before it is destroyed, and then the
					// layout is removed from the content parent that addContentView gave it.
					m_webLayout.removeView(m_webView);
					m_webView.destroy();
					if(null != m_webLayout.getParent())
					{
						((ViewGroup) m_webLayout.getParent()).removeView(m_webLayout);
					}
				}
	         }
		});
	}
	
	public static double GetAvailableMemory(Activity activity){
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
    	MemoryInfo mii = new MemoryInfo();
    	am.getMemoryInfo(mii);
    	// availMem is in bytes, and dividing by 1,000,000 gives decimal megabytes; for example
    	// 1,500,000,000 bytes becomes 1500.0.
    	double avaliableMemSizeD = (double) mii.availMem / 1000000;
		Log.i("cp","avaliableMemSizeD = " + avaliableMemSizeD);
		return avaliableMemSizeD;
	}
	
	public static String GetDeviceName(){
		String modelName = android.os.Build.MODEL;
		// Build.MODEL is replaced by an empty string when null, so the caller always receives a
		// non-null string.
		if(modelName == null){
			modelName = "";
		}
		Log.i("cp","Android DeviceName = " + modelName);
		return modelName;
	}
	
	public static String GetPackageName(){
		return UnityPlayer.currentActivity.getPackageName();
	}

	public static double GetTotalmemory(Activity activity){
		String memTotalLine = null;
		String line;
		long initial_memory = 0;
		BufferedReader localBufferedReader = null;

		try 
		{
			// Only the first line of /proc/meminfo is read, which on Linux is the MemTotal line,
			// for example "MemTotal:  3902148 kB".
			localBufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
			line = localBufferedReader.readLine();//meminfo
			if(line != null)
			{
				memTotalLine = line;
			}		

		} 
		catch (FileNotFoundException e) 
		{
			// meminfo not readable; the line stays unset
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		 finally{
			 if(localBufferedReader != null){
				 try{
					 localBufferedReader.close();
			 	}catch(IOException e){
			 		e.printStackTrace();
			 	}
		 	}
		}
		// Takes the text between the first ':' and the first 'k' and trims it, then divides by
		// 1000 with integer division. For example "MemTotal:  3902148 kB" gives "3902148", which
		// becomes 3902, so the fraction of a megabyte is dropped.
		initial_memory = Integer.parseInt(memTotalLine.substring(memTotalLine.indexOf(":") + 1,memTotalLine.indexOf("k")).trim())/1000;
		double totalMemd = initial_memory;

		Log.i("cp","totalMemd = " + totalMemd);
		return totalMemd;
	}
	
	public static double GetUsedMemory(Activity activity){

		return 0;
	}
	
	public static String getSDKCardPath(){

		return Environment.getExternalStorageDirectory().getPath();
	}
	
	public static void InstallAPK(final String path){
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() 
			{				
				Intent intent = new Intent(Intent.ACTION_VIEW);	
				// A file Uri with the package-archive MIME type lets the system's package
				// installer take the VIEW intent.
				intent.setDataAndType(Uri.fromFile(new File(path)),"application/vnd.android.package-archive");
				activity.startActivity(intent);
			}});
	}
	
	public static int ScreenHeight() {
		Activity activity = UnityPlayer.currentActivity;
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getHeight();
		int screenHeight =0;

		// From KITKAT on, getRealSize gives the full display size including system decoration
		// areas. From HONEYCOMB_MR2 up to KITKAT, getSize gives the size the app can use. Older
		// versions use getHeight.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){
			Point outPoint = new Point();
			display.getRealSize(outPoint);
			
			screenHeight = outPoint.y;
		}
		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 ){
			Point outSize = new Point();
			display.getSize(outSize);
			
			screenHeight = outSize.y;
		}
		else{
			screenHeight = display.getHeight();
		}

		Log.i("unity", "--"+screenHeight);
		return screenHeight;
	}
	
	public static int ScreenWidth() {
		Activity activity = UnityPlayer.currentActivity;
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getWidth();
		int screenWidth=0;

		// Same fallback order as ScreenHeight, but it returns the x dimension.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){
			Point outPoint = new Point();
			display.getRealSize(outPoint);
			
			screenWidth = outPoint.x;
		}
		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 ){
			Point outSize = new Point();
			display.getSize(outSize);
			
			screenWidth = outSize.x;
		}
		else{
			screenWidth = display.getWidth();
		}

		return screenWidth;
	}
	
	/**
	 * Margins and sizes are in pixels, and marginTop is measured up from the bottom edge of the
	 * screen. The screen is measured on the calling thread, and all view work is posted to the UI
	 * thread.
	 */
	public static void OpenWebView(final String url, final float marginLeft, final float marginTop, final float width, final float height)
	{
		final Activity activity = UnityPlayer.currentActivity;
		m_webLayout = new RelativeLayout(UnityPlayer.currentActivity);
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getWidth();
		display.getHeight();
		int screenWidth=0;
		int screenHeight =0;
		    
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){
			Point outPoint = new Point();
			display.getRealSize(outPoint);
			
			screenWidth = outPoint.x;
			screenHeight = outPoint.y;
		}
		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 ){
			Point outSize = new Point();
			display.getSize(outSize);
			
			screenWidth = outSize.x;
			screenHeight = outSize.y;
		}
		else{
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
	    

		// the top margin is given from the bottom edge of the screen
		final float newMarginTop = screenHeight - marginTop;
		
		// The container is as large as the screen, so the margins set inside it act as screen
		// coordinates.
		final RelativeLayout.LayoutParams lytp = new RelativeLayout.LayoutParams(screenWidth, screenHeight);  
	
		activity.runOnUiThread(new Runnable() {
			@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
			@Override
			public void run() 
			{				
				// The container is attached to the activity content before the WebView is created
				// and added into it.
				activity.addContentView(m_webLayout, lytp);
				
				m_webView = new WebView(activity);  
		        // JavaScript is on and DOM storage is off. LOAD_NO_CACHE makes each load skip the
		        // cache, and a background colour of 0 is transparent, so the game shows through
		        // wherever the page draws nothing.
		        m_webView.getSettings().setJavaScriptEnabled(true);  
		        m_webView.requestFocus();  
		        m_webView.setVerticalScrollBarEnabled(false);
		        m_webView.setHorizontalScrollBarEnabled(false);
		        m_webView.getSettings().setDomStorageEnabled(false);
		        m_webView.getSettings().setLoadWithOverviewMode(true);
		        m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		        m_webView.setBackgroundColor(0);
		        
		        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)width, (int)height);
		        // The float arguments are truncated to whole pixels; for example marginLeft 10.7
		        // becomes 10.
		        params.setMargins((int)marginLeft, (int)(newMarginTop), 0, 0);
		        m_webView.setLayoutParams(params);
		        m_webLayout.addView(m_webView);
		        		        
		        // Loading starts only after the view is attached to the layout.
		        m_webView.loadUrl(url); 
			}});
	}
}
