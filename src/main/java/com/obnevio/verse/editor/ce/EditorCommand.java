/*
 * Builds JavaScript calls that drive the embedded editor CE and wraps each call with a numeric id.
 * A CommandRequest takes a CommandType and an optional payload. It serializes the payload, takes
 * the next id from JsCommand.NEXT_ID, and nests an EN.* call inside a noteEditor callback that
 * carries that id. The result is an EditorCommand. CommandType maps each constant to the name CE
 * knows it by. It also decides which commands have their data hidden when logged, and that choice
 * depends on whether the build is a production build.
 */
package com.obnevio.verse.editor.ce;

import androidx.annotation.NonNull;

import account.JsonBuilder;

import com.obnevio.login.AppGlobals;
import com.obnevio.verse.editor.ce.event.ActionNotificationResponse;
import com.obnevio.verse.editor.ce.event.CeEventKt;
import com.obnevio.verse.editor.ce.event.ConfirmAlertResponse;
import com.obnevio.verse.editor.ce.event.FormDialogResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command whose script is the complete JS statement, ready to send. It also keeps the command
 * type and the unserialized data, which only toString reads.
 */
public final class EditorCommand extends StringCommand {

    /**
     * Note:
     * The string passed to the constructor is the JS command call already formatted and ready to be
     * sent to CE.
     */
    protected EditorCommand(Object data, CommandType commandType, String jsCommand, int commandId) {
        // The finished script and the id go to the superclass, and toString reads them back
        // through getScript and getId.
        super(jsCommand, commandId);
        this.ceCommand = commandType;
        this.data = data;
    }

    // Sensitive data is left out; for RTE_CONTENT only the length of its content is shown
    @Override
    public final String toString() {
        // For a command that is not sensitive, the data and the script are both appended, for
        // example "CeJavascriptCommand(7): ceCommand=BOLD, data='null', " followed by the script.
        // For any sensitive command other than RTE_CONTENT, only the id and the type are shown.
        String txt = "CeJavascriptCommand(" + getId() + "): ceCommand=" + ceCommand;
        if (!ceCommand.isSensitive()) {
            txt += ", data='" + data + "', " + getScript();
        } else {
            // special care was taken to obfuscate RTE_CONTENT, so that we can log its size
            if (ceCommand == CommandType.RTE_CONTENT && data instanceof JsonBuilder) {
                // If reading the JSON throws, the catch leaves txt as it was, so only the id and
                // the type are logged.
                try {
                    JSONObject content = ((JsonBuilder) data).getJson();
                    // replace the content by its length
                    if (content.has("content")) {
                        // The text is swapped for its length, so {"content":"hello"} is logged as
                        // {"content":5}. This works on the JSONObject that getJson returns.
                        int strLen = content.getString("content").length();
                        content.remove("content");
                        content.put("content", strLen);
                    }
                    txt += ", data='" + content;
                } catch (JSONException e) {
                }
            }
        }
        return txt;
    }

    /**
     * Kept only so toString can decide whether to show the data.
     */
    private final CommandType ceCommand;
    /**
     * This is the object given to the request, not its serialized form, so toString can measure
     * RTE_CONTENT before serialization.
     */
    private final Object data;

    /**
     * Each constant carries the name that is placed in quotes in the EN.* call. Some names are
     * shared: UNDO and MIND_MAP_UNDO both send "undo", and CODE_BLOCK and CODEBLOCK both send
     * "codeblock". So CE receives the same string for either constant of such a pair.
     */
    public enum CommandType {
        ACTIVATE_APP("activateapp"),
        ENML("enml"),
        RTE_CONTENT("rte.content"),
        YDOC("rtecontent"),
        NOTE("note"),

        ENV("env"),

        RTE_CHANGES("rte.changes"),
        FIND("find"),
        COUNT("count"),
        ACCENTUATE("accentuate"),

        STATS("stats"),
        ACTIVE("content.active"),
        DELETE("rte.delete"),
        MARGIN("margin"),
        SETMARGIN("setmargin"),
        ANNOTATE("annotate"),
        MERGE_CELLS("mergecells"),

        BOLD("bold"),
        FONT_NAME("fontname"),
        FONT_SIZE("fontsize"),
        HIGHLIGHT("highlight"),
        SUPERSCRIPT("superscript"),
        SUBSCRIPT("subscript"),
        STRIKETHROUGH("strikethrough"),
        INDENT("indent"),
        INSERT_HTML("inserthtml"),
        INSERT_HORIZONTAL_RULE("inserthorizontalrule"),
        INSERT_LINE_BREAK("insertlinebreak"),
        INSERT_ORDERED_LIST("insertorderedlist"),
        INSERT_PARAGRAPH("insertparagraph"),
        INSERT_TODO("inserttodo"),
        INSERT_UNORDERED_LIST("insertunorderedlist"),
        ITALIC("italic"),
        OUTDENT("outdent"),
        RESOURCES("resources"),
        UNDERLINE("underline"),
        CREATE_LINK("createlink"),
        UN_LINK("unlink"),
        COPY("copy"),
        CUT("cut"),
        CODEBLOCKCONTENT("codeBlockContent"),
        PASTE("paste"),
        RTE_INSERT_TEXT("rte.inserttext"),
        SIMPLE_TEXT("simpletext"),
        FORE_COLOR("forecolor"),
        setBlockStyle("setBlockStyle"),
        REMOVE_FORMAT("removeformat"),
        BLOCK_QUOTE("blockquote"),

        CODE_BLOCK("codeblock"),
        CODE("code"),

        JUSTIFY_RIGHT("justifyright"),
        JUSTIFY_LEFT("justifyleft"),
        JUSTIFY_FULL("justifyfull"),
        JUSTIFY_CENTER("justifycenter"),
        REDO("redo"),
        UNDO("undo"),
        FOCUS("focus"),   // used to request Android focus, but CE isn't supposed to send it
        RTE_FOCUS("rte.focus"),
        BLUR("rte.blur"),
        EDITABLE("editable"),
        CRYPT("crypt"),
        REFRESH_RICHLINKS("richlinks.refresh"),     // request CE to send events to refresh richlinks
        AUTH_TOKEN("authtoken"),                    // send authentication token to CE
        OPTION_SELECTED("richlinks.optionselected"),
        CACHED_DATA("richlinks.cacheddata"),
        CREATE_NEW_DRIVE_LINK("google-drive.createdrivelink"),

        // Android->JS one loop(several actions) commands
        RESOLVE_FORM_DIALOG(CeEventKt.messageId(FormDialogResponse.class)),
        /**
         * For the RESOLVE_* constants, the name is computed from the response event class by
         * CeEventKt.messageId at enum initialization instead of being written as a literal.
         */
        RESOLVE_ACTION_NOTIFICATION(CeEventKt.messageId(ActionNotificationResponse.class)),
        RESOLVE_CONFIRM_ALERT(CeEventKt.messageId(ConfirmAlertResponse.class)),
        HAS_CHANGES("changes"),
        RENAME_ATTACHMENT("renameattachment"),
        LINE_HEIGHT("lineheight"),
        SUPER_NOTE_BlOCK_COPY("copyblock"),                                     // 复制超级笔记
        SUPER_NOTE_BlOCK_DELETE("deleteblock"),                                 // 删除超级笔记
        CODE_BLOCK_LANGUAGE_SELECT("languageselect"),                           // 选择语言
        AUDIO_WAVE_DATA("audiowavedata"),                                       // 把音频的波形数据转多Web,Web端根据波形数据画波形.
        CALL_OUT("callout"),
        BOOKMARK("bookmark"),
        ONLINE_VIDEO("onlinevideo"),
        HEADING("heading"),
        INSERT_TODOLIST("inserttodolist"),
        DATE("date"),
        TASK_TIME_SELECTED("timeSelected"),
        DATE_TASK_INFO("datetaskinfo"),

        INSERT_TABLE("inserttable"),
        DELETE_TABLE("deletetable"),

        INSERT_SMART_TABLE("insertsmarttable"),
        DELETE_SMART_TABLE("deletesmarttable"),
        SMART_TABLE_COLUMN_HEADER_NAME("columnheadername"),
        SMART_TABLE_COLUMN_HEADER_BOLD("columnheaderbold"),
        SMART_TABLE_COLUMN_HEADER_ITALICS("columnheaderitalic"),
        SMART_TABLE_COLUMN_HEADER_UNDERLINE("columnheaderunderline"),
        SMART_TABLE_COLUMN_HEADER_STRIKE_THROUGH("columnheaderstrikethrough"),
        SMART_TABLE_COLUMN_HEADER_FONT_SIZE("columnheaderfontsize"),
        SMART_TABLE_COLUMN_HEADER_FORE_COLOR("columnheaderforecolor"),
        SMART_TABLE_COLUMN_HEADER_HIGHLIGHT("columnheaderhighlight"),
        SMART_TABLE_COLUMN_HEADER_TEXT_ALIGN("columnheadertextalign"),
        SMART_TABLE_COLUMN_HEADER_BACKGROUND_COLOR("columnheaderbackgroundcolor"),
        SMART_TABLE_DEACTIVE("smarttabledeactive"),
        SMART_TABLE_MORE_ACTION("smarttablemoreaction"),
        SMART_TABLE_TOGGLE_STATISTICS("smarttablestatistics"),

        PLACE_INSERT_BLOCK("placeinsertblock"),
        CONVERT_BLOCK("convertblock"),
        UN_SELECT("unselect"),
        CONFIRM_AUDIO_MARK("confirmaudiomark"),
        RTE_VERSION("rteversion"),
        RESTORE_VERSION("restore_version"),


        // 脑图
        MIND_MAP_INCREASEINDENT("increaseindent"), // 缩进
        MIND_MAP_DESCREASEINDENT("decreaseindent"),// 反缩进
        MIND_MAP_ADD_SIBLING("addSiblingNode"),    // 添加同级节点
        MIND_MAP_ADD_CHILD("addchildnode"),        // 添加子节点
        MIND_MAP_DELETE_NODE("deletenode"),        // 删除节点
        MIND_MAP_UNDO("undo"),                     // undo操作
        MIND_MAP_REDO("redo"),                     // redo操作
        MIND_MAP_EXPORT_AS_IMAGE("exportimage"),    // 导出位图
        MIND_MAP_ROOT_NODE_TEXT("rootnodetitle"),   // 更新根节点名字
        MIND_MAP_SWITCH_MODE("switchmode"),         // 切换模式(编辑/阅读) 为 switchmode，参数为：edit 或 read
        MIND_MAP_SWITCH_THEME("switchtheme"),       // 主题
        MIND_MAP_ACCOUNT_TYPE("userlevelchanged"),  // 账户等级
        MIND_MAP_UNLINK("unlink"),
        MIND_MAP_CREATE_LINK("createlink"),
        MIND_MAP_EDIT_NODE("editnode"),
        MIND_MAP_COPY_NODE("copynode"),
        MIND_MAP_CUT_NODE("cutnode"),
        MIND_MAP_PASTE_NODE("pastenode"),

        //超级笔记模块
        QUERY_MIND_MAP_BLOCK_EDITOR_MODULE("mindmapmodule"),
        SET_CLOUD_FONT_INFO("setFontsInfo"),
        UPDATE_USER_INFO("updateUserInfo"),
        HIDE_SMART_TABLE_MENU("hidesmarttablemenu"),
        SNAPSHOT_START("snapshotStart"),
        SNAPSHOT_FINISH("snapshotFinish"),
        DARK_MODE("darkmode"),
        MATH_BLOCK("mathblock"),
        LATEX_SETUP("setup"),
        LATEX_INPUT("latex"),
        LATEX_INSERT("insert"),

        SET_SELECTIONAT_END("setselectionatend"),
        YSELECTION("ySelection"),

        CODEBLOCK("codeblock"),
        //Comment
        ADDTHREAD("addThread"),
        REPLYTHREAD("replyThread"),
        GETTHREADLIST("getThreadList"),
        GETTHREAD("getThread"),
        RESOLVETHREAD("resolveThread"),
        REOPENTHREAD("reOpenThread"),
        DELETETHERAD("deleteThread"),
        DELETECOMMENT("deleteComment"),
        EDITCOMMENT("editComment"),
        SCROLLTOTHREADBLOCK("scrollToThreadBlock"),

        THREADCOUNT("threadCount"),
        THREADSTATE("threadState"),

        GETNOTETAG("noteTag"),
        UPGATETAGS("updateTags"),

        INSERTLINKNOTE("insertlinknote"),
        UPDATELINKNOTECARD("updatelinknotecard"),
        NOTE_TILE("noteTitle"),
        NOTE_BANNER("noteBanner"),
        INSERTSHELLCARD("insertshellcard"),
        SETIDFORSHELLCARD("setidforshellcard"),
        REPLACE_LINKTO_LINKNOTE("replacelinktolinknote"),
        findLinkNoteNearDupID("findlinknoteneardupid"),
        AI_MENU("aiMenu"),
        AI_WRITE_RESULT("aiWriteResult"),
        AI_INSERT_RESULT("aiInsertResult"),
        AI_CONTINUE("aiContinue"),

        AI_STOP("aiStop"),
        AI_REQUEST("aiRequest"),
        AI_REQUEST_PARAMS("aiRequestParams"),
        AI_CLIENT_ENABLE("aiClientEnable"),
        AI("ai"),
        TITLE("title"),
        BLUR_PESO("blur"),//失去焦点
        PLACE_HOLDER("placeholder");


        /**
         * This is inserted unescaped between single quotes in formatJsCall, so it must not contain
         * a quote.
         */
        private final String jsCommandName;

        CommandType(String jsCommandName) {
            this.jsCommandName = jsCommandName;
        }

        /**
         * Maps the array to CE names in the same order and keeps duplicates. An empty array yields
         * an empty list.
         */
        public static List<String> Convert2CommandList(@NonNull CommandType[] val) {
            List<String> ret = new ArrayList<>();
            for (CommandType commandType : val) {
                ret.add(commandType.jsCommandName);
            }
            return ret;
        }

        /**
         * Gives the same names as a JSON array string. For example, {BOLD, ITALIC} becomes
         * ["bold","italic"], and an empty array becomes [].
         */
        public static String toCommandList(@NonNull CommandType[] ceCommands) {
            JSONArray cmds = new JSONArray();
            for (CommandType ceCommand : ceCommands) {
                cmds.put(ceCommand.jsCommandName);
            }
            return cmds.toString();
        }

        /**
         * params is inserted verbatim as a JS expression, so it must already be valid JS.
         * serializePayload prepares it that way. With BOLD, a null params gives
         * EN.execCommand('bold'), and params "true" gives EN.execCommand('bold', true).
         */
        private String formatJsCall(String commandName, String params) {
            return params == null ?
                    String.format(Locale.US, "EN.%s('%s')", commandName, jsCommandName) :
                    String.format(Locale.US, "EN.%s('%s', %s)", commandName, jsCommandName, params);
        }

        String jsExec(String params) {
            return formatJsCall("execCommand", params);
        }

        String jsQueryCommandEnabled(String params) {
            return formatJsCall("queryCommandEnabled", params);
        }

        String jsQueryState(String params) {
            return formatJsCall("queryCommandState", params);
        }

        String jsQueryValue(String params) {
            return formatJsCall("queryCommandValue", params);
        }

        /**
         * A key that is absent counts as on. A key that is present is read with optBoolean, which
         * is false unless the value is a boolean or the string "true"/"false". So {} gives true,
         * {"bold":false} gives false, and {"bold":1} gives false.
         */
        public boolean isOn(@NonNull JSONObject jsonObject) throws JSONException {
            return !jsonObject.has(jsCommandName) || jsonObject.optBoolean(jsCommandName);
        }

        /**
         * Sensitive commands that are not treated as sensitive when AppGlobals.isProdBuild() is false.
         */
        private final static Set<CommandType> rteOnlyCommands = Collections.unmodifiableSet(new HashSet<CommandType>() {{
            // Sets are built with anonymous HashSet subclasses and wrapped unmodifiable.
            // isSensitive reads them only at call time, after all constants exist.
            add(RTE_CONTENT);
        }});

        /**
         * Commands whose data is hidden in toString().
         */
        private final static Set<CommandType> sensitiveCommands = Collections.unmodifiableSet(new HashSet<CommandType>() {{
            // Any constant added here loses both its data and its script in toString.
            add(AUTH_TOKEN);
            add(CACHED_DATA);
            add(CREATE_LINK);
            add(RTE_CONTENT);
            add(CREATE_NEW_DRIVE_LINK);
            add(CRYPT);
            add(PASTE);
            add(RTE_INSERT_TEXT);
            add(SIMPLE_TEXT);
            add(INSERT_HTML);
            add(ACCENTUATE);
            add(NOTE);
            add(ENML);
            add(FIND);
        }});

        public boolean isSensitive() {
            // Sensitive only if listed, except that in a non-prod build the commands in
            // rteOnlyCommands (RTE_CONTENT) count as not sensitive, so toString logs their full
            // data there.
            return sensitiveCommands.contains(this) && !(!AppGlobals.isProdBuild() && rteOnlyCommands.contains(this));
        }
    }

    /**
     * A mutable builder. The same request can build several commands, and each build takes a fresh
     * id and reserializes the current data.
     */
    public static final class CommandRequest {

        private CommandType ceCommand;
        private Object data = null;
        private boolean rawString = false;

        public CommandRequest(CommandType command) {
            // A request without a type is rejected here, because every build method calls methods
            // on ceCommand.
            if (command == null) {
                throw new IllegalArgumentException("ceCommand can't be null");
            }
            ceCommand = command;
        }

        /**
         * Clears the raw flag. A String passed here is therefore sent as a quoted JS string
         * literal, not as code.
         */
        public CommandRequest setObjectData(Object data) {
            rawString = false;
            this.data = data;
            return this;
        }

        /**
         * Sets the raw flag, so the string is inserted into the script as JS source. For example,
         * "true" becomes the boolean true, not "true". The last setter called decides both the
         * data and the flag.
         */
        public CommandRequest setStringData(String str) {
            rawString = true;
            this.data = str;
            return this;
        }

        /**
         * Converts data to the second argument of the EN.* call. null drops the argument. A
         * JsonBuilder becomes its JSON text. A String becomes its raw text or a JSON-quoted
         * literal, depending on rawString. Any other object becomes its toString text, so an
         * Integer 12 becomes 12.
         */
        private String serializePayload() {
            String payload;
            if (data == null) {
                payload = null;
            } else if (data instanceof JsonBuilder) {
                payload = ((JsonBuilder) data).getJson().toString();
            } else if (data instanceof String) {
                // JSONObject.quote escapes quotes and backslashes and wraps the text in double
                // quotes, so a value such as a'b becomes "a'b" and is still valid JS inside the
                // single-quoted call.
                payload = rawString ? (String) data : JSONObject.quote((String) data);
            } else {
                payload = data.toString();
            }
            return payload;
        }

        /**
         * Wraps execCommand in commandExecuted, so the id travels with the call. With id 7, BOLD
         * and no data, the script is noteEditor.commandExecuted(7, EN.execCommand('bold'));.
         */
        public EditorCommand buildExecCommand() {
            // The id is taken before the payload is serialized. getAndIncrement gives the next
            // build a different id.
            int commandId = JsCommand.NEXT_ID.getAndIncrement();
            String payload = serializePayload();
            String jsCommand = String.format(
                    Locale.US,
                    "noteEditor.commandExecuted(%d, %s);",
                    commandId,
                    ceCommand.jsExec(payload));

            // The unserialized data is passed on, not the payload, so toString can inspect it.
            return new EditorCommand(data, ceCommand, jsCommand, commandId);
        }

        /**
         * Like buildExecCommand, but it asks CE for a command's state. With id 8 and BOLD, the
         * script is noteEditor.sendState(8, EN.queryCommandState('bold'));.
         */
        public EditorCommand buildQueryStateCommand() {
            int commandId = JsCommand.NEXT_ID.getAndIncrement();
            String payload = serializePayload();
            String jsCommand = String.format(
                    Locale.US,
                    "noteEditor.sendState(%d, %s);",
                    commandId,
                    ceCommand.jsQueryState(payload));

            // Every build increments NEXT_ID, so building from one request twice gives two
            // commands with different ids.
            return new EditorCommand(data, ceCommand, jsCommand, commandId);
        }

        /**
         * Like buildQueryStateCommand, but it asks for a value through queryCommandValue and
         * reports it through sendData, for example noteEditor.sendData(9,
         * EN.queryCommandValue('fontsize'));.
         */
        public EditorCommand buildQueryValueCommand() {
            int commandId = JsCommand.NEXT_ID.getAndIncrement();
            String payload = serializePayload();
            String jsCommand = String.format(
                    Locale.US,
                    "noteEditor.sendData(%d, %s);",
                    commandId,
                    ceCommand.jsQueryValue(payload));

            // The same request object can still be reused after this call, because building does
            // not change its fields.
            return new EditorCommand(data, ceCommand, jsCommand, commandId);
        }
    }
}
