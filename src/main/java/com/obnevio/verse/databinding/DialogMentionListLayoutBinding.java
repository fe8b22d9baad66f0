/*
 * Declares the data-binding class for the mention list dialog: typed references to the text input,
 * clear icon, empty-state views, loading bar and mention list, plus a bindable
 * MentionListViewModel. inflate hands the work to ViewDataBinding.inflateInternal, which builds
 * the concrete subclass. setViewModel is left for that subclass to implement.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnevio.verse.R;
import com.obnevio.verse.editor.comment.viewmodel.MentionListViewModel;

public abstract class DialogMentionListLayoutBinding extends ViewDataBinding {

    @NonNull
    public final ImageView clearIcon;

    @NonNull
    public final EditText inputEditText;

    @NonNull
    public final LinearLayout emptyLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final RecyclerView mentionList;

    /**
     * Read by getViewModel; it stays null until something assigns it.
     */
    @Bindable
    protected MentionListViewModel mViewModel;

    public abstract void setViewModel(@Nullable MentionListViewModel mentionListViewModel);

    @Nullable
    public MentionListViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Arguments arrive in a different order from the field declarations (editText, imageView,
     * progressBar, recyclerView, linearLayout, textView), and the 1 passed to the superclass is
     * its local field count.
     */
    protected DialogMentionListLayoutBinding(Object obj, View view, EditText editText, ImageView imageView, ProgressBar progressBar, RecyclerView recyclerView, LinearLayout linearLayout, TextView textView) {
        super(obj, view, 1);
        this.inputEditText = editText;
        this.clearIcon = imageView;
        this.loadingBar = progressBar;
        this.mentionList = recyclerView;
        this.emptyLayout = linearLayout;
        this.emptyText = textView;
    }

    @NonNull
    public static DialogMentionListLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // inflateInternal is called with a null parent, attachToRoot false and the default binding
        // component, and its ViewDataBinding result is cast to this type.
        return (DialogMentionListLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.dialog_mention_list_layout, null, false, DataBindingUtil.getDefaultComponent());
    }
}
