/*
 * Lists one user's published notes as an optional header row at position 0, then the notes, then a
 * footer row. The header exists only after setUserInfo has received a non-null user, and the
 * footer only while at least one note is held, so each position-to-index mapping subtracts one
 * when blogUser is set. appendNotes, clearNotes and setNotes change the notes list and send
 * matching RecyclerView notifications. The editable flag and reply permission are passed to each
 * note row and to the header, and exposure tracking runs through the base class via getFeedItem
 * and getTrackedViewType.
 */
package com.obnevio.discoveryinxiang.ui.adapter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.analytics.event.param.EventParamKey;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.share.ShareDialogFragment;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.util.ToastUtils;
import com.obnevio.discoveryinxiang.EverHubNoteAggregationActivity;
import com.obnevio.discoveryinxiang.EverHubNoteDetailWebActivity;
import com.obnevio.discoveryinxiang.model.BlogUser;
import com.obnevio.discoveryinxiang.model.NoteFeedsItem;
import com.obnevio.discoveryinxiang.model.SetReplyPermissionRequest;
import com.obnevio.discoveryinxiang.ui.item.HomePageHeaderHolder;
import com.obnevio.discoveryinxiang.ui.item.NoteActionListener;
import com.obnevio.discoveryinxiang.ui.item.NoteFeedsBtmDescHolder;
import com.obnevio.discoveryinxiang.ui.item.PublicNoteViewHolder;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicNoteAdapter extends NoteAdapterWithDisplayCompletelyTracer {

  /**
   * Passed to the footer row's loading display when it binds.
   */
  private boolean btmDescVisible;

  /**
   * Non-null means position 0 is the header; once set it is never cleared, because setUserInfo
   * ignores null.
   */
  private BlogUser blogUser;

  // 笔记本是否可编辑及设置
  private boolean editable;

  /**
   * Attached only when a header holder is created, so it must be set before the header row first
   * appears.
   */
  private HomePageHeaderHolder.ProxyClickListener headerListener;

  /**
   * Keeps the header from showing its empty state while a load is still running.
   */
  private boolean loading = false;

  private SetReplyPermissionRequest.Permission replyPermission;

  private List<NoteFeedsItem> notes = new ArrayList<>();

  @Override
  protected NoteFeedsItem getFeedItem(int position) {
    // The bounds check and the lookup both use the position with the header row subtracted.
    return getItemViewType(position) == 1 && (position - (blogUser == null ? 0 : 1) >= 0) && (notes.size() - 1 >= position - (blogUser == null ? 0 : 1)) ? notes.get(position - (blogUser == null ? 0 : 1)) : null;
  }

  @Override
  protected int getTrackedViewType() {
    return 1;
  }

  public PublicNoteAdapter(final LinearLayoutManager layoutManager) {
    super(layoutManager,
        // track 最顶部可见的笔记的展示事件
        new NoteExposureListener() {
          @Override
          public void onNoteExposed(final NoteFeedsItem item) {
            if(item.isWechatClipperType()){
              final Map<EventParamKey, String> map = new HashMap<>();
              map.put(EventParamKey.NOTE_ID, item.noteGuid);
              final Map<String, String> classificationMap = new HashMap<>();
              classificationMap.put("articletype", "clipper");
              classificationMap.put("articlefrom", "weixin");
              EventTracker2.trackEvent("discover", "homepage", "show_note", map, classificationMap);
            }else{
              ShareDialogFragment.trackShareEvent("discover", "homepage", "show_note", item.noteGuid);
            }
          }
        });
  }

  @Override
  public int getItemCount() {
    // Example: with a user and 3 notes there are 5 rows, with the header at 0, the notes at 1 to 3
    // and the footer at 4; with a user and no notes only the header remains.
    return (notes.size() == 0 ? 0 : notes.size() + 1) + ((blogUser == null) ? 0 : 1);
  }

  @Override
  public int getItemViewType(final int position) {
    // Position 0 is given the header type only when blogUser is set.
    if (position == 0 && blogUser != null) {
      return 0;
    }
    // The last row is the footer; this only holds when notes exist, which is the only case where
    // getItemCount counts a footer after the header.
    return position == getItemCount() - 1 ? 2 : 1;
  }

  public void appendNotes(final List<NoteFeedsItem> notes) {
    this.notes.addAll(notes);
    // start is the footer position after the append. start minus the new count is where the new
    // notes begin, right before the footer. The first notes also bring the footer, so it is
    // counted with them.
    int start = getItemCount() - 1;
    notifyItemRangeInserted(start - notes.size(), notes.size() + (this.notes.size() == notes.size() && !notes.isEmpty() ? 1 : 0));
  }

  public void clearNotes() {
    int oldSize = notes.size();
    notes.clear();
    if (oldSize == 0) {
      oldSize = 0;
    } else {
      // The extra row is the footer, which exists only while notes were present.
      oldSize += 1;
    }
    // The removed range starts after the header, so 3 notes under a header remove positions 1 to
    // 4.
    notifyItemRangeRemoved(blogUser == null ? 0 : 1, oldSize);
  }


  public boolean isBtmDescVisible() {
    return btmDescVisible;
  }

  public boolean isNoteListEmpty() {
    return notes.isEmpty();
  }

  @Override
  public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
    // 近最顶部可见的条目做展示track
    if (!displayCompleted) {
      // The position is shifted down by one before being handed to the base class's exposure
      // tracking.
      trackExposure(position-1, true);
    }
    if (holder instanceof PublicNoteViewHolder) {
      final PublicNoteViewHolder viewHolder = (PublicNoteViewHolder) holder;
      // Converts the adapter position to a notes index by skipping the header row.
      final NoteFeedsItem noteFeedsItem = notes.get(blogUser != null ? position - 1 : position);
      viewHolder.setListener(new NoteActionListener() {
        @Override
        public void onNoteClick(final View view, final String guid) {
          // Clipper notes open with their source URL and log clipper fields; the click event is
          // sent after the screen is started.
          if(noteFeedsItem.isWechatClipperType()){
            view.getContext().startActivity(
                    EverHubNoteDetailWebActivity.createClipperIntent(view.getContext(), guid, noteFeedsItem.clipperSourceUrl, 2));
            EventTracker2.trackEventWithParams("discover", "homepage", "click_note", "note_id=" + guid + ",articletype=clipper,articlefrom=weixin");
          }else {
            view.getContext().startActivity(EverHubNoteDetailWebActivity.createDetailIntent(view.getContext(),guid, 2));
            EventTracker2.trackEventWithParams("discover", "homepage", "click_note", "note_id=" + guid);
          }
        }

        @Override
        public void onCategoryClick(final View view, final int id, final String name) {
          // Opens the category from the values the row reports, not from fields of the note item.
          EverHubNoteAggregationActivity.start(view.getContext(), id, name);
          EventTracker2.trackEventWithParams("discover", "shitang", "click_notecategory", "categoryId=" + id + ",categoryName=" + name);
        }
      });
      // The runnable runs when the row asks to unpublish and shows a confirmation before anything
      // changes.
      viewHolder.bind(noteFeedsItem, editable, replyPermission, new Runnable() {
        @Override
        public void run() {
          // 删除
          new ENAlertDialogBuilder(viewHolder.itemView.getContext())
              .setMessage(R.string.unpublish_confirm_dialog_title)
              .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                  ToastUtils.show(R.string.unpublish_suc_toast);
                  // The note is removed by identity and the user's publish count is lowered so the
                  // header stays in step; a full refresh follows because both the header and the
                  // row positions change.
                  notes.remove(noteFeedsItem);
                  blogUser.publishCounter--;
                  notifyDataSetChanged();
                }
              })
              .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                  // On cancel, the swiped row is closed back so it does not stay open.
                  viewHolder.swipeView.close();
                  dialog.dismiss();
                }
              })
              .create().show();
        }
      });
    } else if (holder instanceof NoteFeedsBtmDescHolder) {
      ((NoteFeedsBtmDescHolder) holder).setLoading(btmDescVisible);
    } else if (holder instanceof HomePageHeaderHolder) {
      ((HomePageHeaderHolder) holder).bindUser(editable, blogUser, replyPermission, isNoteListEmpty() && !loading);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
    RecyclerView.ViewHolder holder = null;
    if (viewType == 0) {
      final HomePageHeaderHolder headerHolder = new HomePageHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_header, parent, false));
      headerHolder.setProxyListener(headerListener);
      holder = headerHolder;
    } else if (viewType == 1) {
      final PublicNoteViewHolder viewHolder = new PublicNoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.open_note_item, parent, false));
      // Author details are hidden because every row belongs to the user shown in the header.
      viewHolder.hideAuthor();
      holder = viewHolder;
    } else if (viewType == 2) {
      View btmDescView = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_feeds_btm_desc, parent, false);
      holder = new NoteFeedsBtmDescHolder(btmDescView);
    }
    return holder;
  }

  /**
   * Replaces the whole list and refreshes all rows, including the header and footer.
   */
  public void setNotes(List<NoteFeedsItem> noteFeedsItems) {
    notes.clear();
    notes.addAll(noteFeedsItems);
    notifyDataSetChanged();
  }


  public void setBtmDescVisible(final boolean btmDescVisible) {
    this.btmDescVisible = btmDescVisible;
    // Rebinds only the last row, which is the footer while notes exist.
    notifyItemChanged(getItemCount() - 1);
  }

  public void setUserInfo(final BlogUser user, final SetReplyPermissionRequest.Permission permission) {
    // A null user keeps the current header; the permission is always replaced, even with null.
    if (user != null) {
      this.blogUser = user;
    }
    this.replyPermission = permission;
    notifyDataSetChanged();
  }

  /**
   * No refresh is sent; rows pick up the new value when they next bind.
   */
  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public void setHeaderListener(final HomePageHeaderHolder.ProxyClickListener headerListener) {
    this.headerListener = headerListener;
  }

  /**
   * No refresh is sent; the header reads the flag on its next bind.
   */
  public void setLoading(final boolean loading) {
    this.loading = loading;
  }
}
