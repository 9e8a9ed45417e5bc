/*
 * Full-screen newspaper reader: each button loads one fixed site into a single WebView, and a
 * progress bar follows the page load. onCreate requests an interstitial and a banner ad, sets up
 * the rating prompt, wires the buttons and configures the WebView. Every onResume starts a
 * background version check that can show an update dialog on the UI thread. The clic field links
 * the banner listener to onDestroy, which shows the preloaded interstitial only if the banner was
 * never opened. The back key steps through WebView history before closing the activity.
 */
package com.ObsaFen.newspapersCanada;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tjeannin.apprate.AppRate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewspapersCanadaActivity extends Activity {
	AdView adView;
	/**
	 * Written by the background thread in consultaweb: the last parsed response array.
	 */
	JSONArray ja;
	/**
	 * Also written by consultaweb: the array row currently being checked.
	 */
	JSONObject json;
	/**
	 * Filled in onCreate. consultaweb reads packageName and versionCode from it, and onResume only
	 * runs after onCreate.
	 */
	PackageInfo pinfo;
	private InterstitialAd mInterstitialAd;
	Button btvancouversun, btnationalpost, bttheglobeandmail, bttheprovince,
			btwindsorstar, btjournaldemontreal, btcalgaryherald, btthestar,
			bttorontosun, btmontrealgazette, btwinnipegfreepress, btsalir;
	ProgressBar progressBar1;
	WebView wVperiodico;
	/**
	 * 0 until the banner ad is opened, then 1. onDestroy reads it to decide whether to show the
	 * interstitial.
	 */
	int clic=0;
	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newspapers_canada);

	    // The banner is created in code rather than the layout, and it is attached to the layout
	    // only after an ad has loaded.
	    adView  = new AdView(this);
		//anuncio interisticial 
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// The interstitial is requested at start so it can already be loaded when onDestroy checks
		// isLoaded.
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		//anuncio banner
		adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		adView.setAdSize(AdSize.SMART_BANNER);
	    // Declared final so the anonymous listener and its delayed Runnable can reach it.
	    final RelativeLayout layout = (RelativeLayout) findViewById(R.id.RelativeLayoutu); 
	    
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
	    adView.setAdListener(new AdListener() {
	    	@Override
	    	public void onAdLoaded() {
	    		
	    		// espera aleatoria antes de mostrar el banner
	    		List<Integer> esperas = new ArrayList<Integer>();
	    		// Five equally likely delays; for example, nextInt(5) returning 2 picks 3000 ms.
	    		esperas.add(1000);
	    		esperas.add(2000);
	    		esperas.add(3000);
	    		esperas.add(4000);
	    		esperas.add(5000);
	    		// The banner is attached 1 to 5 s later, without blocking the UI thread.
	    		layout.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							// If onAdLoaded fires again while adView is still attached, addView
							// throws IllegalStateException because the view already has a parent.
							// The catch only logs it.
							layout.addView(adView);	
						}catch(Exception e){		
			             e.printStackTrace();
			                      }
						
					}
				}, esperas.get(new Random().nextInt(esperas.size())));	
	    		
	    	}
	    	
//fin de loaded
	    	@Override
	    	public void onAdOpened() {
	    		// removeAllViews clears every child of this RelativeLayout, not only the banner.
	    		layout.removeAllViews();
	    		// This makes onDestroy skip the interstitial for the rest of this activity's life.
	    		clic=1;
	                    
	    	}
	    	
	    	@Override
			public void onAdFailedToLoad(int errorCode) {
				 
	    		
			}
	    	
	    	@Override
			public void onAdLeftApplication() {
	    		
			}
	    	
	    	@Override
			public void onAdClosed() {
	    		
	    			  
			}
	    
	    	});
	//fin de anuncio
	    try {

			// Flags 0 requests no extra package data; only packageName and versionCode are used
			// later.
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e2) {
			e2.printStackTrace();
		}	    
	    
	    
		progressBar1 = (ProgressBar) findViewById(R.id.pbprogreso);
		progressBar1.setVisibility(View.VISIBLE);
		progressBar1.setProgress(0);
		// The bar uses the same 0 to 100 range that onProgressChanged reports.
		progressBar1.setMax(100);
		rateApp();
	//esconder la barra de estado
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	//bloquear orientacion
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		btvancouversun = (Button) findViewById(R.id.btvs);
		btvancouversun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// wVperiodico is assigned further down in onCreate. Clicks can only be delivered
				// after onCreate returns, so it is set by the time any button handler runs.
				wVperiodico.loadUrl("http://vancouversun.newsreader.example");

			}
		});

		btnationalpost = (Button) findViewById(R.id.btnationalpost);
		btnationalpost.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wVperiodico.loadUrl("http://nationalpost.newsreader.example");

			}
		});

		bttheglobeandmail = (Button) findViewById(R.id.bttheglobeandmail);
		bttheglobeandmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wVperiodico.loadUrl("http://theglobeandmail.newsreader.example");

			}
		});

		bttheprovince = (Button) findViewById(R.id.btprovidence);
		bttheprovince.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wVperiodico.loadUrl("http://theprovince.newsreader.example");

			}

		});

		btwindsorstar = (Button) findViewById(R.id.btwindsorstar);
		btwindsorstar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wVperiodico.loadUrl("http://windsorstar.newsreader.example");

			}
		});

		btjournaldemontreal = (Button) findViewById(R.id.btjournaldemontreal);
		btjournaldemontreal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wVperiodico.loadUrl("http://journaldemontreal.newsreader.example");

			}
		});
		btcalgaryherald = (Button) findViewById(R.id.btcalgaryherald);
		btcalgaryherald.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wVperiodico.loadUrl("http://calgaryherald.newsreader.example");

			}
		});
		btthestar = (Button) findViewById(R.id.btthestar);
		btthestar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				wVperiodico.loadUrl("http://thestar.newsreader.example");

			}
		});
		bttorontosun = (Button) findViewById(R.id.bttorontosun);
		bttorontosun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wVperiodico.loadUrl("http://torontosun.newsreader.example");

			}
		});
		btmontrealgazette = (Button) findViewById(R.id.btmontrealgazette);
		btmontrealgazette.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wVperiodico.loadUrl("http://montrealgazette.newsreader.example");

			}
		});
		btwinnipegfreepress = (Button) findViewById(R.id.btwinnipegfreepress);
		btwinnipegfreepress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wVperiodico.loadUrl("http://winnipegfreepress.newsreader.example");

			}
		});
		btsalir = (Button) findViewById(R.id.btsalir);
		btsalir.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish leads to onDestroy, which may show the interstitial.
				finish();
			}
		});

		//manejo de webiew principal
		wVperiodico = (WebView) findViewById(R.id.webView1);
		// A bundled start page is shown until a newspaper button is pressed.
		wVperiodico.loadUrl("file:///android_asset/inicio.html");
		wVperiodico.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				// Any load error replaces the current page with the bundled error page.
				wVperiodico.loadUrl("file:///android_asset/Error.HTML");
			}

		});

		wVperiodico.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar1.setVisibility(View.VISIBLE);

				progressBar1.setProgress(newProgress);

				if (newProgress == 100) {
					// The bar hides at full progress but keeps its space, and the next progress
					// callback shows it again.
					progressBar1.setVisibility(View.INVISIBLE);
				}

			}
		});
		

		// confuguracion de webiew principal
		wVperiodico.setInitialScale(1);
		wVperiodico.getSettings().setJavaScriptEnabled(true);
		wVperiodico.getSettings().setLoadWithOverviewMode(true);
		wVperiodico.getSettings().setUseWideViewPort(true);
		wVperiodico.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		wVperiodico.setScrollbarFadingEnabled(false);
		wVperiodico.getSettings().setBuiltInZoomControls(true);
		wVperiodico.getSettings().setSupportZoom(true);

	}
	//Fin onCreate
	//internet para saber si es necesaria la actualizacion
			private void consultaweb() {

				// The request runs on its own thread because Android forbids network calls on the
				// main thread; the UI is touched only through runOnUiThread.
				new Thread(new Runnable() {

					@Override
					public void run() {

						// The service is expected to return a JSON array of objects whose
						// versioncode and minsdkversion fields are numeric strings.
						String url = "http://www.newsreader.example/webservices/android/allapp.php?package="
								+ pinfo.packageName;

						// Only spaces are escaped; no other characters in the package name are
						// encoded.
						url = url.replace(" ", "%20");

						HttpURLConnection urlConnection = null;
						try {

							urlConnection = (HttpURLConnection) (new URL(url))
									.openConnection();
							urlConnection.connect();

						} catch (IOException e) {

							e.printStackTrace();
						}
						StringBuilder sb = new StringBuilder();
						BufferedReader rd = null;
						try {

							InputStream is = urlConnection.getInputStream();

							rd = new BufferedReader(new InputStreamReader(is));

							String inputLine;

							while ((inputLine = rd.readLine()) != null) {
								// A newline is appended after each line; the JSON parser ignores
								// it as whitespace.
								sb.append(inputLine + "\n");
							}

						} catch (IOException e) {

							e.printStackTrace();
						}
						try {

							// A body that is not a JSON array throws JSONException, which is
							// caught below, so no dialog appears.
							ja = new JSONArray(sb.toString());

							if (ja.length() > 0) {

								for (int i = 0; i < ja.length(); i++) {

									json = ja.getJSONObject(i);

									// Declared final so the dialog's click listener can read it.
									final int versioncode = Integer.parseInt(json
											.getString("versioncode"));

									int minsdkversion = Integer.parseInt(json
											.getString("minsdkversion"));

									// A row triggers the dialog only when it is newer and the
									// device is recent enough. Example: installed 5 on SDK 19 with
									// a row of versioncode 7 and minsdkversion 9 shows it, while
									// minsdkversion 21 skips it.
									if (pinfo.versionCode < versioncode
											&& Build.VERSION.SDK_INT >= minsdkversion) {

										try {

											// Dialogs must be built on the UI thread. Each
											// matching row queues its own dialog.
											runOnUiThread(new Runnable() {

												@Override
												public void run() {

													AlertDialog.Builder builder = new AlertDialog.Builder(
															NewspapersCanadaActivity.this,
															R.style.MyDialogTheme);

													builder.setMessage(
															getString(R.string.mensaje))
															.setTitle(
																	getString(R.string.actualizar)
																			+ " "
																			+ getString(R.string.app_name))
															.setCancelable(false)
															.setIcon(
																	R.drawable.ic_launcher)
															.setPositiveButton(
																	getString(R.string.ok),
																	new DialogInterface.OnClickListener() {

																		@Override
																		public void onClick(
																				DialogInterface dialog,
																				int which) {

																			final String appPackageName = getPackageName();

																			try {

																				// The market scheme opens the store app. If nothing
																				// handles it, ActivityNotFoundException sends
																				// control to the catch.
																				startActivity(new Intent(
																						Intent.ACTION_VIEW,
																						Uri.parse("market://details?id="
																								+ appPackageName)));

																			} catch (ActivityNotFoundException anfe) {

																				consultaweb();

																				if (pinfo.versionCode == versioncode) {

																				} else {

																					startActivity(new Intent(
																							Intent.ACTION_VIEW,
																							Uri.parse("http://play.google.com/store/apps/details?id="
																									+ appPackageName)));

																				}
																			}

																		}

																	});
													// The thread may finish after the user has left;
													// this check avoids showing a dialog on an activity
													// that is closing.
													if (!isFinishing()) {
														builder.create().show();
													}

												}

											});
										} catch (Exception e) {

											e.printStackTrace();
										}

									}
								}
							}

						} catch (JSONException e) {

							e.printStackTrace();
						}

						// This cleanup is reached after the earlier IOException and JSONException
						// catches, whether or not parsing succeeded.
						if (urlConnection != null) {
							urlConnection.disconnect();
						}
						if (rd != null) {
							try {
								rd.close();
							} catch (final IOException e) {

								e.printStackTrace();
							}
						}
					}

				}).start();

			}
			
			private void rateApp() {
				// All three buttons get null listeners here; the builder supplies only the title,
				// icon, message and button labels for the custom dialog.
				AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(R.string.app_name)
				.setIcon(R.drawable.ic_launcher)
				.setMessage(R.string.Mensajerate)
				.setPositiveButton(R.string.Rateit, null)
				.setNegativeButton(R.string.Nopreguntar, null)
				.setNeutralButton(R.string.Recuerdameloluego, null);
				// The prompt is allowed after ten launches with no minimum number of days, and is
				// skipped if the app has crashed.
				new AppRate(this).setShowIfAppHasCrashed(false)
				.setMinDaysUntilPrompt(0)
				.setMinLaunchesUntilPrompt(10)

				.setCustomDialog(dialog)

				.init();
			}
			
			
			//se llama toda vez que se presiona una tecla del dispositivo 
				
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					
					// Back is consumed here: it goes back through page history, and only when
					// there is no earlier page does it close the activity.
					if ((event.getAction() == KeyEvent.ACTION_DOWN)
							&& (keyCode == KeyEvent.KEYCODE_BACK)) {
						if (wVperiodico.canGoBack()) {
							wVperiodico.goBack();
						} else {
							finish();
						}
						// Returning true stops the default back handling, which would otherwise
						// also finish the activity.
						return true;
					}
					// Every other key keeps its default behavior.
					return super.onKeyDown(keyCode, event);
				}

			// ********************** menu de opciones ***************************************************************
				
				@Override
				public boolean onCreateOptionsMenu(Menu menu) {
					// Inflate the menu; this adds items to the action bar if it is present.
					getMenuInflater().inflate(R.menu.newspapers_canada, menu);
					return true;
				}
				
				
				
				@Override
				public boolean onOptionsItemSelected(MenuItem item) {
					
					switch (item.getItemId()) {
					case R.id.Compartir:
						// Shares a fixed text from resources as plain text through ACTION_SEND.
						String text =getResources().getString(R.string.mcompartir);
			    		
					    Intent shareIntent = new Intent();
					    shareIntent.setAction(Intent.ACTION_SEND);
					    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
					    shareIntent.setType("text/plain");
					    startActivity(shareIntent);
						
						return true;
					case R.id.Salir:
						finish();
						return true;
					case R.id.Rate:
						final String appPackageName = getPackageName();
			    		try {
			    			// The same store-app-then-web-page fallback used by the update dialog.
			    			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
			    		} catch (ActivityNotFoundException anfe) {
			    			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
			    		}
						return true;
					case R.id.Sugerencias:
						String to =getResources().getString(R.string.Mail);
						String subject =getResources().getString(R.string.Subject);
						String body =getResources().getString(R.string.Cuerpo);
								
						Intent sendto = new Intent(Intent.ACTION_VIEW);
						// The Mail string is parsed as a URI and sent with ACTION_VIEW, with
						// subject and body passed as extras.
						sendto.setData(Uri.parse(to));
						sendto.putExtra(Intent.EXTRA_SUBJECT, subject);
						sendto.putExtra(Intent.EXTRA_TEXT, body);
						startActivity(sendto);
						return true;

					default:
						// False lets any other handler process items not listed here.
						return false;
					}
					
				}

				
			
				
				
				@Override
				public void onPause() {
					super.onPause();
				}

				@Override
				public void onResume() {

					// Runs on every resume, including the first one after onCreate, so the update
					// check repeats each time the user comes back.
					consultaweb();

					super.onResume();
				}

				@Override
				public void onDestroy() {
					try  {
						// When the banner was opened, nothing is shown; otherwise the interstitial
						// appears only if it finished loading.
						if(clic == 1){
							}else{
						       if(mInterstitialAd.isLoaded()){
						        mInterstitialAd.show();
						       }
							}
				     }catch(Exception e){
				      // Any exception from the ad call ends in finish; super.onDestroy still runs
				      // afterwards.
				      finish();
				     }
					super.onDestroy();
				}
				
}//fin de actividad
