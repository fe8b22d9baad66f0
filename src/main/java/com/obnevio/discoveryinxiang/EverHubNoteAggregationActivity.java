/*
 * Shows one category's notes as a list that loads page by page, opened through start() with the
 * category id and a title. onCreate finds the views, attaches the listeners and sends the first
 * request through loadNotes. lastNoteGuid is the paging cursor: it is empty for the first page,
 * takes the guid of the last note after each page arrives, and goes out with every request.
 * isLoading lets only one request run at a time, and the callbacks compare the cursor they sent
 * with the current one so that a refresh made during a request is not lost. The activity is
 * registered on the event bus from onCreate until onDestroy so that note count events reach the
 * adapter.
 */
package com.obnevio.discoveryinxiang;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.ui.pinlock.LockableActivity;
import com.obnevio.login.AppGlobals;
import com.evernote.util.StringUtils2;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obnevio.discoveryinxiang.model.EverhubNoteCountEvent;
import com.obnevio.discoveryinxiang.model.NoteAggregationModel;
import com.obnevio.discoveryinxiang.ui.adapter.EverHubNoteAggregationAdapter;
import com.obnevio.rxbus.RxBus;
import com.obnevio.rxbus.RxBusSubscribe;
import com.obnevio.verse.R;

import lib.core.http.HttpManager;
import lib.core.http.callback.HttpCallback;

public class EverHubNoteAggregationActivity extends LockableActivity {

  private TextView titleView;
  private Group netErrorGroup;
  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView recyclerView;
  LinearLayoutManager layoutManager;
  EverHubNoteAggregationAdapter adapter;
  private RecyclerView.OnScrollListener scrollListener;
  /**
   * The extra keys "title_id" and "title_name" must match the ones onCreate reads back.
   */
  public static void start(Context context, int categoryId , String title){
    Intent intent = new Intent(context,EverHubNoteAggregationActivity.class);
    intent.putExtra("title_id",categoryId);
    intent.putExtra("title_name",title);
    context.startActivity(intent);
  }
  /**
   * Read from the intent in onCreate and sent as the category parameter of every request; it is 0
   * when the extra is absent.
   */
  private int categoryId;
  int extraIndex;
  int extraCount;
  /**
   * Paging cursor. Empty means the next response replaces the list, and any other value means it
   * is appended. Pull-to-refresh sets it back to "".
   */
  String lastNoteGuid = "";
  /**
   * Set when a request starts and cleared in both callbacks, so calls made from scroll, retry or
   * refresh in the meantime do nothing.
   */
  private boolean isLoading = false;

  final void loadNotes() {
    if (isLoading) {
      return;
    }
    isLoading = true;
    // Removing before adding keeps a single registration, and it puts the listener back after a
    // final page removed it.
    recyclerView.removeOnScrollListener(scrollListener);
    recyclerView.addOnScrollListener(scrollListener);

    swipeRefreshLayout.setRefreshing(true);
    // The cursor as sent. The callbacks compare it with lastNoteGuid to find out whether a refresh
    // reset the cursor while this request was running.
    final String requestedGuid = lastNoteGuid;
    String url = AppGlobals.accountManager().getAccount().getInfo().getServiceUrl() + "/third/discovery/client/restful/public/category/page";
    // If reading the token throws, the request still goes out with an empty token.
    String authToken = "";
    try {
      authToken = AppGlobals.accountManager().getAccount().getInfo().getAuthToken();
    } catch (Exception e){}
    // The token goes out both as a header and as a cookie, and pages hold 10 notes.
    HttpManager.getInstance().get().url(url).addHeader("auth",authToken).addHeader("with-clipper", "true").addHeader("Cookie", "auth=" + authToken)
        .addParam("lastBlogNoteGuid", lastNoteGuid).addParam("cateGoryId", String.valueOf(categoryId)).addParam("notePageSize", String.valueOf(10))
        .tag(EverHubNoteAggregationActivity.class)
        .execute(new HttpCallback() {
          @Override
          public void onFailure(int i, String s) {
            isLoading = false;
            // Example: a request for the page after "abc" is running when the user pulls to
            // refresh. The cursor becomes "" and that refresh's loadNotes returns early because a
            // load is running. This response then sees "abc" differ from "" and loads the first
            // page.
            if (!TextUtils.equals(requestedGuid, lastNoteGuid)) {
              loadNotes();
              return;
            }
            swipeRefreshLayout.setRefreshing(false);
            //error
            if(TextUtils.isEmpty(lastNoteGuid)){
              recyclerView.setVisibility(View.GONE);
              netErrorGroup.setVisibility(View.VISIBLE);
            }
          }
          @Override
          public void onSuccess(int i, String s) {
            if (!TextUtils.equals(requestedGuid, lastNoteGuid)) {
              isLoading = false;
              loadNotes();
              return;
            }
            NoteAggregationModel everhubClusterModel = null;
            try {
              everhubClusterModel = new Gson().fromJson(s, NoteAggregationModel.class);
            } catch (JsonParseException e) {
            }
            // A reply that can't be parsed, or that holds no notes, leaves the list and the cursor
            // as they are. Only the spinner and the loading flag are reset below.
            if (everhubClusterModel != null && everhubClusterModel.categoryNoteSnapshotReply != null && !everhubClusterModel.categoryNoteSnapshotReply.isEmpty()) {
              recyclerView.setVisibility(View.VISIBLE);
              netErrorGroup.setVisibility(View.GONE);
              // The title set from the intent is replaced by the server's category name when that
              // name is non-empty and differs from the trimmed text on screen.
              if(!StringUtils2.isEmpty(everhubClusterModel.categoryName) && !everhubClusterModel.categoryName.equals(titleView.getText().toString().trim())){
                titleView.setText(everhubClusterModel.categoryName);
              }
              // Without more notes the scroll listener is detached, so scrolling no longer
              // requests pages until the next loadNotes attaches it again.
              if (!everhubClusterModel.hasMoreNote) {
                recyclerView.removeOnScrollListener(scrollListener);
              }
              adapter.setBottomDescShown(everhubClusterModel.hasMoreNote);
              // Only the empty first-page cursor replaces the adapter's contents. Every later page
              // is appended.
              if(StringUtils2.isEmpty(lastNoteGuid)){
                adapter.setAggregation(everhubClusterModel);
              }else {
                adapter.appendModels(everhubClusterModel);
              }
              // The cursor moves to the last note's guid. If that last entry is null, the cursor
              // keeps its previous value.
              if(everhubClusterModel.categoryNoteSnapshotReply.size()-1 >=0 && everhubClusterModel.categoryNoteSnapshotReply.get(everhubClusterModel.categoryNoteSnapshotReply.size() - 1)!=null){
                lastNoteGuid = everhubClusterModel.categoryNoteSnapshotReply.get(everhubClusterModel.categoryNoteSnapshotReply.size() - 1).noteGuid;
              }
            }
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;
          }
        });
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Rebinds every row so that the items are drawn again for the new configuration.
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_preview_aggregation);
    // Defaults to 0 when there is no intent or no extra.
    categoryId = getIntent()!=null?getIntent().getIntExtra("title_id",0):0;

    titleView = findViewById(R.id.title);
    netErrorGroup =findViewById(R.id.net_error_layout);
    // An empty title is used when the extra is missing or empty.
    String titleName = getIntent()!=null && !StringUtils2.isEmpty(getIntent().getStringExtra("title_name"))?getIntent().getStringExtra("title_name"):"";
    titleView.setText(titleName);

    swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
    swipeRefreshLayout.setColorSchemeResources(R.color.pull_to_refresh);

    recyclerView = findViewById(R.id.recyclerview);
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    adapter =new EverHubNoteAggregationAdapter(layoutManager);
    recyclerView.setAdapter(adapter);
    findViewById(R.id.net_error_btn).setOnClickListener(new BalanceCallback(this));
    findViewById(R.id.back).setOnClickListener(new MenuItemClickListener(this));
    swipeRefreshLayout.setOnRefreshListener(new InputTypeHelper(this));
    // Kept in a field so that loadNotes can remove and re-add this same instance.
    scrollListener = new RichViewGroupFactory(this);
    recyclerView.addOnScrollListener(scrollListener);
    // The cursor is still "" here, so this first request fills the list.
    loadNotes();
    // Paired with the unregister call in onDestroy.
    RxBus.getDefault().register(this);

    EventTracker2.trackEvent("discover", "shitang", "show_notecategory", null);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    RxBus.getDefault().unregister(this);
  }

  @RxBusSubscribe
  @Keep
  public void refreshSavedCounts(EverhubNoteCountEvent event) {
    // The adapter is null only if an event arrives before onCreate has created it.
    if(adapter!=null){
      adapter.onNoteCountChanged(event);
    }
  }

  /** The retry button of the network error view: loads the page again. */
  private static class BalanceCallback implements View.OnClickListener {
    private final EverHubNoteAggregationActivity activity;

    BalanceCallback(EverHubNoteAggregationActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // Uses the current cursor, so a failed first page is requested again from the start.
      activity.loadNotes();
    }
  }

  /** The back button: closes the screen. */
  private static class MenuItemClickListener implements View.OnClickListener {
    private final EverHubNoteAggregationActivity activity;

    MenuItemClickListener(EverHubNoteAggregationActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.finish();
    }
  }

  /** Pull to refresh: loads the first page again. */
  private static class InputTypeHelper implements SwipeRefreshLayout.OnRefreshListener {
    private final EverHubNoteAggregationActivity activity;

    InputTypeHelper(EverHubNoteAggregationActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onRefresh() {
      // The cursor is cleared before the call. If a request is still running, loadNotes returns at
      // once and that request's callback notices the changed cursor and reloads from the first
      // page.
      activity.lastNoteGuid = "";
      activity.loadNotes();
    }
  }

  /** Loads the next page once the list is scrolled to its last item. */
  private static class RichViewGroupFactory extends RecyclerView.OnScrollListener {
    private final EverHubNoteAggregationActivity activity;

    RichViewGroupFactory(EverHubNoteAggregationActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      // Fires only on downward scrolls with the last item visible. With 11 items, position 10 on
      // screen triggers a load, and repeated calls during that load are dropped by isLoading.
      if (dy > 0 && activity.layoutManager.findLastVisibleItemPosition() >= activity.adapter.getItemCount() - 1) {
        activity.loadNotes();
      }
    }
  }
}
