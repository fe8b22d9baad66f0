/*
 * Shows two tag sections: popular tags read once from EverhubTagManager, and a "more" section
 * loaded from the server 15 tags at a time. The refresh button fetches the next page, which
 * replaces the shown tags, and paging wraps to the first page after an empty reply. The cursor
 * moreTagsLastId is static, so it lasts across activity instances in the same process. Tapping any
 * tag opens EverhubTopicListActivity for its name and logs a click event.
 */
package com.obnevio.discoveryinxiang;

import com.obnevio.login.AppGlobals;
import shared.helpers.common.text.ErrorLogger;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.phone.IntentUtil;
import com.obnevio.discoveryinxiang.model.MoreTagList;
import com.obnevio.discoveryinxiang.model.PopTagList;
import com.obnevio.discoveryinxiang.model.TagInfo;
import com.obnevio.discoveryinxiang.ui.FlowLayout;
import com.obnevio.discoveryinxiang.ui.TagView;
import com.obnevio.verse.R;

import lib.core.http.HttpManager;
import lib.core.http.callback.HttpCallback;
import lib.core.http.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

public class EverhubTagsActivity extends EvernoteFragmentActivity {

    private FlowLayout popularTagsLayout, moreTagsLayout;
    private LinearLayout.LayoutParams tagLayoutParams;
    private RelativeLayout moreTagsTitleLayout;
    private ImageView refreshIcon;
    private TextView popTagsTitle;
    private MoreTagList moreTagList;
    /**
     * Static, so a newly opened activity resumes from the last cursor left in this process; 0
     * means the first page.
     */
    private static int moreTagsLastId;

    /**
     * Starts the activity, then logs a page-show event tagged with the given source.
     */
    public static void launch(Context context, String source) {
        Intent intent = new Intent(context, EverhubTagsActivity.class);
        context.startActivity(intent);
        Map<String, String> eventExtraProperties = new HashMap<>();
        eventExtraProperties.put("source", source);
        EventTracker2.trackEvent("discover", "shitang_tag", "show_tagpage", null, eventExtraProperties);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.everhub_tags);
        popularTagsLayout = (FlowLayout) findViewById(R.id.popular_tags);
        moreTagsLayout = findViewById(R.id.more_tags);
        moreTagsTitleLayout = findViewById(R.id.more_tags_title_layout);
        refreshIcon = findViewById(R.id.refresh_more_tags_icon);
        popTagsTitle = findViewById(R.id.pop_tags_title);
        findViewById(R.id.refresh_tags).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Spins the refresh icon one full turn over 500 ms, decelerating, while
                        // the next page loads.
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(refreshIcon, View.ROTATION, 0, 360);
                        objectAnimator.setDuration(500);
                        objectAnimator.setInterpolator(new DecelerateInterpolator());
                        objectAnimator.start();
                        loadMoreTags();
                        EventTracker2.trackEvent("discover", "shitang_tag", "click_tagpage_more_change", null);
                    }
                }
        );
        findViewById(R.id.back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );
        // A single params instance with 5 dp margins on every side, shared by every tag view in
        // both sections.
        tagLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int tableTagMRLB = IntentUtil.dpToPx(this, 5);
        tagLayoutParams.bottomMargin = tableTagMRLB;
        tagLayoutParams.topMargin = tableTagMRLB;
        tagLayoutParams.rightMargin = tableTagMRLB;
        tagLayoutParams.leftMargin = tableTagMRLB;
        // Read synchronously. If there are no popular tags, the title is hidden and the layout
        // stays empty.
        PopTagList popTagList = EverhubTagManager.getInstance().getPopTagList(null);
        if (popTagList != null && popTagList.hotTagDetail != null && popTagList.hotTagDetail.size() > 0) {
            for (int i = 0; i < popTagList.hotTagDetail.size(); i++) {
                TagView popTagView = new TagView(this);
                // Final per iteration so each click listener opens its own tag.
                final TagInfo tagInfo = popTagList.hotTagDetail.get(i);
                popTagView.bindTag(tagInfo);
                popTagView.setLayoutParams(tagLayoutParams);
                popularTagsLayout.addView(popTagView);
                popTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EverhubTopicListActivity.startTagList(v.getContext(), tagInfo.name);
                        Map<String, String> eventExtraProperties = new HashMap<>();
                        eventExtraProperties.put("tag_name", tagInfo.name);
                        EventTracker2.trackEvent("discover", "shitang_tag", "click_tagpage_hot", null, eventExtraProperties);
                    }
                });
            }
            popTagsTitle.setVisibility(View.VISIBLE);
        } else {
            popTagsTitle.setVisibility(View.GONE);
        }
        // moreTagList is still null in a new instance, so this first request uses the static
        // cursor unchanged.
        loadMoreTags();
    }

    private void loadMoreTags() {
        String host = AppGlobals.accountManager().getAccount().getInfo().getServiceUrl();
        // continue after the last tag of the previous page
        if (moreTagList != null && moreTagList.moreTagDetail != null && moreTagList.moreTagDetail.size() > 0) {
            // The cursor advances only from a non-empty shown page. After an empty reply
            // moreTagList is empty, so the value reset in onSuccess is kept.
            moreTagsLastId = ((TagInfo) ErrorLogger.getFromEnd(moreTagList.moreTagDetail, 1)).id;
        }
        GetRequest builder = HttpManager.getInstance().get();
        String url = host + "/third/discovery/client/restful/public/tag/more";
        builder.url(url);
        // Page size of 15.
        builder.addParam("pageSize", String.valueOf(10+5));
        builder.addParam("lastId", String.valueOf(moreTagsLastId));
        builder.execute(new HttpCallback() {
            @Override
            public void onFailure(int respCode, String respString) {
                ErrorLogger.logConcat("everhub_tags 请求异常：", respString, LOGGER, null);
                // On failure the whole "more" section is hidden.
                moreTagsTitleLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int respCode, String respString) {
                ErrorLogger.logConcat("everhub_tags 请求结束：", respString, LOGGER, null);
                Object parsed = new com.google.gson.Gson().fromJson(respString,
                        MoreTagList.class);
                moreTagList = com.google.gson.internal.Primitives.wrap(MoreTagList.class).cast(parsed);
                // Past the end of the list, paging restarts from the first page. An empty or
                // unparsable first page hides the whole section.
                if (moreTagList == null || moreTagList.moreTagDetail == null || moreTagList.moreTagDetail.size() == 0) {
                    // Example: the cursor is 42 and the reply is empty, so the cursor becomes 0
                    // and the first page is reloaded. If that page is also empty, the cursor is
                    // already 0, the section is hidden, and the recursion stops.
                    if (moreTagsLastId != 0) {
                        moreTagsLastId = 0;
                        loadMoreTags();
                    } else {
                        moreTagsTitleLayout.setVisibility(View.GONE);
                    }
                } else {
                    moreTagsTitleLayout.setVisibility(View.VISIBLE);
                    populateMoreTags(EverhubTagsActivity.this, moreTagList);
                }

            }
        });
    }

    /**
     * Static, so it reaches the views through the activity passed in. It clears the layout first,
     * so each page replaces the previous tags, and a null list returns early and leaves them in
     * place.
     */
    static void populateMoreTags(EverhubTagsActivity context, MoreTagList moreTagList) {
        if (moreTagList == null || moreTagList.moreTagDetail == null) return;
        context.moreTagsLayout.removeAllViews();
        for (int i = 0; i < moreTagList.moreTagDetail.size(); i++) {
            TagView moreTagView = new TagView(context);
            final TagInfo tagInfo = moreTagList.moreTagDetail.get(i);
            moreTagView.bindTag(tagInfo);
            moreTagView.setLayoutParams(context.tagLayoutParams);
            context.moreTagsLayout.addView(moreTagView);
            moreTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EverhubTopicListActivity.startTagList(v.getContext(), tagInfo.name);
                    Map<String, String> eventExtraProperties = new HashMap<>();
                    eventExtraProperties.put("tag_name", tagInfo.name);
                    // Logs the "more" section click, distinct from the popular-tag click event.
                    EventTracker2.trackEvent("discover", "shitang_tag", "click_tagpage_more", null, eventExtraProperties);
                }
            });
        }

    }

    @Override
    public boolean isPinLockable() {
        return false;
    }
}
