/*
 * Feeds the discover list with a banner row, then notes and card groups interleaved, then one
 * footer row that shows the loading state. addFeeds turns each NoteFeedsModel page into entries of
 * the flat items list, and getItemViewType maps each row to a type code (0 banner, 1 note, 2 card
 * group, 3 footer) that onCreateViewHolder and onBindViewHolder switch on. The footer is never
 * stored in items; getItemCount adds it whenever items is non-empty. Exposure tracking runs
 * through the base class, which uses getFeedItem and getTrackedViewType to find note rows and
 * reports each one to the listener passed in the constructor. resetBanner makes the next addFeeds
 * call start a fresh list.
 */
package com.obnevio.discoveryinxiang.ui.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.analytics.event.param.EventParamKey;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.share.ShareDialogFragment;
import com.evernote.util.DeviceUtil;
import com.obnevio.discoveryinxiang.EverHubFragment;
import com.obnevio.discoveryinxiang.EverHubNoteAggregationActivity;
import com.obnevio.discoveryinxiang.EverHubNoteDetailWebActivity;
import com.obnevio.discoveryinxiang.model.CardGroupInfo;
import com.obnevio.discoveryinxiang.model.NoteFeedsBannerInfo;
import com.obnevio.discoveryinxiang.model.NoteFeedsItem;
import com.obnevio.discoveryinxiang.model.NoteFeedsModel;
import com.obnevio.discoveryinxiang.model.RecyclerInfo;
import com.obnevio.discoveryinxiang.ui.item.CardGroupHolder;
import com.obnevio.discoveryinxiang.ui.item.NoteActionListener;
import com.obnevio.discoveryinxiang.ui.item.NoteFeedsBannerHolder;
import com.obnevio.discoveryinxiang.ui.item.NoteFeedsBtmDescHolder;
import com.obnevio.discoveryinxiang.ui.item.PublicNoteViewHolder;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现页面adapter
 */
public class NoteFeedsAdapter extends NoteAdapterWithDisplayCompletelyTracer {

  /**
   * Rows in display order, each tagged with its view type; the banner, when present, is always at
   * index 0 because it is added first after a clear.
   */
  private List<RecyclerInfo> items = new ArrayList<>();

  private boolean showBtmDesc = true;

  private boolean singleBanner = false;

  /**
   * Keeps the banner to one row across pages; only resetBanner sets it back to false.
   */
  private boolean bannerAdded = false;

  /**
   * When true, the next addFeeds clears items before adding, so a reload replaces the list instead
   * of appending to it.
   */
  private boolean firstLoad = true;

  /**
   * Running count of notes added so far, used to give each note a position number that continues
   * across pages.
   */
  private int showIndexOffset;

  @Override
  protected NoteFeedsItem getFeedItem(int position) {
    // Only note rows (type 1) yield an item; the banner, card groups and the footer position
    // (equal to items.size()) return null, so they are never reported as note exposures.
    return position < items.size() && items.get(position).type == 1 ? (NoteFeedsItem) items.get(position).data : null;
  }

  @Override
  protected int getTrackedViewType() {
    return 1;
  }

  public NoteFeedsAdapter(final LinearLayoutManager layoutManager) {
    // Clipper notes are logged with article type and source fields, and all other notes go through
    // the share event helper; both use the same show_note event name.
    super(layoutManager,
        // track 最顶部可见的笔记的展示事件
        new NoteExposureListener() {
          @Override
          public void onNoteExposed(final NoteFeedsItem item) {
            if (item.isWechatClipperType()) {
              final Map<EventParamKey, String> map = new HashMap<>();
              map.put(EventParamKey.NOTE_ID, item.noteGuid);
              final Map<String, String> classificationMap = new HashMap<>();
              classificationMap.put("articletype", "clipper");
              classificationMap.put("articlefrom", "weixin");
              EventTracker2.trackEvent("discover", "shitang", "show_note", map, classificationMap);
            } else {
              ShareDialogFragment.trackShareEvent("discover", "shitang", "show_note", item.noteGuid);
            }
          }
        });
  }

  @Override
  public int getItemCount() {
    // One extra row for the footer, but only when there is content, so an empty feed shows nothing
    // at all.
    return items.size() + (items.size() == 0 ? 0 : 1);
  }

  @Override
  public int getItemViewType(final int position) {
    if (position < items.size()) {
      return items.get(position).type;
    }
    // Any position past items is the footer, which getItemCount appends at the very end.
    return 3;
  }

  /**
   * With add2Top, the new page is placed right after the banner and ahead of older rows; otherwise
   * it is appended after them.
   */
  public void addFeeds(final boolean add2Top, final NoteFeedsModel model) {
    if (firstLoad) {
      firstLoad = false;
      items.clear();
    }
    // 还没有添加banner时，先添加banner
    if (!bannerAdded) {
      final RecyclerInfo bannerInfo = new RecyclerInfo();
      bannerInfo.type = 0;
      bannerInfo.data = model.banner;
      items.add(bannerInfo);
      bannerAdded = true;
    }
    // temp indexes into noteItems, cardIndex into cardGroupInfos, and index is the next insert
    // slot for add2Top, starting at 1 to stay below the banner.
    int temp = 0;
    int cardIndex = 0;
    int index = 1;
    final List<NoteFeedsItem> noteItems = model.blogNote;
    final List<CardGroupInfo> cardGroupInfos = model.cardHolder;
    // 每添加 cardHolderInterval 条笔记后插入一个卡片组
    for (int c = (noteItems == null ? 0 : noteItems.size()) + (cardGroupInfos == null ? 0 : cardGroupInfos.size()); c > 0; ) {
      // Example with an interval of 3, 7 notes and 2 cards: c starts at 9, and the rounds add n1
      // n2 n3 card1, then n4 n5 n6 card2, then n7, and c reaches 0.
      int interval = EverHubFragment.cardHolderInterval;
      for (; interval-- > 0 && noteItems != null && temp < noteItems.size(); ) {
        final RecyclerInfo info = new RecyclerInfo();
        info.type = 1;
        // temp is incremented before showIndex is set, so numbers are 1-based; with
        // showIndexOffset 20 the first note of this page gets 21.
        info.data = noteItems.get(temp++);
        ((NoteFeedsItem) info.data).showIndex = showIndexOffset + temp;
        Log.d("show_showIndex", "" + ((NoteFeedsItem) info.data).showIndex);
        // index is advanced after each insert, so the batch keeps its own order instead of being
        // reversed.
        if (add2Top) {
          items.add(index++, info);
        } else {
          items.add(info);
        }
        --c;
      }
      if (cardGroupInfos != null && cardIndex < cardGroupInfos.size()) {
        final RecyclerInfo info = new RecyclerInfo();
        info.type = 2;
        info.data = cardGroupInfos.get(cardIndex++);
        if (add2Top) {
          items.add(index++, info);
        } else {
          items.add(info);
        }
        --c;
      }
    }
    // Advances by notes only; card groups do not take a show number.
    showIndexOffset+=temp;
    notifyDataSetChanged();
  }

  public int getBannerCount() {
    // Reads the banner list only if row 0 is really a banner row; a null list counts as zero
    // banners.
    if (items.size() > 0 && items.get(0).type == 0) {
      return items.get(0).data == null ? 0 : ((List<NoteFeedsBannerInfo>) items.get(0).data).size();
    } else {
      return 0;
    }
  }

  /**
   * Does not touch items directly; the clear and the re-added banner happen on the next addFeeds
   * call.
   */
  public void resetBanner() {
    bannerAdded = false;
    firstLoad = true;
  }

  public void setShowBtmDesc(final boolean showBtmDesc) {
    this.showBtmDesc = showBtmDesc;
    // Rebinds only the footer, which reads showBtmDesc in onBindViewHolder.
    notifyItemChanged(getItemCount() - 1);
  }

  /**
   * 设置列表头部是否只有单图
   */
  public void setSingleBanner(final boolean isSingle) {
    singleBanner = isSingle;
  }

  @Override
  public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
    if (!displayCompleted) {
      // The position is shifted down by one before being handed to the base class's exposure
      // tracking.
      trackExposure(position - 1, true);
    }
    if (position < items.size()) {
      Object data = items.get(position).data;
      if (holder instanceof NoteFeedsBannerHolder) {
        final List<NoteFeedsBannerInfo> infoList = (List<NoteFeedsBannerInfo>) data;
        final NoteFeedsBannerHolder feedsBannerHolder = (NoteFeedsBannerHolder) holder;
        // A new banner adapter is built on every bind, so it always reflects the current banner
        // list rather than one held from an earlier bind.
        final NoteFeedsBannerAdapter adapter = new NoteFeedsBannerAdapter();
        if (null != infoList) {
          // 判断是否只有一个图片
          if (infoList.size() < 2) {
            singleBanner = true;
            feedsBannerHolder.indicator.setVisibility(View.GONE);
          } else {
            singleBanner = false;
            feedsBannerHolder.indicator.setVisibility(View.VISIBLE);
          }
          adapter.setBanners(infoList, singleBanner);
          // 分页指示器
          feedsBannerHolder.indicator.updateDots(infoList.size(), 0);
        }
        // Must be set before setAdapter, since the banner adapter reads the flag when it creates
        // its holders; with a null list singleBanner keeps its last value.
        adapter.setShowDots(singleBanner);
        feedsBannerHolder.bannerRecycler.setAdapter(adapter);
        feedsBannerHolder.bannerRecycler.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), RecyclerView.HORIZONTAL, false));

      } else if (holder instanceof PublicNoteViewHolder) {
        NoteFeedsItem feedsItem = (NoteFeedsItem) data;
        final PublicNoteViewHolder viewHolder = (PublicNoteViewHolder) holder;
        viewHolder.setListener(new NoteActionListener() {
          @Override
          public void onNoteClick(final View view, final String guid) {
            Map<String, String> classificationMap = new HashMap<>();
            // Clipper notes open with their source URL, and the click event records the same
            // clipper fields as the exposure event plus the note's show number.
            if(feedsItem.isWechatClipperType()){
              view.getContext().startActivity(
                      EverHubNoteDetailWebActivity.createClipperIntent(view.getContext(), guid, feedsItem.clipperSourceUrl, 1));
              classificationMap.put("articletype", "clipper");
              classificationMap.put("articlefrom", "weixin");
            }else{
              view.getContext().startActivity(EverHubNoteDetailWebActivity.createDetailIntent(view.getContext(), guid, 1));
            }
            classificationMap.put("note_id", guid);
            classificationMap.put("showIndex", String.valueOf(feedsItem.showIndex));
            EventTracker2.trackEvent("discover", "shitang", "click_note", null, classificationMap);
          }

          @Override
          public void onCategoryClick(final View view, final int id, final String name) {
            EverHubNoteAggregationActivity.start(view.getContext(), feedsItem.discoveryCategoryId, feedsItem.discoveryCategory);
            final HashMap<String, String> categoryMap = new HashMap<>();
            categoryMap.put("categoryId", feedsItem.discoveryCategoryId + "");
            categoryMap.put("categoryName", feedsItem.discoveryCategory);
            EventTracker2.trackEvent("discover", "shitang", "click_notecategory", null, categoryMap);
          }
        });
        viewHolder.bind(feedsItem, false, null, null);
      } else if (holder instanceof CardGroupHolder) {
        // The card group's position is passed to the holder relative to the rows below the banner,
        // so the first card group after three notes gets 4 rather than 5.
        int p = position;
        // 减去banner的偏移量
        if (items.size() > 0 && items.get(0).type == 0) {
          p = p - 1;
        }
        final CardGroupInfo info = (CardGroupInfo) data;
        if(info!=null) {
          ((CardGroupHolder) holder).bind(info, p);
          Map<EventParamKey, String> eventMAp = new HashMap<>();
          eventMAp.put(EventParamKey.NOTE_ID, String.valueOf(info.CardHolderId));
          EventTracker2.trackEvent("discover", "shitang", "show_cardgroup", eventMAp);
        }
      }

    } else if (holder instanceof NoteFeedsBtmDescHolder) {
      ((NoteFeedsBtmDescHolder) holder).setLoading(showBtmDesc);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
    // An unknown type leaves holder null; only the four codes from getItemViewType occur.
    RecyclerView.ViewHolder holder = null;
    if (viewType == 0) {
      View view = LayoutInflater.from(parent.getContext()).inflate(
              (DeviceUtil.isTablet() ? R.layout.note_feeds_banner_item_tablet : R.layout.note_feeds_banner_item), parent, false);
      holder = new NoteFeedsBannerHolder(view);
    } else if (viewType == 1) {
      PublicNoteViewHolder viewHolder = new PublicNoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.open_note_item, parent, false));
      viewHolder.hideDiscovery();
      holder = viewHolder;
    } else if (viewType == 2) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_group_layout, parent, false);
      holder = new CardGroupHolder(view);
    } else if (viewType == 3) {
      View btmDescView = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_feeds_btm_desc, parent, false);
      holder = new NoteFeedsBtmDescHolder(btmDescView);
    }
    return holder;
  }

}
