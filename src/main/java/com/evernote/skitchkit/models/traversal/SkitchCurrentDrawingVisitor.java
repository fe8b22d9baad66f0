/*
 * Declares a visitor with one execute overload for each of eleven types from the active views
 * package, so callers can run type-specific code without casting.
 */
package com.evernote.skitchkit.models.traversal;

import com.evernote.skitchkit.views.active.shapes.ActiveShape;
import com.evernote.skitchkit.views.active.ActiveDrawingTool;
import com.evernote.skitchkit.views.active.FileSharingAppAdapter;
import com.evernote.skitchkit.views.active.ActiveItem;
import com.evernote.skitchkit.views.active.ActiveRenderable;
import com.evernote.skitchkit.views.active.RvgTypeRegistry;
import com.evernote.skitchkit.views.active.QaClickListener;
import com.evernote.skitchkit.views.active.ToolbarController;
import com.evernote.skitchkit.views.active.SocialSearchError;
import com.evernote.skitchkit.views.active.Participant;
import com.evernote.skitchkit.views.active.MessageCard;

public interface SkitchCurrentDrawingVisitor {
	
	/**
	 * Java picks the overload from the argument's declared type at compile time. A caller holding
	 * a more general reference, such as ActiveItem, reaches that overload even if the object also
	 * has one of the other types.
	 */
	public void execute(ActiveDrawingTool drawing);
    public void execute(ActiveRenderable drawing);
    public void execute(RvgTypeRegistry drawing);
    public void execute(Participant drawing);
    public void execute(SocialSearchError drawing);
    public void execute(QaClickListener drawing);
    public void execute(ActiveShape drawing);
    public void execute(MessageCard drawing);
    public void execute(FileSharingAppAdapter drawing);
    public void execute(ActiveItem drawing);
    public void execute(ToolbarController drawing);
}
