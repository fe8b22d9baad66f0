/*
 * Builds a scrollable upsell screen whose title, description, main image and screenshots come from
 * subclass getters. buildView inflates the layout and fills the text views. It also hides the
 * download button and its anchor, and registers a global layout listener on the root. loadImages
 * sizes each image from the measured width of screenshotsArea, so it only produces useful sizes
 * once layout has run. Each image is decoded off the UI thread by an ImageAsyncTask, which reaches
 * its ImageView through a weak reference and attaches the bitmap only while the fragment is still
 * attached. onDestroyView detaches and recycles every bitmap that was shown.
 */
package com.evernote.ui.upsell;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evernote.Evernote;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.bubblefield.StretchScrollView;
import com.evernote.util.ImageLoaderHelper;
import com.obnevio.verse.R;

import java.lang.ref.WeakReference;

public abstract class AbstractUpsellFragment extends EvernoteFragment {

  protected static final Logger2 LOG = Logger2.forClass(AbstractUpsellFragment.class);

  private TextView titleView;
  private TextView subtitleView;
  private TextView appDescView;
  private ImageView mainImage;
  private LinearLayout screenshotsArea;

  protected View buttonAnchor;
  protected View downloadButton;

  /**
   * Reset to false in buildView each time a new view hierarchy is built.
   */
  protected boolean hasLoaded;

  /**
   * A null or empty title hides the title view through setTextOrHide rather than showing a blank
   * line.
   */
  public abstract String getTitle();
  protected abstract String getDescription();

  /**
   * Drawable resource ids decoded by loadImages: the main image goes into mainImage, then each
   * screenshot, in array order, into its own new ImageView.
   */
  protected abstract int getMainImageId();
  protected abstract int[] getScreenshotIds();

  /**
   * t is the new vertical scroll offset. Example: anchor top 800 and scroll to 1000 puts the
   * button at 1000 to 1000+height, so it stays pinned to the viewport top. Scrolling back to 500
   * lays it out once at 800; the getTop check stops it being laid out again on every later scroll
   * above the anchor.
   */
  StretchScrollView.ScrollChangedListener scrollListener = new StretchScrollView.ScrollChangedListener() {

    @Override
    public void onScrolled(int l, int t, int oldl, int oldt) {
      // The first scroll reveals the button that buildView hid.
      if (downloadButton.getVisibility() != View.VISIBLE) {
        downloadButton.setVisibility(View.VISIBLE);
      }

      final int buttonTop = buttonAnchor.getTop();
      final int leftPx = buttonAnchor.getLeft();

      // keep the button visible if the user scrolls down
      if (t >= buttonTop) {
        int rightPx = leftPx + downloadButton.getWidth();
        int botPx = t + downloadButton.getHeight();
        downloadButton.layout(leftPx, t, rightPx, botPx);
      } else if (downloadButton.getTop() != buttonTop) {
        t = buttonTop;
        int rightPx = leftPx + downloadButton.getWidth();
        int botPx = t + downloadButton.getHeight();
        downloadButton.layout(leftPx, t, rightPx, botPx);
      }
    }
  };

  /**
   * A null view is ignored. Null or empty text sets the view to GONE, so it takes no space in the
   * layout; for example, the subtitle, which buildView always passes null.
   */
  private void setTextOrHide(TextView view, String text) {
    if (view == null) {
      return;
    }

    if (TextUtils.isEmpty(text)) {
      view.setVisibility(View.GONE);
    } else {
      view.setText(text);
      view.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Width and height bounds are both the measured width of screenshotsArea, so every image must
   * fit in a square as wide as that area; before that area is measured the bound is 0.
   */
  protected void loadImages() {
    final int vPad = activity.getResources().getDimensionPixelSize(R.dimen.upsell_inline_img_vert_padding);
    final int hPad = activity.getResources().getDimensionPixelSize(R.dimen.upsell_inline_img_portrait_padding);

    // Margins of -1 turn off both margin steps in setImageMargins and the portrait width reduction
    // in doInBackground, so the main image keeps the full width.
    ImageAsyncTask t = new ImageAsyncTask(-1, -1, screenshotsArea.getMeasuredWidth(),
        screenshotsArea.getMeasuredWidth(), new WeakReference<View>(mainImage));
    t.execute(this.getMainImageId());

    for (int s : getScreenshotIds()) {
      // create new view
      final ImageView curView = new ImageView(activity);
      // With adjustViewBounds and the WRAP_CONTENT height set later, the view's height follows the
      // bitmap's aspect ratio.
      curView.setAdjustViewBounds(true);
      // add the view to the screenshot layout
      screenshotsArea.addView(curView);
      // start loading the image that goes into the view
      t = new ImageAsyncTask(vPad, hPad, screenshotsArea.getMeasuredWidth(),
          screenshotsArea.getMeasuredWidth(), new WeakReference<View>(curView));
      // The view is added before its task runs, so it already has LinearLayout params when
      // setImageMargins casts them.
      t.execute(s);
    }
  }

  /**
   * Sends the tracking event on every call, so each rebuild of the view counts as another show.
   */
  public View buildView(final LayoutInflater inflater, ViewGroup container) {

    EventTracker2.trackEvent("internal_android_show", "DesktopUpsellFragment", "UpsellShown", 0L);

    final StretchScrollView v = (StretchScrollView) inflater.inflate(R.layout.upsell, container, false);
    buttonAnchor = v.findViewById(R.id.button_anchor);
    titleView = (TextView) v.findViewById(R.id.upsell_title);
    screenshotsArea = (LinearLayout) v.findViewById(R.id.screenshots_area);
    subtitleView = (TextView) v.findViewById(R.id.subtitle);
    appDescView = (TextView) v.findViewById(R.id.app_desc);
    mainImage = (ImageView) v.findViewById(R.id.main_image);
    downloadButton = v.findViewById(R.id.download_button);

    TextView msgTitle = (TextView) v.findViewById(R.id.msg_title);
    TextView msgBody = (TextView) v.findViewById(R.id.msg_body);
    msgTitle.setText(((EvernoteFragmentActivity) activity).getString(R.string.upsell_almost_there));
    // Puts the three step strings on three separate lines of the message body.
    msgBody.setText(String.format("%1$s\n%2$s\n%3$s",
        ((EvernoteFragmentActivity) activity).getString(R.string.upsell_desktop_step1),
        ((EvernoteFragmentActivity) activity).getString(R.string.upsell_desktop_step2),
        ((EvernoteFragmentActivity) activity).getString(R.string.upsell_desktop_step3)));

    // render the dashed line in software
    View dashedLine = v.findViewById(R.id.dashed_line);
    // The check skips resetting the layer when the view is already software-rendered.
    if (dashedLine.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
      dashedLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    // place the subtitle below the main image
    final RelativeLayout.LayoutParams params
        = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
    // addRule edits the existing params in place; requestLayout makes the new rule take effect.
    params.addRule(RelativeLayout.BELOW, R.id.main_image);

    subtitleView.requestLayout();

    // hide the anchor and download button for now
    buttonAnchor.setVisibility(View.GONE);
    downloadButton.setVisibility(View.GONE);

    setTextOrHide(titleView, getTitle());
    setTextOrHide(subtitleView, null);
    setTextOrHide(appDescView, this.getDescription());

    hasLoaded = false;
    final GlobalLayoutListener globalListener = new GlobalLayoutListener(this);
    // The ViewTreeObserver notifies this listener after layout passes of this hierarchy.
    v.getViewTreeObserver().addOnGlobalLayoutListener(globalListener);

    return v;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    return buildView(inflater, container);
  }

  @Override
  public void onDestroyView() {
    recycleImageView2(mainImage);
    // Every child of screenshotsArea is cast to ImageView, which holds while loadImages is the
    // only code adding children.
    final int childCount = screenshotsArea.getChildCount();
    for (int i = 0; i < childCount; ++i) {
      recycleImageView2((ImageView) screenshotsArea.getChildAt(i));
    }
    super.onDestroyView();
  }

  /**
   * The bitmap is taken before the drawable is cleared, and the view is cleared before the recycle
   * so it never draws a recycled bitmap. Any exception, such as a drawable that is not a
   * BitmapDrawable or a null view, is logged and swallowed so the remaining views are still
   * cleaned up.
   */
  private void recycleImageView2(ImageView imageView) {
    try {
      if (imageView.getDrawable() != null) {
        Bitmap b = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        imageView.setImageDrawable(null);
        b.recycle();
      }
    } catch (Exception e1) {
      LOG.error("recycleImageView() Couldn't destroy image", e1);
    }
  }

  /**
   * Decodes one drawable resource per execute call and delivers it to the view behind targetView.
   * A margin below zero means that margin is not applied. The weak reference keeps a pending task
   * from holding on to the view.
   */
  class ImageAsyncTask extends AsyncTask<Integer, Void, Bitmap> {

    /**
     * Not final because doInBackground narrows it for portrait images.
     */
    int width;
    int height;
    final int topMargin;
    final int sideMargin;
    final WeakReference<View> targetView;

    public ImageAsyncTask(int topMargin, int sideMargin, int width, int height,
        WeakReference<View> targetView) {
      this.topMargin = topMargin;
      this.sideMargin = sideMargin;
      this.width = width;
      this.height = height;
      this.targetView = targetView;
    }

    /**
     * Forces full-width, wrap-height sizing, adds the top margin when it is zero or more, and adds
     * left and right margins only for portrait drawables. The drawable must already be set,
     * because its intrinsic size is read; onPostExecute sets it first.
     */
    private void setImageMargins(ImageView imageView) {
      ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

      if (topMargin >= 0) {
        if (layoutParams instanceof LinearLayout.LayoutParams) {
          ((LinearLayout.LayoutParams) layoutParams).topMargin = topMargin;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
          ((RelativeLayout.LayoutParams) layoutParams).topMargin = topMargin;
        }
      }

      if (sideMargin >= 0) {
        // only apply for portrait images
        if (imageView.getDrawable().getIntrinsicHeight() > imageView.getDrawable().getIntrinsicWidth()) {
          if (layoutParams instanceof LinearLayout.LayoutParams) {
            final LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams) layoutParams;
            pl.rightMargin = pl.leftMargin = sideMargin;
          } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            final RelativeLayout.LayoutParams pl = (RelativeLayout.LayoutParams) layoutParams;
            pl.rightMargin = pl.leftMargin = sideMargin;
          }
        }
      }
      // Setting the params again requests a new layout with the changed margins.
      imageView.setLayoutParams(layoutParams);
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
      // Returns null without decoding if the fragment has left its activity; onPostExecute then
      // does nothing.
      if (params == null || params.length == 0 || !isAttachedToActivity()) {
        return null;
      }
      final Resources resources = Evernote.getAppContext().getResources();

      // read only the image bounds
      final BitmapFactory.Options options = new BitmapFactory.Options();
      // With inJustDecodeBounds set, decodeResource only fills outWidth and outHeight and
      // allocates no pixels.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeResource(resources, params[0], options);

      // inset portrait images by the side padding
      if (this.sideMargin >= 0 && options.outHeight > options.outWidth) {
        // Example: width 1080 and padding 32px gives 1080 - 64 = 1016, so the scaled image fits
        // between the side margins that setImageMargins will add.
        width -= resources.getDimensionPixelSize(R.dimen.upsell_inline_img_portrait_padding) * 2;
      }

      // Decodes using the possibly reduced width and the unchanged height as bounds.
      Bitmap result = ImageLoaderHelper.decodeScaledBitmap(resources, params[0], width, height, true);
      return result;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
      // check for detach
      final Activity a = activity;
      // If any check fails, the decoded bitmap is never attached to a view.
      if (bitmap != null && targetView.get() != null && a != null && isAttachedToActivity()) {
        ImageView imageView = (ImageView) targetView.get();
        imageView.setImageDrawable(new BitmapDrawable(a.getResources(), bitmap));
        setImageMargins(imageView);
      }
    }
  }
}
