/*
 * A bottom-anchored dialog for typing a comment, which may start prefilled. show2 stores the
 * starting text in the dialog's arguments and shows the dialog; onCreate reads the text back and
 * initView puts it in the input. The send button passes the trimmed text to the listener set
 * through setListener and then closes the dialog.
 */
package com.alrovio.news.uimodule.comment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.util.ToastUtil;

public class CommentInputDialog extends BaseDialogFragment {
	private static final String TAG = "tag_commentinputdialog";
	private static final String EXTRA_TEXT = "extra_text";
	@BindView(R.id.et_comment)
	EditText mEtComment;
	private OnCommentSendListener listener;
	private String text;

	/**
	 * Returns the dialog already shown so the caller can chain setListener; the listener is kept
	 * only in a field, not in the arguments.
	 */
	public static CommentInputDialog show2(FragmentManager fm, String text) {
		CommentInputDialog dialog = new CommentInputDialog();
		Bundle args = new Bundle();
		args.putString(EXTRA_TEXT, text);
		dialog.setArguments(args);
		dialog.show(fm, TAG);
		return dialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Arguments are absent when the dialog is created other than through show2, which leaves
		// text null and the input empty.
		if (null != args) {
			text = args.getString(EXTRA_TEXT);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_comment_input;
	}

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container) {
		if (!TextUtils.isEmpty(text)) {
			mEtComment.setText(text);
		}
	}

	@OnClick({R.id.btn_send})
	@SensorsDataInstrumented
	public void onClick(View view) {
		// Nothing happens without a listener. If the text is empty after
		// StringUtils.getTrimmedText, a toast is shown and the dialog stays open.
		if (view.getId() == R.id.btn_send) {
			if (null != listener) {
				String comment = StringUtils.getTrimmedText(mEtComment);
				if (TextUtils.isEmpty(comment)) {
					ToastUtil.showToast(mContext, "评论内容不能为空");
				} else {
					listener.onCommentSend(comment);
					dismiss();
				}

			}
		}
		// The click is reported to the analytics tracker whether or not a comment was sent.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	// 把dialog设置在底部
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getDialog().getWindow().setSoftInputMode(131092);

		// The window gets a transparent background, full width and content height, anchored at
		// bottom center, so only the layout's own background shows.
		Window window = getDialog().getWindow();
		window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
		WindowManager.LayoutParams wl = window.getAttributes();
		// 设置对话框的位置为底部居中
		wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);
	}

	public CommentInputDialog setListener(OnCommentSendListener listener) {
		this.listener = listener;
		return this;
	}

	public interface OnCommentSendListener {
		void onCommentSend(String text);
	}
}
