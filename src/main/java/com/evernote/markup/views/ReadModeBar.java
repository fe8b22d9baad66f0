/*
 * Read-mode title bar. Each constructor inflates the layout into this view and sends clicks from
 * the edit, edit-text and title views to the listener. Edit clicks request editing and title
 * clicks act as a back press, both on the listener cast to MarkupPDFActivity, so the listener must
 * be that activity. The listener is dropped on detach, so clicks do nothing after reattaching
 * until setListener is called again.
 */
package com.evernote.markup.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evernote.ui.markup.MarkupPDFActivity;
import com.obnevio.verse.R;

public class ReadModeBar extends FrameLayout implements View.OnClickListener {

    private View editView;
    private View editTextView;
    private TextView titleView;

    private ReadModeListener listener;

    public ReadModeBar(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        // Passing this as parent attaches the layout, so root is this view itself.
        final View root = inflater.inflate(R.layout.markup_save_edit_bar, this);
        editView = root.findViewById(R.id.edit);
        titleView = root.findViewById(R.id.title);
        editTextView = root.findViewById(R.id.edit_text);

        editView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        editTextView.setOnClickListener(this);
    }

    public ReadModeBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public ReadModeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }

        // Any click other than the two edit views, which here means the title, is handled as back.
        if (v != editView && v != editTextView) {
            ((MarkupPDFActivity)listener).onBackPressed();
        } else {
            ((MarkupPDFActivity)listener).onEditRequested();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener = null;
        }
    }

    public interface ReadModeListener {
    }

    public void setListener(ReadModeListener listener) {
        this.listener = listener;
    }

    /**
     * INVISIBLE, unlike GONE, keeps the space the edit views take in the layout.
     */
    public void setNotWritable() {
        editView.setVisibility(View.INVISIBLE);
        editTextView.setVisibility(View.INVISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setWriteable() {
        editView.setVisibility(View.VISIBLE);
        editTextView.setVisibility(View.VISIBLE);
    }
}
