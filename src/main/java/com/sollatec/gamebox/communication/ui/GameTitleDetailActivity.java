/*
 * Shows one post, passed in the intent under "GameTitleBean", as a list header with avatar, title,
 * expression-aware body and a count, above a pinned-section list of sample comments. A comment
 * button opens a ChatCommentFloat. onCreate reads the extra first and closes the activity if it is
 * missing. Otherwise it builds the float and the image loader before adding the header, because
 * createHeaderView reads gameTitle and imageLoader.
 */
package com.sollatec.gamebox.communication.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.DataMgrr.cache.DiskImageCache;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.communication.adapter.CommentListAdapter;
import com.sollatec.gamebox.communication.model.ActivityInfo;
import com.sollatec.gamebox.communication.sample.SampleDataFactory;
import com.sollatec.gamebox.communication.util.ChatCommentFloat;
import com.sollatec.gamebox.sui.list.PinnedSectionListView;
import com.sollatec.gamebox.sui.textview.ExpressionTextView;

public class GameTitleDetailActivity extends BaseTitleActivity {
	private PinnedSectionListView commentList;
	private CommentListAdapter commentAdapter;

	private ActivityInfo gameTitle;

	private NetworkImageView avatarImage;
	private TextView titleText;
	private ExpressionTextView bodyText;
	private TextView replyCountText;

	private ImageLoader imageLoader;

	private ChatCommentFloat commentFloat;

	private LinearLayout commentButton;

	/**
	 * Inflates the header without attaching it to a parent so the list can add it. It binds the
	 * four views and fills them from gameTitle: the avatar URL comes from its code field, and the
	 * count text comes from expireTime.
	 */
	private View createHeaderView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_game_title_detail_header, null, false);

		avatarImage = (NetworkImageView) view.findViewById(R.id.avatar_image);
		titleText = (TextView) view.findViewById(R.id.title_text);
		bodyText = (ExpressionTextView) view.findViewById(R.id.body_text);
		replyCountText = (TextView) view.findViewById(R.id.reply_count_text);

		// The default head drawable is shown until the image at the URL has loaded.
		avatarImage.setDefaultImageResId(R.drawable.default_head);
		avatarImage.setImageUrl(gameTitle.code, imageLoader);
		titleText.setText(gameTitle.title);
		bodyText.setExpressionText(gameTitle.description);
		// Appending "" turns the number into a string, so setText takes it as text and not as a
		// string resource id.
		replyCountText.setText(gameTitle.expireTime + "");

		return view;
	}

	@Override
	public void handleClick(View v) {
		switch (v.getId()) {
		case R.id.comment_button:
			commentFloat.show();
			break;
		}
	}

	@Override
	public int getLayoutId() {
		// The layout is set directly with setContentView in onCreate instead.
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_title_detail);

		gameTitle = (ActivityInfo) getIntent().getSerializableExtra("GameTitleBean");

		// Without the extra nothing else is set up, and the activity finishes at once.
		if (gameTitle == null) {
			finish();
		} else {

			setTitle("贴子正文");

			commentFloat = new ChatCommentFloat(this);
			commentFloat.setHintRes(R.string.tips_comment);
			commentButton = (LinearLayout) findViewById(R.id.comment_button);
			commentButton.setOnClickListener(this);
			// This must be assigned before createHeaderView runs below, because that method passes
			// it to setImageUrl.
			imageLoader = DiskImageCache.getImageLoader(1);

			commentList = (PinnedSectionListView) findViewById(R.id.comment_list);
			// The header is added before the adapter is set, so it sits above the sample comment
			// rows.
			commentList.addHeaderView(createHeaderView());

			commentAdapter = new CommentListAdapter(this, SampleDataFactory.createRankItems());
			commentList.setAdapter(commentAdapter);
		}
	}

}
