/*
 * Keeps the "N." marker of numbered list items in step with their position. Each editing action is
 * passed to the bullet superclass and then followed by a renumbering pass over the whole parent.
 * renumberBullets hands each run of adjacent numbered items to renumberFrom, which counts items at
 * the run's indent level and recurses into deeper levels, so each nested run restarts at 1. The
 * saved-instance class parcels the shown number by parsing the marker text.
 */
package com.evernote.note.composer.richtext.Views;

import android.content.Context;
import android.os.Parcel;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import com.evernote.note.composer.richtext.EditorHelper;

/**
 * Numbered list item whose marker text is "N." and is rewritten from its position among
 * consecutive numbered siblings in the parent.
 */
public class NumBulletViewGroup extends BulletViewGroup {
    public NumBulletViewGroup(Context context, ViewGroup parent) {
        super(context, parent);
        // A new item shows "1." until a renumbering pass gives it its real position.
        setNumber(1);
    }

    /**
     * Walks the whole parent and renumbers each run of adjacent numbered items, restarting at 1
     * after any other block type. Every child is assumed to carry a RichTextBlock tag.
     */
    public static void renumberBullets(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = parent.getChildAt(i);
            if (v == null) {
                continue;
            }
            Object tag = v.getTag();
            if ("NumBulletViewGroup".equals(((RichTextBlock) tag).getViewType())) {
                // renumberFrom returns the index of the last item it handled, so the loop's
                // increment resumes just past that run and never numbers it twice.
                i = renumberFrom(parent, i);
            }
        }
    }

    /**
     * The first item's indent level becomes the reference. Items at the same level count up,
     * deeper items recurse as their own run from 1, and a shallower or non-numbered item ends the
     * run. Example with levels 0,0,1,1,0: the items get 1 and 2, the recursion gives 1 and 2 and
     * returns at the last item, and that level-0 item continues the outer count as 3.
     */
    private static int renumberFrom(ViewGroup parent, int start) {
        int startLevel = 0;
        int startCount = 0;

        int childCount = parent.getChildCount();
        int i, levCount = startCount;

        for (i = start; i < childCount; i++) {
            View v = parent.getChildAt(i);
            if (v == null) {
                continue;
            }
            Object tag = v.getTag();

            if (!"NumBulletViewGroup".equals(((RichTextBlock) tag).getViewType())) {
                // A non-numbered block ends the run, and the next run after it starts again at 1.
                return i - 1;
            }
            NumBulletViewGroup cur = (NumBulletViewGroup) tag;

            int curLevel = cur.indentLevel;

            if (i == start) {
                startLevel = curLevel;
            }

            if (curLevel > startLevel) {
                i = renumberFrom(parent, i);
            } else if (curLevel < startLevel) {
                // Hands the shallower item back to the caller. With levels 1,1,0 at the top,
                // renumberBullets starts the level-0 item again at 1.
                return i - 1;
            } else {

                levCount++;
                cur.setNumber(levCount);
            }
        }
        // Reached only when the run hits the end of the children, so i equals the child count and
        // every enclosing loop stops.
        return i;
    }

    @Override
    public RichTextBlock.ActionResult onDelete() {
        RichTextBlock.ActionResult actionResult = super.onDelete();
        // Renumbers only when the superclass reports that the deletion needs it.
        if (actionResult != null && actionResult.shouldRenumber) {
            renumberBullets(parent);
        }
        return actionResult;
    }

    @Override
    public RichTextBlock.ActionResult onEnter(BlockFactory blockFactory) {
        RichTextBlock.ActionResult r = super.onEnter(blockFactory);
        renumberBullets(parent);
        return r;
    }

    @Override
    public void decreaseIndent() {
        super.decreaseIndent();
        renumberBullets(parent);
    }

    @Override
    public void increaseIndent() {
        super.increaseIndent();
        renumberBullets(parent);
    }

    @Override
    public void setIndentLevel(int indentLevel) {
        super.setIndentLevel(indentLevel);
        renumberBullets(parent);
    }

    public void setNumber(int num) {
        miniTextView.setText(String.valueOf(num) + ".");
    }

    public void removeBulletAt(int index, boolean revertToCheckbox) {
        // Calls the superclass setter directly, skipping this class's override and its
        // unconditional renumbering, so renumbering happens only when the item is not reverting to
        // a checkbox.
        super.setIndentLevel(index);
        if (!revertToCheckbox) {
            renumberBullets(parent);
        }
    }

    @Override
    public RichTextBlock createBlock(Context context, ViewGroup parent, BlockFactory blockFactory, int position) {
        RichTextBlock bvg = super.createBlock(context, parent, blockFactory, position);
        // Renumbers this block's own parent, not the parent argument.
        renumberBullets(this.parent);
        return bvg;
    }

    @Override
    public RichTextBlock createBlockAt(Context context, ViewGroup parent, BlockFactory blockFactory) {
        RichTextBlock bvg = super.createBlockAt(context, parent, blockFactory);
        renumberBullets(this.parent);
        return bvg;
    }

    @Override
    public RVGSavedInstance saveInstanceState() {
        Spannable text = editText.getText();

        int number = 0;
        try {
            // Parses the number back out of the marker: "12." gives "12" before the dot, so 12.
            // Without a dot, substring(0, -1) throws and the saved number stays 0.
            String miniText = miniTextView.getText().toString().trim();
            int index = miniText.indexOf(".");
            number = Integer.parseInt(miniText.substring(0, index));
        } catch (Exception e) {
            // ignore, and include zero
        }

        return new NumBulletRVGSavedInstance(viewGroupId,
                rootLayout.hasFocus(),
                text.subSequence(0, text.length()),
                editText.getSelectionEnd(),
                indentLevel,
                number
        );
    }

    public static class NumBulletRVGSavedInstance extends BulletRVGSavedInstance {
        /**
         * Number shown when the state was saved, parcelled after all superclass fields.
         */
        public int mCounter;

        public static final Creator CREATOR = new Creator() {
            @Override
            public Object createFromParcel(Parcel parcel) {
                return new NumBulletRVGSavedInstance(parcel);
            }

            @Override
            public Object[] newArray(int size) {
                return new NumBulletRVGSavedInstance[size];
            }
        };

        public NumBulletRVGSavedInstance(long viewGroupId,
                                         boolean hasFocus,
                                         CharSequence text,
                                         int selectStart,
                                         int numTabs,
                                         int number) {
            super(viewGroupId, hasFocus, text, selectStart, numTabs);
            mViewType = "NumBulletViewGroup";
            mCounter = number;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            // Written last, so the parcel constructor must read it last, after super(parcel).
            parcel.writeInt(mCounter);
        }

        protected NumBulletRVGSavedInstance(Parcel parcel) {
            super(parcel);
            mCounter = parcel.readInt();
        }
    }

    @Override
    public void applyStyle(EditorHelper helper) {
        super.applyStyle(helper);
        helper.bulletButton.setActivated(false);
        helper.refreshState();
    }

    @Override
    public void onTextChanged(Spannable s) {
        super.onTextChanged(s);
        renumberBullets(parent);
    }

    @Override
    public String getViewType() {
        return "NumBulletViewGroup";
    }
}
