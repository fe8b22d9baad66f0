/*
 * Renders one table from XML markup as a grid of editable cells inside a rich-text editor, and
 * writes edits back into that markup. parseAndDrawView parses the XML into a DOM document and
 * builds one TableRow per tr and one cell per td or th. A cell is either a CellEditText holding
 * the converted spanned content, or a lock-image placeholder when conversion fails. The cells grid
 * pairs every cell view with its DOM node. Edits mark cells changed and the block dirty, and
 * appendHtml then writes the changed cells' HTML into their nodes and re-serializes the whole
 * document. Height, focus, selection and undo events from cells are routed to the row-height logic
 * and to the editor's shared callbacks, and saved state carries the XML plus the live text of
 * cells with decrypted spans.
 */
package com.evernote.note.composer.richtext.Views;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.eninkcontrol.InkResourceUri;
import com.evernote.note.composer.NewNoteActivity;
import com.evernote.note.composer.draft.DraftResource;
import com.evernote.note.composer.richtext.EditorCallback;
import com.evernote.note.composer.richtext.EditorHelper;
import com.evernote.note.composer.richtext.EditorSelection;
import com.evernote.note.composer.richtext.EvernoteDecryptedTextSpan;
import com.evernote.note.composer.richtext.EvernoteEncryptedTextSpan;
import com.evernote.note.composer.richtext.HtmlToSpannedConverter;
import com.evernote.note.composer.undo.TableUndoAction;
import com.evernote.note.composer.undo.TextUndoAction;
import com.evernote.note.composer.undo.UndoAction;
import com.evernote.note.composer.undo.UndoManager;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.NewNoteFragment;
import com.evernote.ui.widget.EvernoteEditText;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TableViewGroup extends RichTextViewGroup
{

	/**
	 * writeToParcel writes the view type, the focus flag and the id first, then the table fields.
	 * The reading constructor hands that first part to the superclass constructor and reads the
	 * table fields itself.
	 */
	public static class TableRVGSavedInstance extends RVGSavedInstance {
		/**
		 * Table markup as produced by appendHtml at save time.
		 */
		public String mXml;

		/**
		 * Parallel lists: entry i of mRow, mCol and mText give one cell's grid row, grid column
		 * and live text. They are created together, so they always have the same length.
		 */
		public ArrayList<Integer> mRow;
		public ArrayList<Integer> mCol;
		public ArrayList<CharSequence> mText;

		public TableRVGSavedInstance(long viewGroupId, boolean hasFocus) {
			super(viewGroupId, hasFocus);
			mViewType = "TableViewGroup";
		}

		@Override
		public void writeToParcel(Parcel parcel, int flag) {
			parcel.writeString(mViewType);
			parcel.writeInt(mHasFocus?1:0);
			parcel.writeLong(mViewGroupId);
			// A null or empty string is written as the marker -1, so both read back as a null
			// mXml. Otherwise the length is written before the string.
			if(mXml != null && mXml.length() > 0) {
				parcel.writeInt(mXml.length());
				parcel.writeString(mXml);
			}
			else {
				parcel.writeInt(-1);
			}

			// Writes a cell count and then, for each cell, its row, its column and its text. A
			// count of 0 tells the reader to leave the three lists null.
			if(mRow != null && mRow.size() > 0) {
				int count = mRow.size();
				parcel.writeInt(count);
				for(int i = 0 ; i < count ;i++) {
					parcel.writeInt(mRow.get(i));
					parcel.writeInt(mCol.get(i));
					
					// The text goes through EditTextRVGSavedInstance's own parcel format, and the
					// reading constructor parses it back with the matching constructor.
					EditTextViewGroup.EditTextRVGSavedInstance editSavedInfo = new EditTextViewGroup.EditTextRVGSavedInstance(mViewGroupId,false,
					mText.get(i), 0);
					editSavedInfo.writeToParcel(parcel,0);
				}
			}
			else {
				parcel.writeInt(0);
			}
		}

		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
			@Override
			public Object createFromParcel(Parcel parcel) {
				return new TableRVGSavedInstance(parcel);
			}

			@Override
			public Object[] newArray(int size) {
				return new TableRVGSavedInstance[size];
			}
		};

		/**
		 * Reads the fields in exactly the order writeToParcel wrote them, after the superclass
		 * constructor has read the leading part.
		 */
		protected TableRVGSavedInstance(Parcel parcel) {
			super(parcel);

			// The length value itself is discarded; it only matters whether it is the -1 marker.
			if(parcel.readInt() != -1) {
				mXml = parcel.readString();
			}

			int count = parcel.readInt();
			// With zero cells the lists stay null, and parseAndDrawView treats that as no restored
			// cell text.
			if(count > 0){
				mRow = new ArrayList<Integer>();
				mCol = new ArrayList<Integer>();
				mText = new ArrayList<CharSequence>();
				for(int i = 0;i < count; i++) {
					int row = parcel.readInt();
					int col = parcel.readInt();
					EditTextViewGroup.EditTextRVGSavedInstance editSavedInfo = new EditTextViewGroup.EditTextRVGSavedInstance(parcel);
					mRow.add(Integer.valueOf(row));
					mCol.add(Integer.valueOf(col));
					mText.add(editSavedInfo.mSpanText);
				}
			}
		}
	}


	/**
	 * Set as the view tag of a cell so that listeners can find the cell's row and column in the
	 * cells grid. For locked cells the tag sits on the lock image and its cell field stays null.
	 */
	static class CellTag {
		int row;
		int col;
		CellInfo cell;
	}

	/**
	 * view is the CellEditText for editable cells and the wrapping FrameLayout for locked ones.
	 * node is the cell's td or th element in document. height is the last measured frame height.
	 * changed is set by recordTextChange and read by appendHtml.
	 */
	static class CellInfo {
		View view;
		Node     node;
		int      height;
		boolean changed;
	}

	/**
	 * Reports every size change to the listener set through setHeightListener. parseAndDrawView
	 * sets that listener right after creating the view, before the view is added to the table.
	 */
	static class CellEditText extends EvernoteEditText {
		private HeightListener heightListener;
		public CellEditText(Context context) {
			super(context);
		}
		public void setHeightListener(HeightListener heightListener) {
			this.heightListener = heightListener;
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			heightListener.onHeightChanged(this,h,oldh);
		}
	}

	private interface HeightListener {
		void onHeightChanged(View view,int height,int oldHeight);
	}

	protected static final Logger2 logger;

	/**
	 * Created on first use by BalanceCallback when a cell's content contains en-media. It stays
	 * null for tables without media.
	 */
	protected ArrayList<DraftResource> draftResources;
	protected TableLayout   tableLayout;
	protected EvernoteEditText.TextChangeListener textChangeListener;
	protected View.OnClickListener         clickListener;
	/**
	 * Set by recordTextChange and cleared only after appendHtml has re-serialized the document
	 * successfully.
	 */
	protected boolean       dirty;
	protected ViewGroup      parent;
	private ActionMode.Callback actionModeCallback;

	protected EvernoteEditText focusedText;
	protected TextWatcher textWatcher;

	/**
	 * Set again for every cell during parseAndDrawView, so it only holds the outcome for the most
	 * recently built cell.
	 */
	protected boolean useEditText;
	/**
	 * Last known markup of the whole table. appendHtml reuses it as-is when nothing changed or
	 * serialization fails.
	 */
	private String xml;
	private Document document;

	/**
	 * Rows can have different lengths. Indices count only tr and td/th elements and match CellTag
	 * row and col and the saved-state row and column lists.
	 */
	protected CellInfo[][] cells;
	/**
	 * Cleared when the first table element has border="0". All border backgrounds are then
	 * skipped.
	 */
	private boolean showBorder = true;

	private NavigationLayout navigationLayout;
	private EditorSelection editorSelection;
	protected NewNoteFragment mainFragment;
	private EditorHelper editorHelper;
	private View aboveView;


	/**
	 * Only the keys matter; every value is null, so containsKey, not get, tells whether a tag is
	 * listed.
	 */
	public final static Map<String, Object> SPECIAL_TAGS = new HashMap<String, Object>();
	static {
		String simpleName = TableViewGroup.class.getSimpleName();
		logger = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
		SPECIAL_TAGS.put("ul", null);
		SPECIAL_TAGS.put("ol", null);
		SPECIAL_TAGS.put("en-todo", null);
		SPECIAL_TAGS.put("en-media", null);
		SPECIAL_TAGS.put("table",null);
	}

	/**
	 * Reports a cell click with the table's root view instead of the cell. The listener therefore
	 * sees the whole table as the clicked block.
	 */
	private View.OnClickListener forwardingClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (clickListener != null)
				clickListener.onClick(getRootView());
		}
	};

	/**
	 * Builds the view tree: the NavigationLayout wraps the inflated table_richtext_view, and
	 * tableLayout stays empty until parseAndDrawView runs. mainFragment is only set when the
	 * context is a NewNoteActivity, and BalanceCallback needs it for cells containing media.
	 */
	public TableViewGroup(Context context, ViewGroup parent, EditorCallback callback, EditorHelper editorHelper, EditorSelection editorSelection, View.OnClickListener listener, EvernoteEditText.TextChangeListener listener1, ActionMode.Callback callback1)
	{
		super(context, parent);

		this.parent = parent;
		this.editorCallback = callback;
		this.editorHelper = editorHelper;
		this.clickListener = listener;
		this.textChangeListener = listener1;
		this.actionModeCallback = callback1;
		this.editorSelection = editorSelection;

		NavigationLayout navigationLayout = new NavigationLayout(context);
		this.aboveView = navigationLayout.getTypeAboveView();
		// Gives the navigation layout back-references to the editor callback and to this block.
		navigationLayout.callback = editorCallback;
		navigationLayout.block = this;


		ViewGroup viewContainer = navigationLayout.findViewById(R.id.view_container);
		LayoutInflater tableInflater = (LayoutInflater) context.getSystemService("layout_inflater");

		View tableView = tableInflater.inflate(R.layout.table_richtext_view, parent, false);
		tableLayout = (TableLayout) tableView.findViewById(R.id.table_container);

		if (context instanceof NewNoteActivity) {
			NewNoteActivity activity = (NewNoteActivity) context;
			NewNoteFragment fragment = (NewNoteFragment) activity.getMainFragment();
			this.mainFragment = fragment;
		}

		viewContainer.addView(tableView);
		this.navigationLayout = navigationLayout;
		// Editor code such as onDelete and onEnter finds a block through its root view's tag, so
		// this tag makes the table reachable as a RichTextBlock.
		this.navigationLayout.setTag(this);
	}

	public boolean isAtomic() {
		return true;
	}

	public boolean hasInnerEditors() {
		return true;
	}

	/**
	 * Leaves dest untouched; the table reports no selection offsets.
	 */
	public void getSelectionOffsets(EditorSelection editorSelection, int[] dest) {
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	/**
	 * When the table is the parent's only child, it is kept and a new block is created through
	 * createBlockAt. Otherwise the table is removed and the child now at its old index gets focus,
	 * or the last child if the table was last. For example, with the table at index 2 of 3
	 * children, count becomes 2 after removal and min(2, 1) picks index 1.
	 */
	@Override
	public RichTextBlock.ActionResult onDelete() {
		RichTextBlock block = null;
		if(parent.getChildCount() == 1) { //there is only table view
			block = createBlockAt(context, parent, blockFactory);

		}
		else {
			int index = parent.indexOfChild(navigationLayout);
			parent.removeView(navigationLayout);
			int count = parent.getChildCount();
			block = (RichTextBlock) parent.getChildAt(Math.min(index, count -1)).getTag();
		}
		block.onFocus();
		RichTextBlock.ActionResult ret = new RichTextBlock.ActionResult(true,block);
		return ret;
	}

	/**
	 * A following text block is reused. If the table is the last child, or the next block is not a
	 * text block, a new block from the blockFactory field is inserted directly after the table.
	 * The factory argument is not used.
	 */
	@Override
	public RichTextBlock.ActionResult onEnter(BlockFactory factory) {
		int count = parent.getChildCount();
		RichTextBlock block = null;
		int thisIndex = parent.indexOfChild(navigationLayout);
		if((count - 1) == thisIndex) {
			block = blockFactory.create(context);
			parent.addView(block.getRootView(),thisIndex + 1);
		}
		else{ //get next block
			block = (RichTextBlock) parent.getChildAt(thisIndex + 1).getTag();
			
			if(!block.isTextBlock()) {
				block = blockFactory.create(context);
				parent.addView(block.getRootView(),thisIndex + 1);
			}
		}
		
		block.onFocus();
		RichTextBlock.ActionResult ret = new RichTextBlock.ActionResult(true,block);
		return ret;
	}

	@Override
	public boolean isTextBlock() {
		return false;
	}

	@Override
	public RichTextBlock createCopy(Context context, ViewGroup parent) {
		return null;
	}

	@Override
	public String getViewType() {
		return "TableViewGroup";
	}

	/**
	 * Inserts the new block right after the table. If the table is not a child of editorupper,
	 * indexOfChild gives -1 and the block goes to index 0.
	 */
	@Override
	public RichTextBlock createBlock(Context context, ViewGroup editorupper, BlockFactory factory, int fontSize) {
		int thisIndex = editorupper.indexOfChild(navigationLayout);
		RichTextBlock block = factory.create(context);
		editorupper.addView(block.getRootView(), thisIndex + 1);
		return block;
	}

	/**
	 * Before parseAndDrawView nothing is appended. When nothing changed the cached markup is
	 * appended. Otherwise each changed cell's HTML is parsed and placed into its DOM node, and the
	 * whole document is serialized, cached and appended.
	 */
	@Override
	public synchronized void appendHtml(boolean forceSave,StringBuilder d) {
		if(this.xml == null) {
			return;
		}
		// A null document means the XML never parsed, so the cached markup is the only output
		// available.
		if(!dirty || document == null) {
			d.append(xml);
			return;
		}

		try {
			Node node;
			DocumentBuilderFactory factory2 = null;
			DocumentBuilder builder = null;
			Node node2 = null;
			StringBuilder cellBuilder = null;
			for (CellInfo[] cellInfos : cells) {
				for (CellInfo cell : cellInfos) {
					if (cell.changed) {
						if (cellBuilder == null) {
							cellBuilder = new StringBuilder();
						} else {
							cellBuilder.setLength(0);
						}

						EvernoteEditText edittext = (EvernoteEditText) cell.view;
						// Wrapping in a root element lets cell content with several top-level
						// nodes parse as one XML document.
						cellBuilder.append("<root>");
						edittext.appendHtml(cellBuilder);
						cellBuilder.append("</root>");
						// The parser is created lazily and only once per call, and only if some
						// cell changed.
						if(factory2 == null) {
							factory2 = DocumentBuilderFactory.newInstance();
							factory2.setNamespaceAware(true);
							builder = factory2.newDocumentBuilder();
						}

						Document doc = null;
						try {
							InputStream inputStream = new ByteArrayInputStream(cellBuilder.toString().getBytes());
							doc = builder.parse(inputStream);
						} catch (Exception parseError) {
							logger.error("getENML", parseError);
						}

						// Old children are removed first so the cell's content is replaced rather
						// than added to.
						while( cell.node.hasChildNodes() ){
							cell.node.removeChild( cell.node.getFirstChild() );
						}

						// If the cell's HTML does not parse, the cell keeps at least its plain
						// text.
						if (doc == null) {
							cell.node.appendChild(document.createTextNode(edittext.getText().toString()));
							continue;
						}
						Node bodyNode = doc.getDocumentElement();
						NodeList list = bodyNode.getChildNodes();


						int length = list.getLength();
						for(int i = 0;i < length;i++) {
							node2 = list.item(i);
							// adoptNode moves the parsed node into document; a node owned by
							// another document cannot be appended directly under DOM rules.
							node = document.adoptNode(node2);
							cell.node.appendChild(node);
						}
					}
				}
			}

			// The whole document is serialized without an XML declaration, and the result becomes
			// the new cached markup.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			DOMSource source = new DOMSource(document);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(stream);

			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.transform(source,result);
			xml = "" + new String(stream.toByteArray());
			d.append(xml);
			dirty = false;
		}catch(Throwable e) {
			d.append(xml);
			logger.error("getENML",e);
		}
	}

	@Override
	public View getRootView() {
		return navigationLayout;
	}

	/**
	 * appendHtml runs first so the saved XML includes unsaved edits. Editable cells whose text has
	 * decrypted spans are also saved with their live Editable, keyed by grid row and column, so
	 * parseAndDrawView can put that same text back into the cell instead of the content converted
	 * from the XML.
	 */
	@Override
	public RVGSavedInstance saveInstanceState() {
		TableRVGSavedInstance tableSaveInstance = new TableRVGSavedInstance(viewGroupId, navigationLayout.hasFocus());
		StringBuilder d= new StringBuilder();
		appendHtml(false,d);
		tableSaveInstance.mXml = d.toString();
		if(cells != null) {
			for(int i = 0; i < cells.length;i++) {
				for(int j = 0 ; j < cells[i].length; j++) {
					// Locked cells hold a FrameLayout and are skipped.
					if(cells[i][j].view instanceof EvernoteEditText) {
						EvernoteEditText editText = (EvernoteEditText)cells[i][j].view;
						Editable editable = editText.getText();
						int spancount = editable.length();
						EvernoteDecryptedTextSpan[] spans = editable.getSpans(0,spancount,EvernoteDecryptedTextSpan.class);
						if(spans != null && spans.length > 0) {
							
							if(tableSaveInstance.mRow == null) {
								tableSaveInstance.mRow = new ArrayList<Integer>();
								tableSaveInstance.mCol = new ArrayList<Integer>();
								tableSaveInstance.mText = new ArrayList<CharSequence>();
							}
							tableSaveInstance.mRow.add(Integer.valueOf(i));
							tableSaveInstance.mCol.add(Integer.valueOf(j));
							tableSaveInstance.mText.add(editable);
						}
					}
				}
			}
		}
		return tableSaveInstance;
	}

	/**
	 * Returns one node's markup without an XML declaration; used to feed a single cell to the HTML
	 * converter.
	 */
	private String serialize(Node node,TransformerFactory factory) throws Exception {
		Transformer transformer = factory.newTransformer();
		DOMSource source = new DOMSource(node);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		StreamResult result = new StreamResult(stream);

		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.transform(source,result);
		return ""+new String(stream.toByteArray());
	}

	/**
	 * Finds the cell by view identity, then marks it and the table as changed. An undo entry is
	 * recorded only when the change inserted text (start differs from end), the previous text is
	 * known, and the cell's selection spans exactly the changed range. A pure deletion therefore
	 * only marks the cell changed.
	 */
	public void recordTextChange(EvernoteEditText editText,Spannable spannable, int start, int end) {
		if(cells == null) {
			return;
		}

		for(int i = 0;i < cells.length;i++){
			for(int j = 0; j < cells[i].length; j++) {
				CellInfo cell = cells[i][j];
				if(cell.view != editText) {
					continue;
				}
				cell.changed = true;
				dirty = true;
				if(start == end) {
					continue;
				}

				if(spannable == null) {
					continue;
				}
				if(editText.getSelectionStart() != start || editText.getSelectionEnd() != end) {
					continue;
				}
				Spannable newSpanable = (Spannable)editText.getText().subSequence(start,end);
				UndoManager undoManager = editorCallback.getUndoManager();
				// The table's position among the editor's blocks lets the undo action find this
				// table again later.
				int nav_index = parent.indexOfChild(navigationLayout);
				if (undoManager != null && undoManager.isRecording()) {

					undoManager.record(new TableUndoAction(this, nav_index, i, j,spannable,newSpanable,start + end,start + end,
							start, false));
					// Each view is in only one cell, so the scan can stop after recording.
					return;
				}
			}
		}
	}

	/**
	 * The cell is serialized and converted with table support, and BalanceCallback collects its
	 * en-media tags as draft resources on the way. If the result is not a SpannableStringBuilder
	 * the cast throws, and parseAndDrawView turns the cell into a locked placeholder.
	 */
	private SpannableStringBuilder getSpanableString(Node node,TransformerFactory factory) throws Exception {
		String content = serialize(node,factory);
		HtmlToSpannedConverter converter = new HtmlToSpannedConverter();
		converter.setTableEnabled(true);
		BalanceCallback callback = new BalanceCallback(this);
		return (SpannableStringBuilder) converter.convert(content,callback);
	}

	/**
	 * focusedText is assigned first because removeSpans reads it to pass the new cell's text and
	 * selection to editorSelection, which is then bound to the helper.
	 */
	protected void setFocusedText(EvernoteEditText focusedEditText) {
		focusedText = focusedEditText;
		this.editorHelper.updateStyleState();
		this.editorHelper.refreshState();
		removeSpans(editorSelection);
		editorSelection.bind(editorHelper);
	}

	/**
	 * Clicks on locked cells only show a toast and record a tracking event; the cell never becomes
	 * editable.
	 */
	private View.OnClickListener unsupportedClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ToastUtils.show(R.string.unsupport_cell_toast,1,17 );
			EventTracker2.trackEvent("internal_android","unsupported_cell_click","",0L);
		}
	};

	/**
	 * Height difference between an edit text and its wrapping frame. It is measured once on the
	 * first size change and reused for every cell; -1 means it has not been measured yet.
	 */
	protected int heightOffset = -1;
	/**
	 * Stores the cell's frame height and finds the tallest editable cell in its row, then posts a
	 * Participant that sets that height as the minimum for every cell of the row. Example: frame
	 * heights 40, 60 and 50 give 60 for all three. Locked cells never add to the maximum, since
	 * only EvernoteEditText heights are compared.
	 */
	private HeightListener heightListener = new HeightListener() {

		@Override
		public void onHeightChanged(View view,int newHeight,int oldHeight) {
			try {
				if (heightOffset == -1) {
					EditText edittext = (EditText) view;
					ViewGroup parent = (ViewGroup) edittext.getParent();

					heightOffset = parent.getHeight() - newHeight;
				}


				CellTag cellTag = (CellTag) view.getTag();
				if (newHeight != oldHeight) {
					// Adding heightOffset turns the edit text height into the height of its frame.
					cells[cellTag.row][cellTag.col].height = newHeight + heightOffset;

					int maxIndex = -1;
					int maxHeight = -1;
					for (int i = 0; i < cells[cellTag.row].length; ++i) {
						if (cells[cellTag.row][i].view instanceof EvernoteEditText) {
							if (cells[cellTag.row][i].height > maxHeight) {
								maxHeight = cells[cellTag.row][i].height;
								maxIndex = i;
							}
						}
					}

					if (maxIndex != -1) {
						maxHeight = cells[cellTag.row][maxIndex].height;
						ArrayList<View> equalViews = new ArrayList<View>();
						for (int i = 0; i < cells[cellTag.row].length; ++i) {
							View equalView = cells[cellTag.row][i].view;
							if (equalView instanceof EvernoteEditText) {
								// Editable cells get the minimum height on their frame; locked
								// cells already store their frame as the view.
								ViewGroup parent = (ViewGroup) equalView.getParent();
								equalViews.add(parent);
							} else {
								equalViews.add(equalView);
							}
						}
						// Posting defers the height change until after the current size callback
						// instead of requesting layout in the middle of it.
						tableLayout.post(new Participant(TableViewGroup.this, equalViews, maxHeight));
					}
				}
			} catch (Throwable throwable) {
				logger.error("onSizeChanged", throwable);
			}
		}
	};

	/**
	 * Parses the XML, reads the border setting, picks the row elements and builds each row's cells
	 * and backgrounds, then fills the cells grid. The restored lists, when not null, replace the
	 * converted content of the cells they name. Any failure is logged; rows built so far stay
	 * shown and cells may remain null.
	 */
	public void parseAndDrawView(String xml,ArrayList<Integer> rowArray,ArrayList<Integer> colArray,ArrayList<CharSequence> textArray) {
		this.xml = xml;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream is = new ByteArrayInputStream(this.xml.getBytes());
			this.document = builder.parse(is);
			Context context = this.navigationLayout.getContext();
			this.tableLayout.setStretchAllColumns(false);
			this.tableLayout.setShrinkAllColumns(false);

			try {
				Node item;
				NamedNodeMap attributes;
				Node borderNode;
				// Only the first table element is checked for a border attribute.
				NodeList tableList = this.document.getElementsByTagName("table");
				int index2 = 0;
				if (tableList.getLength() > 0) {
					item = tableList.item(index2);
					attributes = item.getAttributes();
					if (attributes != null && attributes.getLength() > 0) {
						borderNode = attributes.getNamedItem("border");
						if (borderNode != null && "0".equals(borderNode.getNodeValue())) {
							this.showBorder = false;
						}
					}
				}
			} catch (Exception e2) {
				logger.error("", e2);
			}

			// Rows come from the children of the first tbody or, when there is none, from the
			// parent of the first tr. Without any tr the method returns and cells stays null.
			NodeList tbodyList = this.document.getElementsByTagName("tbody");
			int index = 0;
			NodeList trList;
			if (tbodyList.getLength() == 0) {
				trList = this.document.getElementsByTagName("tr");
				if (trList.getLength() == 0) {
					return;
				}

				trList = trList.item(index).getParentNode().getChildNodes();
			} else {
				trList = tbodyList.item(index).getChildNodes();
			}
			// Keys join row and column with a dash, so row 1, column 2 becomes "1-2", matching the
			// key built for each cell below.
			HashMap<String,CharSequence> hashMap = null;
			if(rowArray != null) {
				hashMap = new HashMap<String,CharSequence>();
				for(int i = 0 ; i < rowArray.size();i++){
					hashMap.put(""+rowArray.get(i) + "-" + colArray.get(i),textArray.get(i));
				}
			}

			int rowlength = trList.getLength();
			int rowIndex;
			CellEditText editText;
			RelativeLayout relativeLayout;
			TransformerFactory transformerFactory = null;
			Node cellNode;
			SpannableStringBuilder spanableStringbuilder = null;

			ArrayList<ArrayList> rows = new ArrayList<ArrayList>();
			rowIndex = 0;
			for (int rowdex = 0; rowdex < rowlength; rowdex++) {
				Node trNode = trList.item(rowdex);
				// Whitespace text nodes and other non-tr children are skipped without advancing
				// rowIndex, so grid rows stay dense.
				if (!"tr".equalsIgnoreCase(trNode.getNodeName())) {
					continue;
				}


				ArrayList<CellInfo> columnList = new ArrayList<CellInfo>();
				NodeList cellList = trNode.getChildNodes();
				int cellcount = cellList.getLength();
				TableRow tableRow = new TableRow(context);

				// The first row gets the top-left border drawable and later rows the bottom-left
				// one.
				if (rowIndex == 0) {
					if (this.showBorder) {
						tableRow.setBackgroundResource(R.drawable.table_cell_top_left);
					}
				} else {
					if (this.showBorder) {
						tableRow.setBackgroundResource(R.drawable.table_cell_bottom_left);
					}
				}
				int colIndex = 0;
				for (int cellIndex = 0; cellIndex < cellcount; cellIndex++) {
					cellNode = cellList.item(cellIndex);
					String nodeName = cellNode.getNodeName();
					// Only td and th count as cells, and colIndex grows by one per cell whatever
					// its colspan, so a cell spanning 2 columns takes one grid entry.
					if ("td".equalsIgnoreCase(nodeName) || "th".equalsIgnoreCase(nodeName)) {
						View current = null;
						FrameLayout frameLayout = new FrameLayout(context);
						// Reset for every cell. A conversion failure turns just this cell into a
						// locked placeholder.
						this.useEditText = true;
						try {
							if (transformerFactory == null) {
								transformerFactory = TransformerFactory.newInstance();
							}
							spanableStringbuilder = getSpanableString(cellNode,transformerFactory);
						} catch (Exception e) {
							this.useEditText = false;
							logger.error("", e);
							spanableStringbuilder = null;
						}
						if (this.useEditText) {
							current = editText = new CellEditText(context);
							editText.setMinimumWidth((int) context.getResources().getDimension(R.dimen.min_cell_width));


							editText.setBackgroundResource(0);
							editText.setMaxLines(Integer.MAX_VALUE);
							editText.setTouchUpdateEnabled(false);

							// Restored text for the same row and column replaces the content
							// converted from the XML.
							if(rowArray != null ) {
								String key = ""+rowIndex+ "-" + colIndex;
								if(hashMap.containsKey(key)) {
									spanableStringbuilder = new SpannableStringBuilder(hashMap.get(key));
								}
							}

							int spanLength = spanableStringbuilder.length();
							// Each encrypted span gets a clickable span over the same range, so a
							// tap on it reaches MenuItemClickListener.
							EvernoteEncryptedTextSpan[] spans = spanableStringbuilder.getSpans(0, spanLength, EvernoteEncryptedTextSpan.class);
							if (spans != null && spans.length > 0) {
								for (EvernoteEncryptedTextSpan span : spans) {
									int start = spanableStringbuilder.getSpanStart(span);
									int end = spanableStringbuilder.getSpanEnd(span);

									MenuItemClickListener clickListener = new MenuItemClickListener(this,editText,span);
									spanableStringbuilder.setSpan(clickListener,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
							}
							editText.setText(spanableStringbuilder);
							editText.setHeightListener(heightListener);

							editText.setOnFocusChangeListener(focusListener);
							editText.setOnClickListener(forwardingClickListener);
							editText.setTextChangeListener(selectionListener);
							editText.setCustomSelectionActionModeCallback(actionModeCallback);

							CellTag cellTag = new CellTag();
							cellTag.row = rowIndex;
							cellTag.col = colIndex;

							CellInfo cellInfo = new CellInfo();
							cellTag.cell = cellInfo;
							editText.setTag(cellTag);

							cellInfo.view = editText;
							cellInfo.node = cellNode;
							columnList.add(cellInfo);

							// The watcher is added after setText, so loading the content never
							// counts as an edit or marks the table dirty.
							editText.addTextChangedListener(new InputTypeHelper(this,cellTag,editText));
						} else {
							// Locked cell: a centered lock image inside a RelativeLayout. The
							// FrameLayout is stored as the cell's view and receives the click
							// listener.
							current = relativeLayout = new RelativeLayout(context);
							ImageView image = new ImageView(context);
							image.setScaleType(ImageView.ScaleType.FIT_CENTER);
							image.setImageResource(R.drawable.ic_lock_table);

							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							layoutParams.addRule(13,-1);
							relativeLayout.addView(image,layoutParams);

							CellTag cellTag = new CellTag();
							cellTag.row = rowIndex;
							cellTag.col = colIndex;
							image.setTag(cellTag);

							CellInfo cellInfo = new CellInfo();
							cellInfo.node = cellNode;
							cellInfo.view = frameLayout;
							frameLayout.setOnClickListener(this.unsupportedClickListener);
							columnList.add(cellInfo);
						}

						FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						if (this.useEditText) {
							frameLp.gravity = 48;
						} else {
							frameLp.gravity = 17;
						}
						frameLayout.addView(current, frameLp);
						tableRow.addView(frameLayout);
						// A missing or non-numeric colspan leaves 0 and no span is set. addView
						// gave the frame TableRow.LayoutParams, so the cast holds.
						int colspan = 0;
						NamedNodeMap nodeAttributes = cellNode.getAttributes();
						if (nodeAttributes != null) {
							Node colspanNode = nodeAttributes.getNamedItem("colspan");
							if (colspanNode != null) {
								try {
									colspan = Integer.parseInt(colspanNode.getNodeValue());
								} catch (Exception e4) {
								}
							}
						}

						if (colspan > 1) {
							((TableRow.LayoutParams) frameLayout.getLayoutParams()).span = colspan;
						}

						colIndex++;
					}
				}
				TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
				this.tableLayout.addView(tableRow, layoutParams);
				rowIndex++;
				rows.add(columnList);
			}
			// Each grid row gets as many entries as the tr had td and th children.
			this.cells = new CellInfo[rowIndex][];

			for(int i = 0;i < rowIndex;i++){
				ArrayList columns = rows.get(i);
				cells[i] = new CellInfo[columns.size()];
				for(int j = 0; j < cells[i].length;j++) {
					cells[i][j] = (CellInfo)columns.get(j);
					// With borders shown, every cell but the last in a row gets a vertical divider
					// and the last a transparent one. For editable cells the background goes on
					// the wrapping frame.
					if(this.showBorder) {
						View vv = cells[i][j].view;
						if(j < cells[i].length - 1) {
							if(vv instanceof EvernoteEditText) {
								ViewGroup parent = (ViewGroup)cells[i][j].view.getParent();
								parent.setBackgroundResource(R.drawable.table_cell_vertical);
							}
							else {
								cells[i][j].view.setBackgroundResource(R.drawable.table_cell_vertical);
							}
						}
						else {
							if(vv instanceof EvernoteEditText) {
								ViewGroup parent = (ViewGroup)cells[i][j].view.getParent();
								parent.setBackgroundResource(R.drawable.table_cell_vertical_transparent);
							}
							else {
								cells[i][j].view.setBackgroundResource(R.drawable.table_cell_vertical_transparent);
							}
						}
					}
				}
			}



		} catch (Throwable e) {
			logger.error("parseAndDrawView", e);
		}
	}

	@Override
	public void setSelectedState(boolean highlight) {
		if (highlight) {
			this.tableLayout.setBackgroundResource(R.drawable.editor_view_confirmation);
		} else {
			tableLayout.setBackgroundResource(0);
		}
	}

	@Override
	public EvernoteEditText getEditText() {
		return this.focusedText;
	}

	/**
	 * Gaining focus makes the cell the current edit text; losing it clears focusedText. The event
	 * is passed on with the table's root view to the navigation layout's listener, or, when there
	 * is none, a gain is reported to the editor callback as this block being focused.
	 */
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFotcus) {
			try {
				if (hasFotcus) {
					TableViewGroup.this.setFocusedText((EvernoteEditText) view);
				}
				else {
					TableViewGroup.this.focusedText = null;
				}

				View.OnFocusChangeListener forwardListener = navigationLayout.getOnFocusChangeListener();
				if(forwardListener != null) {
					forwardListener.onFocusChange(getRootView(),hasFotcus);
				}
				else if (hasFotcus) {
						TableViewGroup.this.editorCallback.onBlockFocused(TableViewGroup.this);
				}
			}catch(Throwable throwable) {
				logger.warn("onFocusChange",throwable);
			}
		}
	};

	/**
	 * Only the focused cell's selection reaches the editor. Events from other cells are dropped.
	 */
	private EvernoteEditText.TextChangeListener selectionListener = new EvernoteEditText.TextChangeListener() {
		@Override
		public void onSelectionChanged(View view, int startOffset, int endOffset) {
			if(view == focusedText) {
				textChangeListener.onSelectionChanged(view,startOffset,endOffset);
			}
		}
	};;


	/**
	 * Only TextReplace actions apply. Row and column are range-checked against the grid, and
	 * locked cells are refused. After a successful undo the cell takes focus.
	 */
	@Override
	public boolean applyUndo(UndoAction undoAction) {
		if(undoAction.getType() == UndoAction.UndoActionType.TextReplace) {
			TextUndoAction textUndoAction = (TextUndoAction)undoAction;
			int row = textUndoAction.getRowIndex();
			int col = textUndoAction.getColumnIndex();
			if(row < 0 || col < 0 || row >= cells.length || col >= cells[row].length) {
				return false;
			}

			if(!(cells[row][col].view instanceof TextView)) {
				return false;
			}
			TextView textView = (TextView)cells[row][col].view;
			if(textUndoAction.undo(textView.getEditableText())) {
				cells[row][col].view.requestFocus();
				return true;
			}
		}
		return false;
	}


	/**
	 * Mirrors applyUndo, but reapplies the change with redo.
	 */
	@Override
	public boolean applyRedo(UndoAction undoAction) {
		if(undoAction.getType() == UndoAction.UndoActionType.TextReplace) {
			TextUndoAction textUndoAction = (TextUndoAction)undoAction;
			int row = textUndoAction.getRowIndex();
			int col = textUndoAction.getColumnIndex();
			if(row < 0 || col < 0 || row >= cells.length || col >= cells[row].length) {
				return false;
			}
			if(!(cells[row][col].view instanceof TextView)) {
				return false;
			}
			TextView textView = (TextView)cells[row][col].view;
			if(textUndoAction.redo(textView.getEditableText())) {
				cells[row][col].view.requestFocus();
				return true;
			}
		}
		return false;
	}

	public List<DraftResource> getDraftResources() {
		return draftResources;
	}

	/**
	 * Only the view above the table changes visibility; the table itself is left as it is.
	 */
	@Override
	public void setVisibility(int editorType) {
		aboveView.setVisibility(editorType);
	}

	/**
	 * With a focused cell, its text and selection are passed to editorSelection; without one
	 * nothing happens.
	 */
	@Override
	public void removeSpans(EditorSelection editorSelection) {
		if (focusedText != null) {
			int end = focusedText.getSelectionEnd();
			int start = focusedText.getSelectionStart();
			editorSelection.setSelection(focusedText.getText(), start, end);
		}
	}

	/**
	 * Tells the navigation layout's listener that the table gained focus; no cell is focused.
	 */
	@Override
	public void onFocus() {
		super.onFocus();
		View.OnFocusChangeListener listener = navigationLayout.getOnFocusChangeListener();
		if (listener != null)
			listener.onFocusChange(navigationLayout, true);
	}

	/** Records each en-media of a cell's content as one of the table's draft resources. */
	private static class BalanceCallback implements HtmlToSpannedConverter.TagHandler {
		private final TableViewGroup table;

		BalanceCallback(TableViewGroup table) {
			this.table = table;
		}

		@Override
		public void handleTag(boolean opening, String tag, XmlPullParser parser, Editable output, Stack stack) throws SAXException {
			// Only opening en-media tags are handled. The resource URI needs mainFragment, which
			// is set only when the context is a NewNoteActivity.
			if (opening && "en-media".equalsIgnoreCase(tag) && parser != null) {
				String hash = parser.getAttributeValue(null, "hash").trim();
				String mime = parser.getAttributeValue(null, "type").trim();
				Uri resourceUri = InkResourceUri.build(table.mainFragment.getAccount().getUserId(), table.mainFragment.getNoteGuid(), table.mainFragment.isLinked(), hash);
				if (table.draftResources == null) {
					table.draftResources = new ArrayList<>();
				}
				// hash.getBytes() encodes the attribute string's characters, not a decoded binary
				// value.
				table.draftResources.add(new DraftResource(resourceUri, hash.getBytes(), mime));
			}
		}
	}

	/** Gives every cell of a row the height of the row's tallest cell. */
	private static class Participant implements Runnable {
		private final TableViewGroup table;
		/**
		 * Frames of editable cells and views of locked cells in one row.
		 */
		private final List<View> views;
		private final int height;

		Participant(TableViewGroup table, List<View> views, int height) {
			this.table = table;
			this.views = views;
			this.height = height;
		}

		@Override
		public void run() {
			for (View view : views) {
				// Only a minimum is set, so a cell can still grow taller than the row's tallest
				// cell was.
				view.setMinimumHeight(height);
				view.requestLayout();
			}
		}
	}

	/** A tap on a cell's encrypted text goes to the composer's span listener, which decrypts it. */
	private static class MenuItemClickListener extends ClickableSpan {
		private final TableViewGroup table;
		private final EvernoteEditText editText;
		private final EvernoteEncryptedTextSpan span;

		MenuItemClickListener(TableViewGroup table, EvernoteEditText editText, EvernoteEncryptedTextSpan span) {
			this.table = table;
			this.editText = editText;
			this.span = span;
		}

		@Override
		public void onClick(View view) {
			try {
				// Nothing happens without a span click listener. Span offsets are read at click
				// time, so edits made since creation are taken into account.
				if (table.spanClickListener != null) {
					Editable text = editText.getText();
					table.spanClickListener.onEncryptedSpanChanged(table, span, text.getSpanStart(span), text.getSpanEnd(span));
				}
			} catch (Throwable e) {
				logger.error("onClick", e);
			}
		}
	}

	/** Keeps a cell's text before each change and hands the change to recordTextChange. */
	private static class InputTypeHelper implements TextWatcher {
		private final TableViewGroup table;
		private final CellTag cellTag;
		private final EvernoteEditText editText;
		/**
		 * Text about to be replaced, kept from beforeTextChanged until the matching onTextChanged.
		 */
		private Spannable before;

		InputTypeHelper(TableViewGroup table, CellTag cellTag, EvernoteEditText editText) {
			this.table = table;
			this.cellTag = cellTag;
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Copies the text being replaced. Replacing "ab" at offset 3 with "xyz" stores "ab",
			// and onTextChanged then passes start 3 and end 6.
			before = new SpannableStringBuilder(s.subSequence(start, start + count));
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int count, int after) {
			table.recordTextChange(editText, before, start, start + after);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
