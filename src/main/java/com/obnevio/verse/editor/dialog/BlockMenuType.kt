/*
 * Maps each editor block kind to the ordered list of menu options shown for it in the block
 * dialog. Each entry pairs a NoteBlockType type name with DialogOption singletons passed as
 * varargs, and the init block turns them into the options list. A DialogOption couples a string
 * resource with an Action object, and that action works on a SuperNoteFragment or
 * CeCommandDispatcher for the chosen block. Type names are not unique: five entries use the
 * UNKNOWN type name and two share the bookmark one, so a lookup by typeName alone can land on the
 * wrong entry.
 */
package com.obnevio.verse.editor.dialog

import notecontent.NoteBlockType as BlockType

/**
 * typeName is the string taken from NoteBlockType. The vararg options is a plain constructor
 * parameter, not a property, so only init reads it.
 */
enum class BlockMenuType(val typeName: String, vararg options: DialogOption) {
    /**
     * Every entry except UNKNOWN carries CommentOptionsMenuItem and CommentViewMenuItem, and
     * options keep the order written here.
     */
    TABLE(
        BlockType.TABLE.type,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    CALLOUT(
        BlockType.CALLOUT.type,
        SwitchStyleOption,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    CODE_BLOCK(
        BlockType.CODE_BLOCK.type,
        CopyCodeMenuItem,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    TEXT(
        BlockType.PARAGRAPH.type,
        SwitchStyleOption,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    IMAGE(
        BlockType.IMAGE.type,
        PreviewOption,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),

    /**
     * Unlike IMAGE, IMG has no PreviewOption, so its menu starts with copying.
     */
    IMG(
        BlockType.IMG.type,
        CopyBlockMenuItem, CommentOptionsMenuItem, CommentViewMenuItem, RemoveBlockOption
    ),
    /**
     * FILE is one of three entries, with UNKNOWN and IMGLAYOUT, that lack CopyBlockMenuItem.
     */
    FILE(BlockType.FILE.type, CommentOptionsMenuItem, CommentViewMenuItem, RemoveBlockOption),
    HEADER1(
        BlockType.HEADER1.type,
        SwitchStyleOption,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    HEADER2(
        BlockType.HEADER2.type,
        SwitchStyleOption,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    HEADER3(
        BlockType.HEADER3.type,
        SwitchStyleOption,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    OL(
        BlockType.OL.type,
        SwitchStyleOption,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    UL(
        BlockType.UL.type,
        SwitchStyleOption,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    BLOCK_QUOTA(
        BlockType.BLOCK_QUOTE.type,
        SwitchStyleOption,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),

    TODOLIST(
        BlockType.TODOLIST.type,
        SwitchStyleOption,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    /**
     * BOOK_MARK and BOOK_MARK_OBNEVIO share the bookmark type name, so typeName alone cannot tell
     * them apart; the choice between them is made elsewhere.
     */
    BOOK_MARK(
        BlockType.BOOKMARK.type,
        CopyLinkOption,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    BOOK_MARK_OBNEVIO(
        BlockType.BOOKMARK.type,
        CopyNoteLinkOption,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),

    /**
     * RELATED_NOTE has no RemoveBlockOption; ChangeRelatedNoteMenuItem and UnlinkNoteMenuItem are
     * listed in its place.
     */
    RELATED_NOTE(
        BlockType.UNKNOWN.type,
        PreviewOption,
        ChangeRelatedNoteMenuItem,
        UnlinkNoteMenuItem,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem
    ),

    ATTACHMENT_IN_NOTE(
        BlockType.UNKNOWN.type,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    /**
     * Adds PreviewOption and RenameOption over ATTACHMENT_IN_NOTE. RenameAction reacts only to an
     * OpenAttachmentMenuEvent, so rename has an effect only when that event drives this menu.
     */
    ATTACHMENT_IN_NOTE_MARKUP(
        BlockType.UNKNOWN.type,
        PreviewOption,
        RenameOption,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),

    ONLINE_VIDEO(
        BlockType.ONLINE_VIDEO.type,
        CopyOlVideoOption,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    AUDIO(
        BlockType.AUDIO.type,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    VIDEO(
        BlockType.VIDEO.type,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),

    AUDIO_TRANSCRIBE(
        BlockType.UNKNOWN.type,
        RenameOption,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    MATH_BLOCK(
        BlockType.MATH_BLOCK.type,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    MIND_MAP_BLOCK_MENU(
        BlockType.MIND_MAP_OUTLINE_BLOCK.type,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    /**
     * UNKNOWN passes no options, so its options list is empty.
     */
    UNKNOWN(BlockType.UNKNOWN.type),
    LINKNOTE(
        BlockType.LINK_NOTE.type,
        CopyPageUrlOption,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    BAIDUMAP(
        BlockType.BAIDU_MAP.type,
        PreviewOriginOption,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    BAIDUPAN(
        BlockType.BAIDU_PAN.type,
        CopyBlockMenuItem,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockOption
    ),
    /**
     * IMGLAYOUT removes through RemoveBlockDataOption, which shows the same remove_block label but
     * deletes the resource named by the src query parameter data instead of the block. Its
     * ReplaceImageOption goes back into the insert-attachment flow.
     */
    IMGLAYOUT(
        BlockType.IMG_LAYOUT.type,
        ReplaceImageOption,
        CommentOptionsMenuItem,
        CommentViewMenuItem,
        RemoveBlockDataOption
    );

    /**
     * This is a public var on an enum constant, so reassigning it changes the menu for every user
     * of that constant for the rest of the process.
     */
    var options: List<DialogOption>

    init {
        // asList wraps the vararg array as a fixed-size list instead of copying it, and each entry
        // gets its own array.
        this.options = options.asList()
    }

    companion object
}
