/*
 * Binds the mention-list dialog layout to a MentionListViewModel and keeps an EditText and the
 * view model's query text LiveData in step in both directions. Setters and LiveData callbacks only
 * OR bits into dirtyFlags and request a rebind. executeBindings later takes the flags under the
 * lock and pushes the current query value into the EditText. Edits flow back through
 * textChangeListener, which a full rebind attaches to the EditText. Views without data bindings
 * are mapped by id to slots in the bindings array, so the base class receives them already typed.
 */
package com.obnevio.verse.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import com.obnevio.verse.R;

public class DialogMentionListLayoutBindingImpl extends DialogMentionListLayoutBinding  {

    /**
     * Maps each view id to its slot in the array built by mapBindings. Slots 0 and 1, the root
     * layout and the input field, are absent from this map.
     */
    @Nullable
    private static final SparseIntArray viewIndexMap;

    /**
     * Created once per binding and reused; it is attached to the input field only during a full
     * rebind.
     */
    private InverseBindingListener textChangeListener;

    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.iv_back, 2);
        viewIndexMap.put(R.id.tv_title, 3);
        viewIndexMap.put(R.id.member_list, 4);
        viewIndexMap.put(R.id.prompt_layout, 5);
        viewIndexMap.put(R.id.status_icon, 6);
        viewIndexMap.put(R.id.status_desc, 7);
        viewIndexMap.put(R.id.loading_progress, 8);
    }

    // 0x1: query text changed, 0x2: view model set, 0x4: full rebind including the text watcher
    private long dirtyFlags = -1L;

    public DialogMentionListLayoutBindingImpl(
            @NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // mapBindings walks root and collects 9 views into an array indexed by slot, which the
        // private constructor then casts into the base class fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIndexMap));
    }

    private DialogMentionListLayoutBindingImpl(DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Each slot must match the type it is cast to here, e.g. slot 8 is the progress bar and
        // slot 4 the member list.
        super(bindingComponent, root,

                (android.widget.EditText) bindings[1],
                (android.widget.ImageView) bindings[2],
                (android.widget.ProgressBar) bindings[8],
                (androidx.recyclerview.widget.RecyclerView) bindings[4],
                (android.widget.LinearLayout) bindings[5],
                (android.widget.TextView) bindings[7]);
        textChangeListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                // Writes the edited text back into the view model's query text
                java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputEditText);
                boolean viewModelQueryTextJavaLangObjectNull = false;
                com.obnevio.verse.editor.comment.viewmodel.MentionListViewModel viewModel = mViewModel;
                // When no view model is set, typing changes only the view and nothing is written
                // back.
                viewModelQueryTextJavaLangObjectNull = (viewModel) != (null);
                if (viewModelQueryTextJavaLangObjectNull) {
                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelQueryText = viewModel.getQueryText();
                    // A view model whose query text LiveData is null also drops the edit.
                    if ((viewModelQueryText) != (null)) {
                        viewModelQueryText.setValue((callbackArg_0));
                    }
                }
            }
        };
        // Clears the tags on the two views that carry bindings, then tags the root so the binding
        // can be found from it.
        this.inputEditText.setTag(null);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings also installs the text watcher.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x4 on its own triggers every branch in executeBindings,
            // because each test there includes 0x4 in its mask.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1 from before invalidateAll
            // runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is routed to setViewModel; any other id returns false, so the caller can tell it
        // was not handled.
        if (1 == variableId) {
            setViewModel((com.obnevio.verse.editor.comment.viewmodel.MentionListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable com.obnevio.verse.editor.comment.viewmodel.MentionListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding that the variable with id 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the query text LiveData registered in executeBindings; other ids
            // are ignored.
            case 0 :
                return onChangeViewModelQueryText(((androidx.lifecycle.MutableLiveData<java.lang.String>) object), fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelQueryText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelQueryText, int fieldId) {
        // A fieldId of 0 sets bit 0x1; any other fieldId returns false and leaves the flags
        // unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means changes that arrive while the
        // views update set fresh bits and schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelQueryTextJavaLangObjectNull = false;
        java.lang.String viewModelQueryTextGet = null;
        com.obnevio.verse.editor.comment.viewmodel.MentionListViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelQueryText = null;

        // The 0x7 mask means a new view model, a new query value or a full rebind all re-read the
        // LiveData.
        if ((dirtyFlags & 0x7L) != 0) {
            viewModelQueryTextJavaLangObjectNull = (viewModel) != (null);
            if (viewModelQueryTextJavaLangObjectNull) {
                viewModelQueryText = viewModel.getQueryText();
            }

            // Registration is redone on every pass; passing null when there is no view model drops
            // the old observation, so a replaced view model's LiveData is no longer followed.
            updateLiveDataRegistration(0, viewModelQueryText);

            // With no view model or no LiveData, viewModelQueryTextGet stays null and the input
            // field is given null text.
            if ((viewModelQueryText) != (null)) {
                viewModelQueryTextGet = viewModelQueryText.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputEditText, viewModelQueryTextGet);
        }
        // Only bit 0x4 attaches the watcher, so it is installed on the first pass and after
        // invalidateAll, not on every text change.
        if ((dirtyFlags & 0x4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textChangeListener);
        }
    }
}
