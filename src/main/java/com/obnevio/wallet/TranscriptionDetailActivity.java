/*
 * Shows a single transcription trade, passed as a Parcelable under "TRADE_DATA" inside the
 * "BUNDLE_KEY" bundle. launch builds that intent, and onCreate closes the screen if either key is
 * absent. Status, number and start time are formatted by OrderFormatter. Failed and converting
 * trades get placeholder dashes. Other trades show the used duration, and just before the first
 * draw the note title is fitted to the result view's width and made clickable to open that note.
 */
package com.obnevio.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.ui.EvernoteFragmentActivity;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;
import com.obnevio.wallet.request.reply.model.ConvertStatus;
import com.obnevio.wallet.request.reply.model.Trade;

public class TranscriptionDetailActivity extends EvernoteFragmentActivity {

	// 状态描述
	private TextView statusText;
	// 交易单号
	private TextView numberText;
	//交易发起时间
	private TextView startTimeText;
	//已用转写额度
	private TextView quotaText;
	//转写结果（笔记）
	private TextView resultText;

	@Override
	protected int getLayoutId() {
		return R.layout.transcription_detail_layout;
	}

	public static void launch(Context context, Trade trade) {
		Intent intent = new Intent(context, TranscriptionDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("TRADE_DATA", trade);
		intent.putExtra("BUNDLE_KEY", bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getBundleExtra("BUNDLE_KEY");
		if (bundle == null) {
			finish();
			return;
		}

		Trade trade = bundle.getParcelable("TRADE_DATA");
		if (trade == null) {
			finish();
			return;
		}

		statusText = findViewById(R.id.trans_status_desc);
		numberText = findViewById(R.id.transcriptions_number_desc);
		startTimeText = findViewById(R.id.start_time_desc);
		quotaText = findViewById(R.id.transcribe_quota_used_desc);
		resultText = findViewById(R.id.transcriptions_result_desc);

		statusText.setText(OrderFormatter.getStatusText(trade.convertStatus));
		statusText.setTextColor(OrderFormatter.getStatusColor(trade.convertStatus));
		numberText.setText(trade.tradeNumber);
		startTimeText.setText(OrderFormatter.formatTime(trade.createTime));
		// Failed and converting trades show dashes and get no click handler on the result.
		if (trade.convertStatus == ConvertStatus.CONVERT_FAILED.converStatus
				|| trade.convertStatus == ConvertStatus.CONVERTING.converStatus) {
			quotaText.setText("————");
			resultText.setText("————");
			resultText.setTextColor(Color.parseColor(""));

		} else {
			// convertTime is narrowed to int for OrderFormatter.formatDuration.
			final int used = (int) trade.convertTime;
			quotaText.setText(OrderFormatter.formatDuration(used));

			// Runs before the first draw, when resultText has its laid-out width. Removing the
			// listener first stops later frames from repeating the lookup.
			resultText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				// 根据textview宽度自行截取字符串
				@Override
				public boolean onPreDraw() {
					resultText.getViewTreeObserver().removeOnPreDrawListener(this);
					try {
						String text = AppGlobals.accountManager().getAccount().getNoteHelper()
								.getNoteTitle(trade.noteGuid, AppGlobals.accountManager().getAccount().getNoteHelper().isLinkedNote(trade.noteGuid));
						if (!TextUtils.isEmpty(text)) {
							Paint paint = resultText.getPaint();
							float width = paint.measureText(text);
							// x is the share of the title that fits: the view width over the full
							// text width. 300 px of room for a 400 px title gives 0.75.
							float x = resultText.getWidth() / width;
							// Above 1 the whole title fits, and only the " >" marker is appended.
							if (x > 1) {
								resultText.setText(text.concat(" >"));
							} else {
								// Keeps the same share of characters, then drops 3 more to make
								// room for "...". A 40-character title at 0.75 keeps 30 - 3 = 27
								// characters.
								int splitLength = (int) (text.length() * x);
								resultText.setText(text.substring(0, splitLength - 3).concat("...").concat(" >"));
							}
						}
					} catch (Exception e) {
						// A failure in the lookup or trimming is only logged, and the colour and
						// click handler below are still set.
						e.printStackTrace();
					}

					resultText.setTextColor(Color.parseColor(""));
					// 添加点击跳转到笔记
					resultText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							EventTracker2.trackEvent("transcriptions_details", "result", "click", null);
							// The intent is looked up on each click, and a null result shows the
							// not-found toast instead of navigating.
							Intent intent = AppGlobals.accountManager().getAccount().getNoteHelper().getViewNoteIntent(trade.noteGuid, true);
							if (intent != null) {
								startActivity(intent);
							} else {
								ToastUtils.makeToast(R.string.transcription_not_found, 1).show();
							}
						}
					});
					// Returning true lets this first draw go ahead.
					return true;
				}
			});
		}

		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The on-screen back button reuses the normal back handling.
				onBackPressed();
			}
		});

	}

	@Override
	public boolean isPinLockable() {
		return false;
	}
}
