/*
 * Sets the collapsible container up as a sub-menu holding the five stamp dots instead of the main
 * tool dots. Each constructor calls the parent constructor, which already dispatches to this
 * override of initContainer, and then calls it again. The setup below therefore runs twice per
 * instance.
 */
package com.evernote.skitchkit.views.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.obnevio.verse.R;

import java.util.ArrayList;

public class StampToolCanvasConfigCollapsibleContainer extends ToolCanvasConfigCollapsibleContainer
{
    public StampToolCanvasConfigCollapsibleContainer(final Context context)
    {
        super(context);
        initContainer(context);
    }

    public StampToolCanvasConfigCollapsibleContainer(final Context context,
                                                     final AttributeSet attrs)
    {
        super(context, attrs);
        initContainer(context);
    }

    public StampToolCanvasConfigCollapsibleContainer(final Context context,
                                                     final AttributeSet attrs,
                                                     final int defaultStyle)
    {
        super(context, attrs, defaultStyle);
        initContainer(context);
    }

    @Override
    public void initContainer(final Context context)
    {
        // These ids go to setViewIds, and the parent's onToolDotClicked maps each of them to a new
        // stamp object and the STAMP tool.
        final ArrayList<Integer> toolDotViewIds = new ArrayList<Integer>();
        toolDotViewIds.add(R.id.stamp_tool_dot_check);
        toolDotViewIds.add(R.id.stamp_tool_dot_question);
        toolDotViewIds.add(R.id.stamp_tool_dot_notice);
        toolDotViewIds.add(R.id.stamp_tool_dot_heart);
        toolDotViewIds.add(R.id.stamp_tool_dot_x);

        setViewId(R.layout.skchk_stamp_tool_canvas_config);
        setViewIds(toolDotViewIds);
        setupToolDots();

        // This is the reverse of the parent container: on a wide layout the stamp sub-menu expands
        // vertically, and on a narrow one it does not.
        if (isWideLayout())
        {
            setIsExpandVertically(true);
        }
        else
        {
            setIsExpandVertically(false);
        }

        // The parent's own initContainer marks itself as not a sub-menu.
        setIsSubMenu(true);
    }
}
