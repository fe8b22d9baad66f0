/*
 * Shows promotions in a vertical RecyclerView and switches to an empty-state image and tip when
 * there are none. onCreate wires the views and starts PromotionLoadRunnable on a new thread. UI
 * changes go through mHandler, which runs on the main looper and reacts to message codes 1, 2 and
 * 3. The promotions list and context are static fields that the handler reads. onDestroy drops
 * pending messages and clears the static context.
 */
package com.evernote.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.ui.helper.PromotionAdapter;
import com.obnevio.verse.R;

import java.util.List;

public class PromotionListActivity extends BetterFragmentActivity implements PullToRefreshSupport {
    private static Context context;
    static List<com.evernote.data.promotion.Promotion> promotions;
    private PromotionAdapter adapter;
    private ImageView backButton;
    private ImageView emptyBackground;
    private TextView emptyTip;
    private LinearLayoutManager layoutManager;
    /**
     * what 1 builds a new adapter over the static promotions list and hides the empty state. 2
     * shows the empty state. 3 redraws the existing adapter and is ignored until one exists. Any
     * other code does nothing.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            int i = message.what;
            if (i != 1) {
                if (i == 2) {
                    PromotionListActivity.this.emptyBackground.setVisibility(0);
                    PromotionListActivity.this.emptyTip.setVisibility(0);
                } else if (i == 3 && PromotionListActivity.this.adapter != null) {
                    PromotionListActivity.this.adapter.notifyDataSetChanged();
                }
            } else {
                BetterFragmentActivity.LOGGER.error("PROMOTION Message received", null);
                PromotionListActivity.this.adapter = new PromotionAdapter(PromotionListActivity.promotions, PromotionListActivity.context);
                PromotionListActivity.this.recyclerView.setAdapter(PromotionListActivity.this.adapter);
                PromotionListActivity.this.emptyBackground.setVisibility(8);
                PromotionListActivity.this.emptyTip.setVisibility(8);
            }
        }
    };
    private RecyclerView recyclerView;

    @Override
    public boolean isPinLockable() {
        return false;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.promotion_list_layout);
        this.recyclerView = (RecyclerView) findViewById(R.id.promotion_recycler);
        // Keeps up to 1000 off-screen item views ready instead of returning them to the recycled
        // pool.
        this.recyclerView.setItemViewCacheSize(1000);
        this.emptyBackground = (ImageView) findViewById(R.id.no_promotion_background);
        this.emptyTip = (TextView) findViewById(R.id.no_promotion_tip);
        this.backButton = (ImageView) findViewById(R.id.promotion_image_back);
        this.backButton.setOnClickListener(new PromotionBackClickListener(this));
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Set before the loader thread starts, so an adapter built on message 1 has a context to
        // use.
        context = this;
        new Thread(new PromotionLoadRunnable(this)).start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Drops every queued message so none reaches this activity's views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // Clears the static reference only if a newer instance has not already replaced it.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }
}
