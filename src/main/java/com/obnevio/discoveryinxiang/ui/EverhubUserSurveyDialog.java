/*
 * Inline dialog view that shows the configured tags-of-interest options in a grid, lets the user
 * toggle any of them, and sends the selection to the current account's service. initViews inflates
 * the layout, wires the grid and both buttons, then applies the current orientation;
 * applyOrientation is public so a caller can reapply it later to switch between two and four
 * columns. NoteTagAdapter owns the selected-tag list, which the confirm handler reads both when it
 * builds the request body and when the response arrives. Both buttons dismiss by removing this
 * view from its parent, and a RefreshListener is told to refresh after a successful upload that
 * carried at least one tag.
 */
package com.obnevio.discoveryinxiang.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.phone.IntentUtil;
import com.obnevio.login.AppGlobals;
import com.obnevio.discoveryinxiang.MessageCard;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shared.helpers.common.text.ErrorLogger;
import app.http.RequestManager;
import lib.common.http.callback.ResponseCallback;

/**
 * 用户选取感兴趣话题弹窗
 */
public class EverhubUserSurveyDialog extends ConstraintLayout {

    protected static final Logger2 LOG = Logger2.forClass(EverhubUserSurveyDialog.class);
    private TextView titleView, confirmButton, cancelButton;
    private RecyclerView tagsRecyclerView;
    private NoteTagAdapter tagAdapter;
    private LinearLayout bottomPanel;
    private GridLayoutManager gridLayoutManager;
    /**
     * Notified only after a successful upload with a non-empty selection; null means nobody is
     * told.
     */
    private RefreshListener dialogClickListener;

    public EverhubUserSurveyDialog(@NonNull Context context) {
        super(context);
        initViews();
    }

    public EverhubUserSurveyDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EverhubUserSurveyDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor funnels into this method, so the views, adapter and listeners exist
     * however the view is built. The inflate call attaches the layout to this view, which is why
     * the findViewById calls work right after it.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.everhub_user_survey_dialog, this);
        titleView = findViewById(R.id.title);
        tagsRecyclerView = findViewById(R.id.note_tags);
        confirmButton = findViewById(R.id.confirm);
        cancelButton = findViewById(R.id.cancel);
        bottomPanel = findViewById(R.id.btm_panel);
        // Starts at two columns; the applyOrientation call at the end of this method sets the span
        // count for the real orientation.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        tagsRecyclerView.setLayoutManager(gridLayoutManager);
        tagAdapter = new NoteTagAdapter();
        tagsRecyclerView.setAdapter(tagAdapter);
        // Adds 10 dp above and below every tag cell, while left and right stay at the zero set by
        // the super call.
        tagsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int y = IntentUtil.dpToPx(getContext(), 10.0F);
                outRect.top = y;
                outRect.bottom = y;
            }
        });


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Falls back to an empty auth header when any step of the account lookup throws,
                // so the request is still sent.
                String authToken = "";
                try {
                    authToken = AppGlobals.accountManager().getAccount().getInfo().getAuthToken();
                } catch (Exception ignore) {
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    // The body is {"tag": [...]} with the selected strings in the order they were
                    // picked; an empty selection sends an empty array.
                    JSONArray jsonArray = new JSONArray();
                    for (String list : tagAdapter.getSelectedTags()) {
                        jsonArray.put(list);
                    }
                    jsonObject.put("tag", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Sends the JSON body, with the token in an "auth" header, to the current
                // account's service URL plus a fixed tags-of-interest path.
                RequestManager.getInstance().createUploader().setBody(jsonObject)
                        .addHeader("auth", authToken)
                        .setUrl(AppGlobals.accountManager().getAccount().getInfo().getServiceUrl() + "/third/discovery/client/restful/public/blog-user/tags-of-interest")
                        .execute(new ResponseCallback() {
                            @Override
                            public void onFailure(int i, String s) {
                                // A failure is only logged, and no refresh is requested.
                                ErrorLogger.logMessage("everhub user tags : onFailure ", s, LOG, null);
                            }

                            @Override
                            public void onSuccess(int i, String s) {
                                ErrorLogger.logMessage("everhub user tags : onSuccess ", s, LOG, null);
                                // The selection is read again here, so a refresh is requested only
                                // when at least one tag was chosen.
                                if (dialogClickListener != null && !tagAdapter.getSelectedTags().isEmpty()) {
                                    dialogClickListener.onRefresh();
                                }
                            }
                        });
                ((ViewGroup) getParent()).removeView(EverhubUserSurveyDialog.this);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(EverhubUserSurveyDialog.this);
            }
        });
        // Lays out for the orientation in effect at construction; any later change needs an
        // explicit applyOrientation call.
        applyOrientation(getResources().getConfiguration().orientation);
    }

    /**
     * Portrait uses 2 columns, ties the title's right edge to the tag list, and sets a 38 dp title
     * margin and a 70 dp bottom panel. Landscape uses 4 columns, frees the title's right edge, and
     * sets 15 dp margins and a 90 dp bottom panel. Any other orientation value leaves spans and
     * margins as they were.
     */
    public void applyOrientation(int orientation) {
        ConstraintLayout.LayoutParams titleParam = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        ConstraintLayout.LayoutParams tagListParam = (ConstraintLayout.LayoutParams) tagsRecyclerView.getLayoutParams();
        ConstraintLayout.LayoutParams bottomParam = (ConstraintLayout.LayoutParams) bottomPanel.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridLayoutManager.setSpanCount(2);
            // 2列对齐
            titleParam.rightToRight = tagsRecyclerView.getId();
            titleParam.topMargin = IntentUtil.dpToPx(getContext(), 38.0F);
            tagListParam.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            tagListParam.topMargin = IntentUtil.dpToPx(getContext(), 23.0F);
            bottomParam.height = IntentUtil.dpToPx(getContext(), 70.0F);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridLayoutManager.setSpanCount(4);
            titleParam.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            titleParam.topMargin = IntentUtil.dpToPx(getContext(), 15.0F);
            tagListParam.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            tagListParam.topMargin = IntentUtil.dpToPx(getContext(), 15.0F);
            bottomParam.height = IntentUtil.dpToPx(getContext(), 90.0F);
        }
        titleView.setLayoutParams(titleParam);
        tagsRecyclerView.setLayoutParams(tagListParam);
    }

    /**
     * Replaces any earlier listener; passing null turns refresh callbacks off.
     */
    public void setOnDialogClickListener(RefreshListener listener) {
        dialogClickListener = listener;
    }

    public interface RefreshListener {
        void onRefresh();
    }


    /**
     * Shows tag strings from the message-card config, read once when the adapter is created, and
     * tracks which of them the user has picked.
     */
    public static class NoteTagAdapter extends RecyclerView.Adapter {
        /**
         * Selected tags in click order with no duplicates, handed out by reference through
         * getSelectedTags.
         */
        private List<String> selectedTags = new ArrayList<>();
        private List<String> tagOptions;

        /**
         * Returns the live list, so a caller holding it sees later toggles.
         */
        public List<String> getSelectedTags() {
            return selectedTags;
        }

        public NoteTagAdapter() {
            tagOptions = MessageCard.getInstance().getConfig().tagOfInterestOption;
        }

        @Override
        public int getItemCount() {
            // A null option list gives an empty grid instead of an error.
            return tagOptions == null ? 0 : tagOptions.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // A null list or a position past the end leaves the holder as it was.
            if (tagOptions == null || position >= tagOptions.size()) {
                return;
            }
            NoteTagHolder tagHolder = ((NoteTagHolder) holder);
            tagHolder.tagView.setText(tagOptions.get(position));
            tagHolder.tagView.setSelected(selectedTags.contains(tagOptions.get(position)));
            tagHolder.tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view's selected state decides whether to add or remove; contains() keeps
                    // duplicates out. Binding resets the selected state from the selected tags.
                    if (tagHolder.tagView.isSelected()) {
                        selectedTags.remove(tagOptions.get(position));
                    } else if (!selectedTags.contains(tagOptions.get(position))) {
                        selectedTags.add(tagOptions.get(position));
                    }
                    // Flips the view after the list is updated, so the view and the list stay in
                    // agreement after each tap.
                    tagHolder.tagView.setSelected(!tagHolder.tagView.isSelected());
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NoteTagHolder(ErrorLogger.inflate(parent, R.layout.note_tag_item, null, false));
        }
    }

    /**
     * Holds the single text view of a tag cell, looked up once per holder.
     */
    public static class NoteTagHolder extends RecyclerView.ViewHolder {
        public TextView tagView;

        public NoteTagHolder(@NonNull View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.note_tag);
        }
    }
}
