package com.sollatec.gamebox.basemonitor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sollatec.gamebox.util.SyncManager;

import java.util.ArrayList;

/**
 * 监控基础类
 *
 * 需要使用事件监控的Activity请继承该类，该类会对Activity进行必要的事件监控，向外提供基础的开放接口
 */
public abstract class BaseMonitorActivity extends Activity {

    // region 事件枚举

    public final static int EVENT_CREATE = 0x80000000;//事件-创建

    /**
     * Each event code sets only the top byte and is ORed with the monitor id, e.g. id 0x15 |
     * EVENT_RESUME gives 0x82000015. The id must fit in the low 24 bits, or it overlaps the event
     * bits.
     */
    public final static int EVENT_RESUME = 0x82000000;//事件-恢复

    public final static int EVENT_PAGE = 0x86000000;//事件-切换页码

    public final static int EVENT_TOUCH = 0x87000000;//事件-点击

    public final static int EVENT_STATE = 0x88000000;//事件-状态

    private final static int EVENT_PAUSE = 0x81000000;//事件-暂停

    private final static int EVENT_START = 0x83000000;//事件-开始
    
    private final static int EVENT_STOP = 0x84000000;//事件-停止
    
    private final static int EVENT_DESTROY = 0x85000000;//事件-销毁

    // endregion 事件枚举
    
    @Nullable
    private SyncManager monitor;//监控管理器

    /**
     * 活动监控id的集合
     * <p>
     * 该对象是静态的
     */
    @NonNull
    public static ArrayList<Integer> activeIds = new ArrayList<>();

    /**
     * 向{@link #activeIds}中添加监控id，{@link #onCreate(Bundle)}和{@link #onStart()}时调用
     */
    private void addActiveId(){
        // -1 means this screen is not tracked, so it is never added to the list.
        int monitorId = getMonitorId();
        if(monitorId != -1){
            if(activeIds == null){
                activeIds = new ArrayList<>();
                activeIds.add(monitorId);
            }else{
                // This check keeps each id in the list only once, so the calls from onCreate and
                // onStart add a single entry.
                if(!activeIds.contains(monitorId)){
                    activeIds.add(monitorId);
                }
            }
        }
    }

    /**
     * 从{@link #activeIds}中移除监控id，{@link #onStop()}和{@link #onDestroy()}时调用
     */
    private void removeActiveId(){
        // The id is boxed to Integer so that remove(Object) removes the value. With an int it
        // would remove the element at that index.
        Integer itemId = getMonitorId();
        if(activeIds.contains(itemId)){
            activeIds.remove(itemId);
        }
    }

    /**
     * 获取当前<code>Activity</code>/<code>Subactivity</code>的监控id
     *
     * @return 在当前Activity/SubActivity下唯一的识别id
     */
    public abstract int getMonitorId();

    /**
     * 报告View控件事件
     *
     * @param btn 发生事件的View
     */
    protected void reportViewClick(@NonNull View btn) {
        // Sends the raw view id with no event bits, unlike the other report methods.
        if (monitor != null && SyncManager.enabled) {
            long time = System.currentTimeMillis();
            int viewId = btn.getId();
            monitor.sendRecord(time, viewId);
        }
    }

    /**
     * 监听当ListView控件的条目被点击事件(继承BaseMonitorActivity的子类可重写该方法)
     *
     * @param parent   点击的父View
     * @param view     点击的View
     * @param position 监听的View在Listview中的位置
     * @param id       监听的View的id
     */
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 报告状态事件
     */
    protected void reportStateEvent() {
        if (monitor != null && SyncManager.enabled) {
            long time = System.currentTimeMillis();
            int monitorId = getMonitorId();
            monitor.sendRecord(time, monitorId | EVENT_STATE);
        }
    }

    /**
     * 报告页面事件
     */
    protected void reportPageEvent() {
        if (monitor != null && SyncManager.enabled) {
            long time = System.currentTimeMillis();
            int monitorId = getMonitorId();
            monitor.sendRecord(time, monitorId | EVENT_PAGE);
        }
    }

    /**
     * 报告点击事件
     */
    protected void reportTouchEvent() {
        if (monitor != null && SyncManager.enabled) {
            long time = System.currentTimeMillis();
            int monitorId = getMonitorId();
            monitor.sendRecord(time, monitorId | EVENT_TOUCH);
        }
    }

    /**
     * 判断当前是否已没有活动的监控id
     *
     * @return true:没有活动的监控id；false：还有活动的监控id
     */
    public boolean isActiveIdsEmpty() {
        // The list is static, so this covers every subclass instance, not only this one.
        return activeIds.size() <= 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is registered before the monitor is set. Before this assignment the report
        // methods send nothing.
        addActiveId();
        monitor = SyncManager.getInstance(this);
        if (SyncManager.enabled) {
            long time = System.currentTimeMillis();
            int monitorId = getMonitorId();
            monitor.sendRecord(time, monitorId | EVENT_CREATE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The id was already removed in onStop. This call only matters if onStop did not run.
        removeActiveId();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (monitor != null && SyncManager.enabled) {
            long time = System.currentTimeMillis();
            int monitorId = getMonitorId();
            monitor.sendRecord(time, monitorId | EVENT_RESUME);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        addActiveId();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Between onStop and the next onStart this id is absent, so isActiveIdsEmpty may return
        // true.
        removeActiveId();
    }
}
