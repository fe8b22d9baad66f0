/*
 * Binds OcrImage entries to the rows of the recognition list. Each row shows either a progress
 * spinner or a recognized area, and within that area a text, failed or no-content view, chosen by
 * the image's type. The adapter keeps a private copy of the fragment's list, filled through
 * setImages, while its rows act on the shared OcrImage objects. A checkbox click flips an image's
 * selection and tells the fragment to update its select-all label. A tap on the recognized area
 * opens the detail screen for type 1, or retries type 2 through the fragment's presenter.
 */
package com.obnevio.ocr.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnevio.ocr.bean.OcrImage;
import com.obnevio.verse.R;

import engine.utils.ocr.presenter.OcrPresenter;

import java.util.ArrayList;
import java.util.List;

public class OcrListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Its contents are replaced as a whole by setImages. The elements are the same objects the
   * fragment holds.
   */
  private List<OcrImage> images = new ArrayList<>();

  private OcrIdentifyListFragment fragment;

  public OcrListAdapter(OcrIdentifyListFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Copies the references rather than keeping the caller's list, so the caller must call
   * notifyDataSetChanged after changing its own list, as the fragment does.
   */
  public void setImages(List<OcrImage> images) {
    this.images.clear();
    this.images.addAll(images);
  }

  @Override
  public int getItemCount() {
    return images != null && images.size() > 0 ? images.size() : 0;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof OcrItemHolder) {
      final OcrImage image = images.get(position);
      // Type 0, per the comment below, means not yet recognized. Types 1, 3 and 2 show the text,
      // the no-content view and the failed view, respectively.
      int type = image.getType();
      if (type == 0) {
        //如果没被识别过 展示加载中
        ((OcrItemHolder) holder).identifiedContainer.setVisibility(View.GONE);
        ((OcrItemHolder) holder).identifyingProgress.setVisibility(View.VISIBLE);
      } else {
        // Every bind of a row past type 0 calls this again, which keeps the fragment's buttons
        // enabled.
        fragment.enableButtons();
        ((OcrItemHolder) holder).identifiedContainer.setVisibility(View.VISIBLE);
        ((OcrItemHolder) holder).identifyingProgress.setVisibility(View.GONE);
        // A non-zero type other than 1, 2 or 3 leaves these three views as the recycled row last
        // had them.
        if (type == 1) {
          //    正常显示
          ((OcrItemHolder) holder).textView.setVisibility(View.VISIBLE);
          ((OcrItemHolder) holder).failedContainer.setVisibility(View.GONE);
          ((OcrItemHolder) holder).noContentContainer.setVisibility(View.GONE);
          ((OcrItemHolder) holder).textView.setEnabled(true);
        } else if (type == 3) {
          ((OcrItemHolder) holder).textView.setVisibility(View.GONE);
          ((OcrItemHolder) holder).failedContainer.setVisibility(View.GONE);
          ((OcrItemHolder) holder).noContentContainer.setVisibility(View.VISIBLE);
          ((OcrItemHolder) holder).textView.setEnabled(true);
        } else if (type == 2) {
          ((OcrItemHolder) holder).textView.setVisibility(View.GONE);
          ((OcrItemHolder) holder).failedContainer.setVisibility(View.VISIBLE);
          ((OcrItemHolder) holder).noContentContainer.setVisibility(View.GONE);
          ((OcrItemHolder) holder).textView.setEnabled(false);
        }
      }

      // The checkbox, thumbnail and text are set for every type, because recycled rows would
      // otherwise keep the previous image's values.
      int drawableId = image.isSelected() ? R.drawable.vd_ic_ocr_selected : R.drawable.vd_ic_ocr_unselect;
      ((OcrItemHolder) holder).selectCheckbox.setImageResource(drawableId);
      ((OcrItemHolder) holder).thumbnailView.setImageBitmap(image.getThumbnail());
      ((OcrItemHolder) holder).textView.setText(image.getText());
      if (image.getType() == 1) {
        ((OcrItemHolder) holder).identifiedContainer.setClickable(true);
      } else {
        ((OcrItemHolder) holder).identifiedContainer.setClickable(false);
      }
      ((OcrItemHolder) holder).selectCheckbox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Flips the selection on the shared OcrImage itself, so the fragment's save click sees
          // it without a list refresh. Only this row's icon is redrawn.
          image.setSelected((!image.isSelected()));
          int drawableId = image.isSelected() ? R.drawable.vd_ic_ocr_selected : R.drawable.vd_ic_ocr_unselect;
          ((OcrItemHolder) holder).selectCheckbox.setImageResource(drawableId);
          fragment.updateSelectAllButton();
        }
      });
      ((OcrItemHolder) holder).identifiedContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The type is read at click time, not at bind time. Type 2 is reset to 0 and rebound to
          // show the spinner before the presenter retries it, and the retry is skipped once the
          // presenter is gone.
          if (image.getType() == 1) {
            OcrIdentifyDetailActivity.start(fragment.activity, image, fragment.isFromNote(), true);
          } else if (image.getType() == 2) {
            image.setType(0);
            notifyItemChanged(position);
            OcrPresenter presenter = fragment.getPresenter();
            if (presenter != null) {
              presenter.retry(image);
            }
          }
        }
      });
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocr_identify_list_item, parent, false);
    return new OcrItemHolder(view);
  }

  /**
   * Holds a row's views, which are looked up once for each inflated row.
   */
  private class OcrItemHolder extends RecyclerView.ViewHolder {

    private ProgressBar identifyingProgress;

    private LinearLayout identifiedContainer;

    private LinearLayout failedContainer;

    private LinearLayout noContentContainer;

    private ImageView selectCheckbox;

    private ImageView thumbnailView;

    private TextView textView;

    public OcrItemHolder(@NonNull View itemView) {
      super(itemView);
      identifyingProgress = itemView.findViewById(R.id.ocr_item_identifying_container);
      identifiedContainer = itemView.findViewById(R.id.ocr_item_identified_container);
      failedContainer = itemView.findViewById(R.id.identify_failed_container);
      noContentContainer = itemView.findViewById(R.id.identify_no_content_container);
      selectCheckbox = itemView.findViewById(R.id.ocr_checkbox_select);
      thumbnailView = itemView.findViewById(R.id.ocr_img_thumbnail);
      textView = itemView.findViewById(R.id.ocr_text);
    }
  }
}
