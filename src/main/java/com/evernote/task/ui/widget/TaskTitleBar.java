/*
 * Inflates the task_title_bar layout into this ConstraintLayout and exposes setters for each
 * region of the bar. These cover a left icon, a title that can carry a trailing drawable and a
 * click handler, and a reminder badge with a count. The right side is switched by
 * setRightMenuState between a single menu icon, a list of three icons reporting to a MenuListener,
 * or neither. Each setter that hides a view also clears its click listener, so hidden views keep
 * no callbacks.
 */
package com.evernote.task.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evernote.util.StringUtils2;
import com.obnevio.verse.R;

/**
 * @ClassName TaskTitleBar
 */
public class TaskTitleBar extends ConstraintLayout {

    /**
     * Looked up once in the constructor; every setter assumes the inflated layout contains these
     * ids.
     */
    private LinearLayout menuList;
    private ImageView leftIcon, menuIcon, firstIcon, secondIcon, thirdIcon, reminderIcon;
    private TextView titleView, reminderNum;

    public TaskTitleBar(Context context) {
        // Both shorter constructors chain into the three-argument one, so inflation happens
        // exactly once per instance.
        this(context, null);
    }

    public TaskTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root adds the layout's children directly to the bar, which is why
        // findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.task_title_bar, this);
        this.menuList = (LinearLayout) findViewById(R.id.ll_menu_list);
        this.leftIcon = (ImageView) findViewById(R.id.iv_left);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.menuIcon = (ImageView) findViewById(R.id.iv_menu);
        this.firstIcon = (ImageView) findViewById(R.id.iv_first);
        this.secondIcon = (ImageView) findViewById(R.id.iv_second);
        this.thirdIcon = (ImageView) findViewById(R.id.iv_third);
        this.reminderNum = (TextView) findViewById(R.id.tv_reminder_num);
        this.reminderIcon = (ImageView) findViewById(R.id.iv_reminder);
    }

    /**
     * When hidden, the icon resource is left unchanged and only visibility and the listener are
     * reset.
     */
    private void updateMenuIcon(boolean show, @DrawableRes int icon, OnClickListener listener) {
        if (show) {
            this.menuIcon.setVisibility(View.VISIBLE);
            this.menuIcon.setImageResource(icon);
            this.menuIcon.setOnClickListener(listener);
        } else {
            this.menuIcon.setVisibility(View.GONE);
            this.menuIcon.setOnClickListener(null);
        }
    }

    /**
     * A null listener hides the list whatever show says, and leaves any listeners already set on
     * the three icons in place. Otherwise each icon forwards to its matching MenuListener method.
     */
    private void updateMenuItems(boolean show, MenuListener listener) {
        if (listener == null) {
            this.menuList.setVisibility(View.GONE);
        } else if (show) {
            this.menuList.setVisibility(View.VISIBLE);
            this.firstIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onFirstIconClick();
                }
            });
            this.secondIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSecondIconClick();
                }
            });
            this.thirdIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onThirdIconClick();
                }
            });
        } else {
            this.menuList.setVisibility(View.GONE);
            this.firstIcon.setOnClickListener(null);
            this.secondIcon.setOnClickListener(null);
            this.thirdIcon.setOnClickListener(null);
        }
    }

    public ImageView getMenuIcon() {
        return menuIcon;
    }

    public void setCustomTitle(String title) {
        // Null or empty input both show an empty title.
        if (StringUtils2.isNullOrEmpty(title)) {
            this.titleView.setText("");
        } else {
            this.titleView.setText(title);
        }
    }

    public void setLeftIconVisibility(boolean visible) {
        this.leftIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Changes only the image and click handler; visibility is controlled separately by
     * setLeftIconVisibility.
     */
    public void setLeftIconState(@DrawableRes int leftIcon, OnClickListener listener) {
        this.leftIcon.setImageResource(leftIcon);
        this.leftIcon.setOnClickListener(listener);
    }

    public void setTitleState(String title, boolean enable, OnClickListener listener) {
        setCustomTitle(title);
        // With enable true the title_icon drawable sits at the end side, which follows layout
        // direction. Passing 0 removes it.
        this.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, enable ? R.drawable.task_title_icon : 0, 0);
        // A click handler is installed only when the title is enabled and a listener is given;
        // otherwise any earlier handler is removed.
        if (enable && listener != null) {
            this.titleView.setOnClickListener(listener);
        } else {
            this.titleView.setOnClickListener(null);
        }
    }

    /**
     * Type 0 shows the single icon with onClickListener, and type 1 shows the three-icon list with
     * menuListener. Any other value hides both. With type 1 and a null menuListener, both end up
     * hidden.
     */
    public void setRightMenuState(int type, @DrawableRes int icon, OnClickListener onClickListener, MenuListener menuListener) {
        switch (type) {
            case 0:
                updateMenuIcon(true, icon, onClickListener);
                updateMenuItems(false, null);
                break;
            case 1:
                updateMenuIcon(false, icon, null);
                updateMenuItems(true, menuListener);
                break;
            default:
                updateMenuIcon(false, icon, null);
                updateMenuItems(false, null);
                break;
        }
    }

    /**
     * Swaps the image only; visibility and listener stay as setRightMenuState left them.
     */
    public void setMenuIcon(@DrawableRes int icon) {
        this.menuIcon.setImageResource(icon);
    }

    /**
     * The count is capped for display: 7 shows "7" on ic_red_round, 42 shows "42" on
     * ic_red_round_4, and 150 shows "99+". Zero or a negative number hides the icon and the badge
     * and clears the badge's text, background and the icon's listener.
     */
    public void setReminderState(int number, OnClickListener listener) {
        if (number > 0) {
            this.reminderIcon.setVisibility(View.VISIBLE);
            this.reminderNum.setVisibility(View.VISIBLE);
            this.reminderNum.setText(number > 99 ? "99+" : String.valueOf(number));
            this.reminderNum.setBackgroundResource(number < 10 ? R.drawable.ic_red_round : R.drawable.ic_red_round_4);
            this.reminderIcon.setOnClickListener(listener);
        } else {
            this.reminderIcon.setVisibility(View.GONE);
            this.reminderNum.setVisibility(View.GONE);
            this.reminderNum.setText("");
            this.reminderNum.setBackgroundResource(0);
            this.reminderIcon.setOnClickListener(null);
        }
    }

    /**
     * Callbacks for the three icons of the right-side menu list.
     */
    public interface MenuListener {
        void onThirdIconClick();

        void onSecondIconClick();

        void onFirstIconClick();
    }
}
