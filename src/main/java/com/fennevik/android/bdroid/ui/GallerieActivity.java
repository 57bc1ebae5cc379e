/*
 * Shows a full-screen image viewer for a list of file paths passed in the launching intent.
 * onCreate reads the extras, and loadImages shows a progress dialog and starts a
 * GalleryScanThread. onImagesLoaded dismisses that dialog and wires the grid, the picture view and
 * the listeners. Picking a grid cell or swiping on the picture changes currentIndex and puts that
 * adapter bitmap in the picture view. A short tap on the picture reaches onClick, which either
 * runs animateTo(-1) or, with at most one image, finishes the activity.
 */
package com.fennevik.android.bdroid.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.ui.adapter.ImageFileAdapter;

import java.util.ArrayList;

public class GallerieActivity extends Activity implements OnClickListener, OnTouchListener, OnItemClickListener {

  GridView gridView;

  ViewGroup container;
  ImageView pictureView;
  private int currentIndex;
  private ProgressDialog progressDialog;

  ArrayList imagePaths;
  ImageFileAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // The no-title feature must be requested before setContentView below, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Fullscreen is the default; only an explicit false in the "galerieFullSreen" extra turns it
    // off.
    boolean fullScreen = true;

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      if (bundle.containsKey("listString")) {
        imagePaths = bundle.getStringArrayList("listString");
      }
      if (bundle.containsKey("galerieFullSreen")) {
        fullScreen = bundle.getBoolean("galerieFullSreen");
      }
    }

    if (fullScreen) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    setContentView(R.layout.gallerie_view);

    adapter = new ImageFileAdapter(this);

    loadImages();

  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    ImageView view = (ImageView) v;
    // dx keeps its sign so ACTION_MOVE can tell left from right; both deltas are measured from the
    // point saved at ACTION_DOWN, which is the only case that updates it.
    int dx = (int) (event.getX() - lastTouch.x);
    int absDx = Math.abs(dx);
    int dy = (int) Math.abs(event.getY() - lastTouch.y);

    switch (event.getAction() & MotionEvent.ACTION_MASK) {
    case MotionEvent.ACTION_DOWN:
      lastTouch.set(event.getX(), event.getY());
      touchMode = MODE_SWIPE;
      break;
    case MotionEvent.ACTION_MOVE:
      // Example: down at x=400, then a move to x=200 with 30 px of vertical drift gives dx=-200,
      // past 175 and under 90, so the next image shows. Setting MODE_NONE stops the rest of the
      // same gesture from swiping again.
      if (touchMode == MODE_SWIPE && absDx > SWIPE_MIN_DISTANCE && dy < SWIPE_MAX_OFF_PATH) {
        touchMode = MODE_NONE;
        if (dx < 0) {
          showNext();
        } else {
          showPrevious();
        }
      }
      break;
    case MotionEvent.ACTION_UP:
      // a touch that barely moved is handled as a click
      if (absDx < MAX_CLICK_DISTANCE && dy < MAX_CLICK_DISTANCE) {
        view.performClick();
      }
    // ACTION_UP has no break and falls through here, so both kinds of up event reset touchMode.
    case MotionEvent.ACTION_POINTER_UP:
      touchMode = MODE_NONE;
      break;
    }

    // Returning true consumes every event, so this listener keeps receiving the MOVE and UP events
    // of the gesture.
    return true;

  }

  Matrix matrix = new Matrix();
  Matrix savedMatrix = new Matrix();
  private static final int MODE_NONE = 0;
  private static final int MODE_SWIPE = 1;
  int touchMode = MODE_NONE;

  private final PointF lastTouch = new PointF();
  private static final int SWIPE_MIN_DISTANCE = 175;
  private static final int SWIPE_MAX_OFF_PATH = 90;
  private static final int MAX_CLICK_DISTANCE = 15;

  private void loadImages() {
    final Handler handler = new Handler();
    progressDialog = ProgressDialog.show(this, "Chargement...", "");
    progressDialog.setIndeterminate(false);
    new GalleryScanThread(this, handler).start();
  }

  /**
   * Must run after loadImages, since it dismisses the dialog that method created; the views are
   * looked up only here, so pictureView and container stay null until it runs.
   */
  final void onImagesLoaded() {

    progressDialog.dismiss();

    // load images thumbnails into the gridview adapter
    gridView = (GridView) findViewById(R.id.myGrid);

    gridView.setAdapter(adapter);

    gridView.setOnItemClickListener(this);
    pictureView = (ImageView) findViewById(R.id.picture);
    container = (ViewGroup) findViewById(R.id.container);

    pictureView.setClickable(true);
    pictureView.setFocusable(true);
    pictureView.setOnClickListener(this);

    pictureView.setOnTouchListener(this);

    // With exactly one image the grid is hidden and that image is shown at once.
    if (adapter.getCount() == 1) {
      gridView.setVisibility(View.GONE);
      currentIndex = 0;
      Bitmap bmp = adapter.getBitmap(currentIndex);
      pictureView.setImageBitmap(bmp);

      animateTo(0);
    }
  }

  @Override
  public void onItemClick(AdapterView parent, View v, int position, long id) {

    // display the selected image
    currentIndex = position;
    Bitmap bmp = adapter.getBitmap(position);

    pictureView.setImageBitmap(bmp);
    animateTo(position);
  }

  private void showNext() {
    // Wraps around: with 3 images, index 2 goes back to 0.
    if (adapter.getCount() > currentIndex + 1) {
      currentIndex++;
    } else {
      currentIndex = 0;
    }
    Bitmap bmp = adapter.getBitmap(currentIndex);
    pictureView.setImageBitmap(bmp);
  }

  private void showPrevious() {
    // Wraps the other way: from index 0 it goes to the last index, count - 1.
    if (currentIndex - 1 >= 0) {
      currentIndex--;
    } else {
      currentIndex = adapter.getCount() - 1;
    }
    Bitmap bmp = adapter.getBitmap(currentIndex);
    pictureView.setImageBitmap(bmp);
  }

  private void animateTo(int position) {
    // just a simple always play animation
    TranslateAnimation t = new TranslateAnimation(0, 0, 0, 0);
    // 0 just means it will go to this position immediately
    t.setDuration(0);

    // animation listener to finalise our logic on end of animations
    t.setAnimationListener(new GalleryAnimationListener(this, position));

    // The listener receives position when the animation ends; grid picks pass the chosen cell,
    // onClick passes -1.
    container.startAnimation(t);

  }

  @Override
  public void onClick(View v) {
    // With several images a tap hands -1 to the animation listener; with one or none the activity
    // ends with RESULT_OK and an empty result intent.
    if (adapter.getCount() > 1) {

      animateTo(-1);
    } else {
      setResult(RESULT_OK, new Intent());
      finish();
    }
  }

}
