/*
 * Hosts a screen as a right-hand DrawerLayout drawer that lives only while the drawer is showing.
 * onCreate finds the drawer and registers the activity as its listener, and each onResume opens
 * the drawer 100 ms later. Closing the drawer by back press, home icon, outside touch, back button
 * or sliding it nearly shut finishes the activity with no exit animation. Subclasses supply the
 * layout and may opt in to padding for system window insets.
 */
package com.evernote.ui;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

import logging.Logger;
import com.evernote.util.ErrorReporter;
import com.obnevio.verse.R;

public abstract class RightDrawerPopupActivity extends EvernoteFragmentActivity implements DrawerLayout.DrawerListener{
	protected static final Logger logger = Logger
			.getLogger(RightDrawerPopupActivity.class);
	/**
	 * Assigned in onCreate; every drawer callback and close path below dereferences it.
	 */
	protected DrawerLayout drawerLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.right_drawer_popup_activity_base;
	}

	@Override
	@TargetApi(20)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerListener(this);
		// Off by default; a subclass returns true from shouldApplyWindowInsets to pad the window
		// for system bars.
		if (shouldApplyWindowInsets()) {
			drawerLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
				@Override
				public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
					// Any failure while padding is only reported, and the listener still returns
					// the insets it received.
					try {
						View rootView = getWindow().getDecorView().getRootView();

						// Pad the root view by the left, right and bottom system insets; no top padding
						rootView
								.setPaddingRelative(
										windowInsets.getSystemWindowInsetLeft(),
										0,
										windowInsets.getSystemWindowInsetRight(),
										windowInsets.getSystemWindowInsetBottom());

						windowInsets.consumeSystemWindowInsets();
					} catch (Throwable e) {
						ErrorReporter.reportException(new Exception("RightDrawerCeMenuActivity:onApplyWindowInsets() crashed"));
					}

					return windowInsets;
				}
			});
		}
	}

	protected boolean shouldApplyWindowInsets() {
		return false;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		// slideOffset runs from 0 (closed) to 1 (open), so a value below 0.01 counts as closed and
		// finishes the activity at once; passing 0, 0 to overridePendingTransition suppresses the
		// exit animation.
		if (slideOffset<0.01) {
			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onDrawerOpened(View drawerView) {

	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}

	public void onOutsideTouch(View v) {
		drawerLayout.closeDrawers();
		logger.debug("onOutsideTouch()", null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		logger.debug("onResume()", null);
		// Opening is posted with a 100 ms delay rather than done directly, so the drawer slides
		// open again on every resume.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				logger.debug("openDrawer()", null);
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		}, 100);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		logger.debug("onDrawerClosed()", null);
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer, which then finishes the activity through
		// onDrawerClosed; only a back press with the drawer already closed reaches the default
		// handling.
		if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			drawerLayout.closeDrawers();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onActionBarHomeIconClicked() {
		// Same rule as onBackPressed: the home icon closes an open drawer and otherwise falls
		// through to the superclass.
		if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			drawerLayout.closeDrawers();
		} else {
			super.onActionBarHomeIconClicked();
		}
	}
}
