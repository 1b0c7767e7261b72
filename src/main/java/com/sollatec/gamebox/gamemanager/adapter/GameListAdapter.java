/*
 * Backs the download manager list. One ArrayList of GameItem holds both app rows and section title
 * rows. A title is told apart by view type TYPE_FOOTER, and its ApkInfo status marks the section:
 * DOWNLOAD_FINISH for finished, anything else for pending. A title's state field is the item count
 * shown in its text, kept in step by addItems, updateFooter and decrementFooter, while the remove
 * and lookup methods rely on pending rows sitting before the finished title. Clicks on a row's
 * delete or button area open a confirmation dialog whose listener stops the download on a worker
 * thread.
 */
package com.sollatec.gamebox.gamemanager.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.DataMgrr.cache.DiskImageCache;
import com.sollatec.gamebox.adapter.ConfigurableListAdapter;
import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.DownloadFacade;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.gamemanager.model.GameItem;
import com.sollatec.gamebox.gamemanager.update.DownloadListLoader;
import com.sollatec.gamebox.sui.AlertDialogBuilder;
import com.sollatec.gamebox.sui.button.ApkStateButton;
import com.sollatec.gamebox.sui.button.NumberProgressBar;
import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;
import com.sollatec.gamebox.sui.list.ListViewTypeCallback;

import java.math.BigDecimal;
import java.util.ArrayList;

public class GameListAdapter extends ConfigurableListAdapter implements View.OnClickListener, ListViewTypeCallback{
    /**
     * View type values returned by getItemViewType; they must stay within 0 to
     * getViewTypeCount()-1, which is 1.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1 ;
    
    private Context context;
    /**
     * May be null until addItems creates it; getCount treats null as empty, but the remove, lookup
     * and updateFooter methods read it directly.
     */
    private ArrayList<GameItem> items;
    private ImageLoader imageLoader;
    /**
     * Package-private so DeleteRunnable can reach it through the listener's adapter.
     */
    DownloadFacade downloadManager;
    /**
     * Maps apkId to the state button last bound for it; created lazily in getView.
     */
    private SparseArray<ApkStateButton> stateButtons;
    
    /**
     * Current title rows of the pending and finished sections, assigned only in getView when a
     * title row is drawn; while null, decrementFooter skips that section and
     * removeFromFinishedSection returns false.
     */
    private GameItem pendingFooterItem;
    private GameItem finishedFooterItem;
    
    /**
     * Last finished item whose button area was clicked; addSelectedItem re-adds it.
     */
    private GameItem completedItem;
    
    
    public GameListAdapter(Context context) {
        this(context,null);
    }
    
    public GameListAdapter(Context context,ArrayList<GameItem> items) {
        this.context = context;
        this.items = items;
        downloadManager = DownloadFacade.getInstance();
        imageLoader = DiskImageCache.getImageLoader(0);
    }
    
    /**
     * Rounds half-up to two decimals: the float quotient goes through its decimal string into
     * BigDecimal, and dividing by 1 at scale 2 does the rounding. Example: 3000000 bytes gives
     * 2.86102294921875, returned as 2.86; 1572864 bytes gives 1.5.
     */
    public static double bytesToMegabytes(long bytes){
        String s = Double.toString(bytes * 1.0F / 1048576F);
        BigDecimal megabytes = new BigDecimal(s);
        BigDecimal divisor = new BigDecimal("1");
        return megabytes.divide(divisor, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    
    /**
     * The message depends on whether the item's download has finished; Cancel only closes the
     * dialog, and the positive button hands the item to DeleteConfirmListener.
     */
    private void showDeleteConfirm(final GameItem item){
        String title = null;
        if(item.getAppInfo().state.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH){
            title = context.getString(R.string.delete_message_downloaded_task);
        }
        else{
            title = context.getString(R.string.delete_message_downloading_task);
        }      
        AlertDialogBuilder builder = new AlertDialogBuilder(context,R.color.dialog_background);
        builder
                .setMessage(title)
                .setNegativeButton(R.string.dialog_btn_cancel, null)
                .setTitle(R.string.delete)
                .setPositiveButton(R.string.delete_dialog_ok_strings, new DeleteConfirmListener(this,item))
                .create()
                .show();
    }
    
    /**
     * Decrements the counter of the finished or pending section title and
     * removes the title once the counter reaches zero.
     */
    public void decrementFooter(boolean bFinished){
        // false picks the pending section; if that section's title reference is null nothing
        // happens.
        if (false == bFinished) {
            if (pendingFooterItem != null) {
                pendingFooterItem.setState(pendingFooterItem.getState()-1);
                if (pendingFooterItem.getState() == 0) {
                    // Removing the title row and nulling the reference lets updateFooter build a
                    // fresh title the next time an item arrives in that section.
                    items.remove(pendingFooterItem);
                    pendingFooterItem = null;
                }
            }
        }
        else {
            if (finishedFooterItem != null) {
                finishedFooterItem.setState(finishedFooterItem.getState()-1);
                if (finishedFooterItem.getState() == 0) {
                    items.remove(finishedFooterItem);
                    finishedFooterItem = null;
                }
            }
        }
    }
    
    /**
     * Removes the first row whose ApkInfo has this apkId and decrements the chosen section's
     * counter. If nothing matches, the counter is still decremented and remove is called with
     * null.
     */
    public void removeItemByApkId(int apkId, boolean finishedSection){
        GameItem gameItem = null;
        int count = items.size();
        for(int i= 0; i<count; i++){
            GameItem candidate = items.get(i);
            if(candidate != null && candidate.getAppInfo().apkId == apkId){
                gameItem = candidate;
                break;
            }
        }
        decrementFooter(finishedSection);
        items.remove(gameItem);
        notifyDataSetChanged();
    }
    
    /**
     * completedItem is set only by onClick for a finished item, so this re-adds that item under
     * the same counter and sorting rules as addItems.
     */
    public void addSelectedItem(DownloadListLoader downloadListLoader){
        ArrayList<GameItem> itemList = new  ArrayList<GameItem>();
        itemList.add(completedItem);
        addItems(itemList, downloadListLoader);
    }
    
    /**
     * With an empty list, updateFooter(false, n) adds a pending title counting n. Otherwise only
     * the first row is checked: a finished title there means no pending title leads the list, so
     * one is added the same way, and a pending title there gets n added to its counter. Example:
     * an empty list plus 3 new items gives a pending title with count 3 and the 3 rows. Sorting
     * and the refresh run only when a loader is given.
     */
    public void addItems(ArrayList<GameItem> newItems,DownloadListLoader downloadListLoader){
        if(items == null){
            items = new ArrayList<GameItem>();
        }
        if( items.size() != 0){
            GameItem headerItem = items.get(0);
            if(headerItem.getPosition()==TYPE_FOOTER && headerItem.getAppInfo().state.status==AppStatus.APP_STATUS_DOWNLOAD_FINISH){
                // If pendingFooterItem is already set, updateFooter adds 1 here, not
                // newItems.size().
                updateFooter(false, newItems.size());//update pendingFooterItem
            }
            if(headerItem.getPosition() == TYPE_FOOTER && headerItem.getAppInfo().state.status != AppStatus.APP_STATUS_DOWNLOAD_FINISH ){
                int state = headerItem.getState();
                headerItem.setState(state + newItems.size());
            }
            for(int i = 0 ; i < newItems.size() ; i++){
                items.add(newItems.get(i));
            }
        }else{  //size == 0  
            updateFooter(false,newItems.size());//update pendingFooterItem
            for(int i = 0 ; i < newItems.size() ; i++){
                items.add(newItems.get(i));
            }
        }
        if(downloadListLoader!=null){
            downloadListLoader.sort(items);
            notifyDataSetChanged();
        }
    }
    
    /**
     * An existing title gains 1 and count is ignored. Otherwise a new TYPE_FOOTER row starts at
     * count, its status (DOWNLOAD_FINISH or DOWNLOAD_START) marking the section, and it is
     * appended to the end. The new row is not stored in the reference fields; getView does that
     * when it draws the row.
     */
    public void updateFooter(boolean isFinished, int count){
        if(isFinished == true){//下载完成部分
            if(finishedFooterItem != null){
                finishedFooterItem.setState(finishedFooterItem.getState()+1);
            }else{
                ApkInfo header = new ApkInfo();
                GameItem headerItem = new GameItem(header,GameListAdapter.TYPE_FOOTER);
                headerItem.getAppInfo().state.status = AppStatus.APP_STATUS_DOWNLOAD_FINISH;
                headerItem.setState(count);
                items.add(headerItem);
            }
        }else{
            if(pendingFooterItem!=null){
                pendingFooterItem.setState(pendingFooterItem.getState()+1);
            }else{
                //add pendingTitle
                ApkInfo header = new ApkInfo();
                GameItem headerItem = new GameItem(header,GameListAdapter.TYPE_FOOTER);
                headerItem.getAppInfo().state.status = AppStatus.APP_STATUS_DOWNLOAD_START;
                headerItem.setState(count);
                items.add(headerItem);
            }
        }
    }
    
    /**
     * Reports TYPE_FOOTER as the title type for ListViewTypeCallback.
     */
    @Override
    public boolean isFooterType(int viewtype){
        if(viewtype == TYPE_FOOTER){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Searches only below the finished title, from the last row upward, so the bottom-most match
     * is removed and a match in the pending section is left alone. If the reference is not in the
     * list, indexOf gives -1 and the whole list is scanned.
     */
    public boolean removeFromFinishedSection(int apkId){
        GameItem gameItem = null;
        int size = items.size();
        boolean bResult = false;
        if(finishedFooterItem != null){
            int finishedTitleIndex = items.indexOf(finishedFooterItem);//finishedFooterItem'position
            int curPosition = size-1;
            while(curPosition > finishedTitleIndex){
                GameItem candidate = items.get(curPosition);
                if(candidate!=null && candidate.getAppInfo().apkId == apkId){
                    gameItem = candidate;
                    break;
                }
                curPosition--;
            }
            if(gameItem != null){
                decrementFooter(true);
                bResult = items.remove(gameItem);
                notifyDataSetChanged();
            }
        }
        return bResult;
    }
    
    /**
     * Scans from the top up to, but not including, the finished title, or the whole list when
     * there is none. If the reference is set but absent from the list, indexOf gives -1 and the
     * result is false.
     */
    public boolean containsInPendingSection(int apkId){
        GameItem gameItem = null;
        int size = items.size();
        int finishedTitleIndex = 0;
        if(finishedFooterItem != null){
            finishedTitleIndex = items.indexOf(finishedFooterItem);
        }else{
            finishedTitleIndex = size;
        }
        int curPosition = 0;
        while(curPosition < finishedTitleIndex){
            gameItem = items.get(curPosition);
            if(gameItem!=null && gameItem.getAppInfo().apkId == apkId){
                return true;
            }
            curPosition++;
        }
        return false;
    }

    @Override
    public int getCount() {
        return items == null ? 0:items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change after removals or sorting.
        return position;
    }
    
    
    @Override
    public int getItemViewType(int position) {
        // GameItem.position stores the view type, not a list index.
        GameItem item = items.get(position);
        return item.getPosition();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            
            int viewType = getItemViewType(position);
            GameItem item = items.get(position);
            // Title rows are inflated fresh each time rather than recycled. Their text is the
            // section label, the counter and a full-width closing parenthesis. Drawing the row
            // records it as that section's title reference.
            if(viewType == TYPE_FOOTER && item.getAppInfo().state.status != AppStatus.APP_STATUS_DOWNLOAD_FINISH){
                convertView = LayoutInflater.from(context).inflate(R.layout.downloading_item_smalltitle, null);
                TextView title = (TextView) convertView.findViewById(R.id.drawable_title);
                title.setText(context.getString(R.string.drawable_task) + item.getState()+"）");
                pendingFooterItem = item;
            }else if(viewType == TYPE_FOOTER && item.getAppInfo().state.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH){
                convertView = LayoutInflater.from(context).inflate(R.layout.downloading_item_smalltitle,null);
                TextView title = (TextView)convertView.findViewById(R.id.drawable_title);
                title.setText(context.getString(R.string.downloaded_task) + item.getState() + "）");      
                finishedFooterItem = item;
            }else{
                // Only a recycled LinearLayout is reused as an item row; anything else gets a new
                // item layout and ViewHolder, stored as the view's tag for reuse and for onClick.
                if (convertView == null || !(convertView instanceof LinearLayout)) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.downloading_list_item, null);
                    holder = new ViewHolder(this);
                    holder.image = (PaoPaoImageView) convertView.findViewById(R.id.icon);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.progressBar = (NumberProgressBar) convertView.findViewById(R.id.progress);
                    holder.sizeText = (TextView) convertView.findViewById(R.id.size_text);
                    holder.statusText= (TextView)convertView.findViewById(R.id.status_text);
                    holder.container = (RelativeLayout)convertView.findViewById(R.id.btn_container);
                    holder.hintText = (TextView)convertView.findViewById(R.id.update_hint_text);
                    holder.actionButton = (ApkStateButton) convertView.findViewById(R.id.btn);
                    holder.deleteButton = (RelativeLayout)convertView.findViewById(R.id.download_delete_container);
                    // Both click areas route to this adapter's onClick.
                    holder.deleteButton.setOnClickListener(this);
                    holder.container.setOnClickListener(this);
                    convertView.setTag(holder);
                }else{
                    holder = (ViewHolder) convertView.getTag();
                }
                ApkInfo appInfo = item.getAppInfo();
                // Fallback icon and name when the row has no ApkInfo.
                if(item == null || appInfo == null){
                    holder.image.setImageResource(R.drawable.default_app_icon);
                    holder.name.setText(context.getString(R.string.app_name));
                }else{
                    holder.image.setPlaceholder(R.drawable.recommendation_view_default_bg);
                    holder.image.loadImage(appInfo.iconPath,imageLoader);
                    // Unfinished downloads show downloaded/total sizes, speed and a progress bar.
                    if(appInfo.state.status != AppStatus.APP_STATUS_DOWNLOAD_FINISH){
                        holder.sizeText.setText(bytesToMegabytes(appInfo.state.downloadedSize) + "M" + "/"
                                + bytesToMegabytes(appInfo.state.totalSize) + "M");
                        holder.statusText.setText(appInfo.state.speed);
                        // Bar values are in units of 1000 bytes so large sizes fit an int; for
                        // example, 3000000000 total bytes gives a max of 3000000.
                        holder.progressBar.setMax((int) (appInfo.state.totalSize / 1000));
                        holder.progressBar.setProgress((int) (appInfo.state.downloadedSize / 1000));
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.hintText.setVisibility(View.GONE);
                        String progressText = bytesToMegabytes(appInfo.state.downloadedSize) + "M" + "/"
                                     + bytesToMegabytes(appInfo.state.totalSize) + "M";
                        // For a started download, the text before the slash is red and the rest
                        // grey; for example, "1.5M/3.0M" has slashIndex 4, so "1.5M" is red.
                        final int slashIndex = progressText.indexOf("/");
                        if(appInfo.state.status == AppStatus.APP_STATUS_DOWNLOAD_START){
                            SpannableStringBuilder builder = new SpannableStringBuilder(progressText);
                            ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_red));
                            ForegroundColorSpan greySpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_gray));
                            builder.setSpan(redSpan, 0, slashIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(greySpan, slashIndex, progressText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.sizeText.setText(builder);
                            holder.progressBar.setUnreachedColor(context.getResources().getColor(R.color.text_red));
                            holder.progressBar.setReachedColor(context.getResources().getColor(R.color.text_red));
                        }else if(appInfo.state.status == AppStatus.APP_STATUS_DOWNLOAD_STOP){
                            holder.sizeText.setText(progressText);
                            holder.sizeText.setTextColor(context.getResources().getColor(R.color.text_gray));
                            holder.progressBar.setUnreachedColor(context.getResources().getColor(R.color.text_gray));
                            holder.progressBar.setReachedColor(context.getResources().getColor(R.color.text_gray));
                            holder.statusText.setText(context.getString(R.string.download_stopped));
                        }else{
                            holder.progressBar.setUnreachedColor(context.getResources().getColor(R.color.text_red));
                            holder.progressBar.setReachedColor(context.getResources().getColor(R.color.text_red));
                            holder.sizeText.setText(progressText);
                        }
                    }else{
                        // Finished downloads show the version name and total size instead of
                        // progress; the update hint appears when installStatus is
                        // APP_STATUS_LOW_VERSION.
                        holder.sizeText.setTextColor(context.getResources().getColor(R.color.text_gray));
                        if(appInfo.state.installStatus == AppStatus.APP_STATUS_LOW_VERSION){
                            holder.sizeText.setText(appInfo.versionName);
                            holder.hintText.setVisibility(View.VISIBLE);
                            holder.hintText.setTextColor(context.getResources().getColor(R.color.update_hint));
                            holder.hintText.setTextSize(11);
                        }else{
                            holder.sizeText.setText(appInfo.versionName);
                            holder.hintText.setVisibility(View.GONE);
                        }
                        holder.progressBar.setVisibility(View.GONE);
                        holder.statusText.setText(bytesToMegabytes(appInfo.state.totalSize)+"M");
                    }
                    // Records the bound button by apkId, replacing any button stored for that id.
                    holder.actionButton.bind(appInfo);
                    if(stateButtons == null){
                        stateButtons = new SparseArray<ApkStateButton>();
                    }
                    stateButtons.put(appInfo.apkId, holder.actionButton);
                    holder.name.setText(appInfo.appName);
                }
                // onClick reads the GameItem back from this tag.
                holder.container.setTag(item);
            }
        return convertView;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.download_delete_container:{
            ViewHolder holder = (ViewHolder) ((View)v.getParent().getParent()).getTag();
            GameItem item = (GameItem) holder.container.getTag();
            showDeleteConfirm(item);
            break;
        }
        case R.id.btn_container:{
            ViewHolder holder = (ViewHolder)((View)v.getParent().getParent()).getTag();
            GameItem item = (GameItem)holder.container.getTag();
            // Remembering a finished item lets addSelectedItem re-add it later.
            if(item.getAppInfo().state.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH){
                completedItem = item;
            }
            // When the button currently reads as the delete action, the click opens the delete
            // dialog instead of the button's own handling.
            if(context.getString(R.string.action_delete).equals(holder.actionButton.getStateText())){
                showDeleteConfirm(item);
            }else{
                holder.actionButton.handleClick();
            }
            break;
        }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two view types, TYPE_ITEM and TYPE_FOOTER.
        return 2;
    }
    
}
