package com.sollatec.gamebox.setting.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.adapter.CursorDelegate;
import com.sollatec.gamebox.adapter.DelegatingCursorAdapter;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.MainProvider;
import com.sollatec.gamebox.setting.data.FeedbackConstants;
import com.sollatec.gamebox.setting.feedback2.DeleteCallback;
import com.sollatec.gamebox.setting.feedback2.FeedbackListController;
import com.sollatec.gamebox.setting.feedback2.FeedbackSender;
import com.sollatec.gamebox.setting.feedback2.QueryCallback;
import com.sollatec.gamebox.setting.net.FeedbackUtils;
import com.sollatec.gamebox.sui.AlertDialog;
import com.sollatec.gamebox.sui.AlertDialogBuilder;
import com.sollatec.gamebox.sui.ToastMaker;
import com.sollatec.gamebox.sui.view.SuiTabLayout;
import com.sollatec.gamebox.sui.view.TabModel;
import com.sollatec.gamebox.sui.view.ViewFactory;
import com.sollatec.gamebox.util.DesCipher;
import com.sollatec.gamebox.util.PrefStore;

/**
 * Feedback screen with two tabbed pages. Page 0 is the text input and page 1 the reply list.
 * Fields tied to a page stay null until createView builds that page.
 */
public class SetCommFeedbackActivity extends BaseTitleActivity implements ViewPager.OnPageChangeListener , TextWatcher ,
        AdapterView.OnItemClickListener ,CursorDelegate ,DeleteCallback,QueryCallback,ViewFactory {

    private TabModel feedbackTabAdapter;
    private SuiTabLayout tabLayout;
    private TextView hintText;
    EditText inputEdit;
    private TextView countText;
    private AsyncTask<Object, Void, Integer> submitTask;
    private int dialogTheme;

    FeedbackSender feedbackSender;

    private ListView listView;
    private RelativeLayout emptyView;
    private DelegatingCursorAdapter cursorAdapter;
    private InputMethodManager inputMethodManager;

    private final int dialogOutOfRange = 1;
    private final int dialogNetworkError = 2;
    private final int dialogIdUnused = 3;
    private final int dialogServerApiError = 4;
    private final int dialogServerJsonError = 5;
    private final int dialogProgress = 6;
    private final int dialogIllegalContent = 7;
    private final int dialogTooFrequent = 8;
    private final int dialogNotLoggedIn = 9;

    private TextView badgeView;
    private int unreadCount = 0;
    private boolean inputShown = false;

    private final int pageInput = 0;
    private final int pageReplies = 1;

    FeedbackListController feedbackLoader;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.title_feedback);
        setContentView(R.layout.activity_set_comm_feedback);
        tabLayout = (SuiTabLayout) findViewById(R.id.feedback_tabs);
        tabLayout.setOnPageChangeListener(this);//设置ViewPager滚动监听
        feedbackTabAdapter = new TabModel(this, getString(R.string.feedback_tab_input), getString(R.string.feedback_tab_reply));
        tabLayout.setAdapter(feedbackTabAdapter);

        badgeView = (TextView) findViewById(R.id.unread_bage);
        dialogTheme = R.color.sui_style_dialog;
        feedbackSender = new FeedbackSender(this);
        // This activity serves as the list controller's context and both of its callbacks,
        // onDeleted and onQueryComplete.
        feedbackLoader = new FeedbackListController(this, this, this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//获取管理类
    }

    @Override
    public void handleClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.feedback_send:
                try {
                    String text = inputEdit.getText().toString();
                    // The 200-character limit matches the counter in onTextChanged. Empty input
                    // only shakes the field and sends nothing.
                    if (text.length() > 200) {
                        ToastMaker.showToastRes(this, R.string.toast_ui_feedback_outrange);
                    } else if (text.length()==0) {
                        shakeView(inputEdit);
                    } else {
                        // The text is stored in prefs before the submit task starts.
                        PrefStore.setFeedbackText(this, text);
                        submitTask = new FeedbackSubmitTask(this,
                                text);
                        submitTask.execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Nothing happens unless the input method is active. Leaving page 0 sets inputShown, so
        // onDestroy will mark every reply read.
        if (inputMethodManager.isActive()){
            if (position == 0){
                inputMethodManager.showSoftInput(inputEdit,InputMethodManager.SHOW_IMPLICIT);
                //切换背景
                badgeView.setBackgroundResource(R.drawable.feedback_layout_bg);
            }else{
                inputShown = true;
                inputMethodManager.hideSoftInputFromWindow(inputEdit.getApplicationWindowToken()
                        , 0);
                //切换背景
                badgeView.setBackgroundResource(R.drawable.feedback_layout_bg1);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * showDialog caches each dialog by id, so a builder here runs once per id until removeDialog.
     * An unknown id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        switch (id) {
            case dialogOutOfRange:
                AlertDialogBuilder outOfRangeBuilder = new AlertDialogBuilder(
                        this, dialogTheme);
                outOfRangeBuilder.setTitle(R.string.sui_tips).setMessage(
                        R.string.toast_ui_feedback_outrange).setPositiveButton(
                        R.string.ok, new OutOfRangeDialogListener(this));
                dialog = outOfRangeBuilder.create();
                break;
            // 网络加异常
            case dialogNetworkError:
                AlertDialogBuilder networkErrorBuilder = new AlertDialogBuilder(
                        this, dialogTheme);
                networkErrorBuilder.setTitle(R.string.sui_tips).setMessage(
                        R.string.error_network).setPositiveButton(R.string.ok,
                        new NetworkErrorDialogListener(this));
                dialog = networkErrorBuilder.create();
                break;
            case dialogServerApiError:
                AlertDialogBuilder serverApiErrorBuilder = new AlertDialogBuilder(
                        this, dialogTheme);
                serverApiErrorBuilder.setTitle(R.string.sui_tips).setMessage(R.string.error_server_api)
                        .setPositiveButton(R.string.ok, new ServerApiErrorDialogListener(this));
                dialog = serverApiErrorBuilder.create();
                break;
            case dialogServerJsonError:
                AlertDialogBuilder serverJsonErrorBuilder = new AlertDialogBuilder(
                        this, dialogTheme);
                serverJsonErrorBuilder.setTitle(R.string.sui_tips).setMessage(R.string.error_server_json)
                        .setPositiveButton(R.string.ok, new FeedbackExitListener(this));
                dialog = serverJsonErrorBuilder.create();
                break;
            // Cancelable and with no buttons, so back dismisses it. showErrorDialog removes it
            // before showing any result.
            case dialogProgress:
                AlertDialogBuilder progressBuilder = new AlertDialogBuilder(
                        this, dialogTheme);
                View progressView = LayoutInflater.from(this).inflate(
                        R.layout.feedback_progressdialog, null);
                // set the message
                ((TextView) progressView.findViewById(R.id.message)).setText(R.string.feedback_loading);
                progressBuilder.setView(progressView);
                progressBuilder.setCancelable(true);
                progressBuilder.hideButtons();
                dialog = progressBuilder.create();
                break;
            case dialogIllegalContent:
                AlertDialogBuilder illegalContentBuilder = new AlertDialogBuilder(this, dialogTheme);
                illegalContentBuilder.setTitle(R.string.sui_tips).setMessage(R.string.toast_ui_feedback_illegle).setPositiveButton(R.string.ok, new IllegalContentDialogListener(this));
                dialog = illegalContentBuilder.create();
                break;
            case dialogTooFrequent:
                AlertDialogBuilder tooFrequentBuilder = new AlertDialogBuilder(this, dialogTheme);
                tooFrequentBuilder.setTitle(R.string.sui_tips).setMessage(R.string.toast_ui_feedback_too_quickly).setPositiveButton(R.string.ok, new TooFrequentDialogListener(this));
                dialog = tooFrequentBuilder.create();

                break;
            case dialogNotLoggedIn:
                AlertDialogBuilder notLoggedInBuilder = new AlertDialogBuilder(this, dialogTheme);
                notLoggedInBuilder.setTitle(R.string.sui_tips).setMessage(R.string.toast_ui_no_login).setPositiveButton(R.string.ok, new NotLoggedInDialogListener(this));
                dialog = notLoggedInBuilder.create();
                break;
        }
        return dialog;
    }

    /**
     * Result codes: 1 shows a toast. 2 and any unlisted code, including 6, show the server API
     * dialog. 3 to 5 show the illegal-content dialog, 7 too-frequent and 8 not-logged-in.
     * Exceptions are printed and ignored.
     */
    public void showErrorDialog(Integer result) {
        try {
            removeDialog(dialogProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            switch (result) {
                case 1:
                    ToastMaker.showToastRes(this, R.string.error_server_json);
                    break;
                case 2:
                    showDialog(dialogServerApiError);
                    break;
                case 3:
                case 4:
                case 5:
                    showDialog(dialogIllegalContent);
                    break;
                case 7:
                    showDialog(dialogTooFrequent);
                    break;
                case 8:
                    showDialog(dialogNotLoggedIn);
                    break;
                default:
                    showDialog(dialogServerApiError);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createView(final int pageIndex) {
        View view = null;
        // hintText and countText are only set here. onTextChanged uses them, and this listener is
        // attached last.
        if (pageIndex == pageInput) {//创建第一个页面
            view = LayoutInflater.from(this).inflate(
                    R.layout.feedback_inputarea, null);
            LinearLayout btn = (LinearLayout) view.findViewById(R.id.feedback_send);
            hintText = (TextView) view.findViewById(R.id.hint);
            inputEdit = (EditText)  view.findViewById(R.id.input);
            countText = (TextView) view.findViewById(R.id.count);
            btn.setOnClickListener(this);
            inputMethodManager.showSoftInput(inputEdit,InputMethodManager.SHOW_IMPLICIT);//打开键盘
            inputEdit.addTextChangedListener(this);
        } else if (pageIndex == pageReplies) {//第二个页面
            view = LayoutInflater.from(this).inflate(
                    R.layout.feedback_replyarea, null);
            // The adapter starts with no cursor. onQueryComplete supplies one.
            cursorAdapter = new DelegatingCursorAdapter(this, this, null);
            listView = (ListView) view.findViewById(R.id.list);
            listView.setAdapter(cursorAdapter);
            listView.setOnItemClickListener(this);
            emptyView = (RelativeLayout) view.findViewById(R.id.no_reply_txt);
            feedbackLoader.register();
            feedbackLoader.loadList();
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if(null!=cursor) {
            FeedbackViewHolder holder = (FeedbackViewHolder) view.getTag();
            String title = DesCipher.decrypt(cursor.getString(1));
            String subtitle = DesCipher.decrypt(cursor.getString(2));
            // Long.valueOf throws if column 4 is not a number.
            Long timeline = Long.valueOf(cursor.getString(4));
            DesCipher.decrypt(cursor.getString(3));

            holder.titleView.setText(title);
            holder.subtitleView.setText(subtitle);
            holder.timeView.setText(FeedbackUtils.formatDate(timeline));
            holder.statusView.setText(FeedbackUtils.formatTime(timeline));
            // A flag of 0 gives read colours (gray and black). Any other value gives the
            // highlighted unread colours.
            if (cursor.getInt(5) == 0){
                holder.subtitleView.setTextColor(Color.GRAY);
                holder.titleView.setTextColor(Color.BLACK);
            }else {
                holder.subtitleView.setTextColor(Color.BLACK);
                holder.titleView.setTextColor(getResources().getColor(R.color.sina_weibo_color));
            }

            LinearLayout itemLayout = holder.itemLayout;
            final int rowId = cursor.getInt(0);
            // The click listener is rebuilt on every bind, so a recycled view always carries its
            // current row id.
            itemLayout.setOnClickListener(new FeedbackItemClickListener(this,
                    rowId));
        }
    }

    @Override
    @NonNull
    public View createView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout itemLayout = (LinearLayout) inflater.inflate(
                R.layout.feedback_listitem, null);
        FeedbackViewHolder holder = new FeedbackViewHolder(this);
        holder.titleView = (TextView) itemLayout
                .findViewById(R.id.title);
        holder.subtitleView = (TextView) itemLayout
                .findViewById(R.id.subtitle);
        holder.iconView = (ImageView) itemLayout
                .findViewById(R.id.icon);
        holder.itemLayout = (LinearLayout) itemLayout.findViewById(R.id.item_layout);
        holder.timeView = (TextView) itemLayout.findViewById(R.id.date);
        holder.statusView = (TextView) itemLayout.findViewById(R.id.status);
        itemLayout.setTag(holder);
        return itemLayout;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text greys the hint and shows the empty-length string. Otherwise it shows the
        // count, e.g. 37 characters gives "(37/200)".
        if (s.length()<=0){
            hintText.setTextColor(getResources().getColor(R.color.gray));
            countText.setText(getResources().getString(R.string.feedback_max_length_empty));
        }else{
            hintText.setTextColor(getResources().getColor(R.color.black));
            countText.setText("("+s.length()+"/"+200+")");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
    public void shakeView(View v) {
        v.setAnimation(createShakeAnimation(5));
    }

    /**
     * Moves the view up to 10 px along x and back, counts times in 500 ms. With 5 each swing takes
     * 100 ms.
     */
    public static Animation createShakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    @Override
    public void onDeleted() {
        feedbackLoader.loadList();
    }

    /**
     * A null or empty cursor clears the unread count, hides the badge and shows the empty view.
     * emptyView and listView exist only after page 1 is built, hence the null checks.
     */
    @Override
    public void onQueryComplete(int token, Object cookie, Cursor c) {
        if (c != null && c.getCount() > 0) {
            cursorAdapter.changeCursor(c);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            countUnread(c);
        } else {
            unreadCount = 0;
            badgeView.setVisibility(View.GONE);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
        if (cursorAdapter != null) {
            cursorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Cursor cursor = cursorAdapter.getCursor();
        if (cursor != null) {
            cursor.moveToPosition(position);
            String urlCiphertext = cursor.getString(3);
            if (urlCiphertext != null) {
                String message = DesCipher.decrypt(urlCiphertext);
                if (message != null) {
                    // Protocol Check
                    if (message.startsWith("http://")) {
                        Uri uri = Uri.parse(message);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            startActivity(Intent.createChooser(intent, "请选择浏览器："));
                        }
                        // 更新已读状态
                        ContentValues values = new ContentValues();
                        values.put("f", 0);
                        String where = "_id= " + cursor.getInt(0);
                        getContentResolver().update(Uri.withAppendedPath(MainProvider.BASE_URI, FeedbackConstants.ANSWER_PATH),
                                        values, where, null);
                    } else {
                        ToastMaker.showToastRes(this, R.string.toast_unspport_redirect);
                    }
                }
            }
        }
    }

    @Override
    public void onContentChanged() {
    }

    /**
     * Unregisters before super.onDestroy. Replies are marked read only if the user left the input
     * page.
     */
    @Override
    protected void onDestroy() {
        feedbackLoader.unregister();
        if (inputShown) {
            markAllRead();
        }
        super.onDestroy();
    }

    /**
     * 将回复设置为已读,发送广播
     *
     */
    private void markAllRead() {
        // Sets f to 0 on every row with f = 1, then sends a local broadcast on the application
        // instance so listeners in this process can refresh.
        ContentValues values = new ContentValues();
        values.put("f", 0);
        getContentResolver()
                .update(Uri.withAppendedPath(MainProvider.BASE_URI, FeedbackConstants.ANSWER_PATH),
                        values, "f= 1", null);
        Intent intent = new Intent("answer_state_change");
        LocalBroadcastManager.getInstance(MainApplication.getApplicationInstance())
                .sendBroadcast(intent);
    }

    /**
     * Walks from the last row to the first, counting rows whose column 5 is 1. For example flags
     * 1, 0, 1 give a badge of "2". The cursor ends at position 0.
     */
    private void countUnread(Cursor cursor) {
        int i = cursor.getCount() - 1;
        unreadCount = 0;
        for (; i >= 0; --i) {
            cursor.moveToPosition(i);
            if (cursor.getInt(5) == 1) {
                ++unreadCount;
            }
        }
        updateBadge();
    }

    /**
     * 更新标签页的提示数字
     */
    private void updateBadge() {
        // A count of 0 hides the badge instead of showing "0".
        if (unreadCount == 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setText(String.valueOf(unreadCount));
            badgeView.setVisibility(View.VISIBLE);
        }
    }
}
