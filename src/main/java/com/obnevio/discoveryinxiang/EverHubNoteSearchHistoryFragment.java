/*
 * Shows the saved search history and the popular tags under the search box. The tags come from
 * EverhubTagManager once, when the view is created, and each tag opens a topic list and logs an
 * event. The history is loaded from storage through FileSharingAppAdapter into a RecyclerView.
 * Tapping an entry forwards it to the host search activity, while deleting an entry or pressing
 * clear removes entries from both the list and storage. updateEmptyState is called after each
 * change to choose between the list, its header and the empty message.
 */
package com.obnevio.discoveryinxiang;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.PreferenceUtil;
import com.evernote.client.tracker.EventTracker;
import com.evernote.ui.phone.IntentUtil;
import com.obnevio.base.BaseFragment;
import com.obnevio.discoveryinxiang.model.PopTagList;
import com.obnevio.discoveryinxiang.model.TagInfo;
import com.obnevio.discoveryinxiang.ui.FlowLayout;
import com.obnevio.discoveryinxiang.ui.TagView;
import com.obnevio.discoveryinxiang.ui.adapter.EverhubSearchHistoryAdapter;
import com.obnevio.discoveryinxiang.util.FileSharingAppAdapter;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EverHubNoteSearchHistoryFragment extends BaseFragment {
  private View rootView;
  private TextView emptyHistoryView;
  private ImageView clearHistoryButton;
  private TextView popTagsTitleView;
  private RecyclerView historyRecyclerView;
  private FlowLayout popularTagsLayout;
  private View headerLayout;
  /**
   * The adapter reports a row's position and query text through these callbacks.
   */
  public interface SearchHistoryListener{
    public void onItemClick(int position,String key);
    public void onItemDelete(int position,String key);
  }
  private EverhubSearchHistoryAdapter historyAdapter;
  /**
   * Public, and replaced by the list loaded from storage in onCreateView.
   */
  public List<String> history = new ArrayList<>();

  /**
   * Without history, the header and list are hidden, and the empty message appears only if no
   * popular tags were added either. For example, no history and 3 tags shows just the tags.
   */
  private void updateEmptyState() {
    if(history == null || history.size() <=0){
      if(popularTagsLayout.getChildCount()==0){
        emptyHistoryView.setVisibility(View.VISIBLE);
      }else{
        emptyHistoryView.setVisibility(View.GONE);
      }
      headerLayout.setVisibility(View.GONE);
      historyRecyclerView.setVisibility(View.GONE);
    }else{
      emptyHistoryView.setVisibility(View.GONE);
      headerLayout.setVisibility(View.VISIBLE);
      historyRecyclerView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = LayoutInflater.from(getHostActivity()).inflate(
        R.layout.fragment_preview_search_history,
        container,
        false
    );
    emptyHistoryView = rootView.findViewById(R.id.tv_empty_history);
    emptyHistoryView.setVisibility(View.GONE);
    headerLayout = rootView.findViewById(R.id.ll_header_layout);
    headerLayout.setVisibility(View.GONE);
    clearHistoryButton = rootView.findViewById(R.id.iv_clear_history);
    clearHistoryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The in-memory list and the stored preference key are both cleared, so the history stays
        // empty after the screen is reopened.
        history.clear();
        historyAdapter.notifyDataSetChanged();
        updateEmptyState();
        PreferenceUtil.getPreferences(getHostActivity()).edit().remove("everhub_search_history").apply();
        EventTracker.trackEvent("discover", "search_page", "delete_history", null);
      }
    });
    historyRecyclerView = rootView.findViewById(R.id.recyclerview);
    historyRecyclerView.setVisibility(View.GONE);
    popularTagsLayout = rootView.findViewById(R.id.popular_tags);
    popTagsTitleView = rootView.findViewById(R.id.pop_tags_title);
    // One params object is shared by every tag view: 5dp margins above and below and 10dp on the
    // right.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    params.topMargin = params.bottomMargin = IntentUtil.dpToPx(getContext(), 5.0F);
    params.rightMargin = IntentUtil.dpToPx(getContext(), 10.0F);
    // The tag title is shown only when at least one tag exists.
    PopTagList popTagList = EverhubTagManager.getInstance().getPopTagList(null);
    if(popTagList!=null && popTagList.hotTagDetail!=null && popTagList.hotTagDetail.size()>0){
      for (int i = 0; i < popTagList.hotTagDetail.size(); i++) {
        // Final per iteration so that each click listener opens its own tag.
        final TagInfo tagInfo = popTagList.hotTagDetail.get(i);
        TagView tagView = new TagView(getContext());
        tagView.bindTag(tagInfo);
        tagView.setLayoutParams(params);
        popularTagsLayout.addView(tagView);
        tagView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            EverhubTopicListActivity.startTagList(v.getContext(), tagInfo.name);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("tag_name", tagInfo.name);
            EventTracker.trackEventWithParams("discover", "shitang_tag", "click_search_tag_hot", null, params);
          }
        });
      }
      popTagsTitleView.setVisibility(View.VISIBLE);
    }else{
      popTagsTitleView.setVisibility(View.GONE);
    }

    historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
    historyRecyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
    historyAdapter = new EverhubSearchHistoryAdapter(this);
    historyAdapter.setListener(new SearchHistoryListener() {
      @Override
      public void onItemClick(int position, String key) {
        // Ignored unless the host is the search activity.
        if(getHostActivity()!=null && getHostActivity() instanceof EverHubNoteSearchActivity){
          ((EverHubNoteSearchActivity) getHostActivity()).performSearch(key);
        }
      }

      @Override
      public void onItemDelete(int position, String key) {
        historyAdapter.notifyItemRemoved(position);
        // Rows after the deleted one are told their positions changed, so the positions they
        // report stay correct.
        if (position != history.size()) {
          historyAdapter.notifyItemRangeChanged(position, history.size() - position);
        }
        if(history!=null)
          history.remove(position);
        updateEmptyState();
        // Removes the same key from storage so that it does not come back on the next load.
        FileSharingAppAdapter.removeSearchHistory(getHostActivity(),key);
      }
    });
    historyRecyclerView.setAdapter(historyAdapter);
    history = FileSharingAppAdapter.loadSearchHistory(getHostActivity());
    // Runs after the tags were added, so the empty-state check sees the tag count.
    updateEmptyState();
    if(history.size()>0 && historyAdapter!=null){
      historyAdapter.notifyDataSetChanged();
    }
    return rootView;
  }


}
