/*
 * Builds fixed sample lists of records, activities, help requests and rank items. Each is a
 * SparseArray keyed 0 to SAMPLE_COUNT - 1, with fields derived from the key, so the lists differ
 * in predictable ways. Entries are created fresh on every call, so callers never share objects.
 */
package com.sollatec.gamebox.communication.sample;

import android.util.SparseArray;

import com.sollatec.gamebox.communication.model.ActivityInfo;
import com.sollatec.gamebox.communication.model.ItemRecord;
import com.sollatec.gamebox.communication.model.RankItem;

public class SampleDataFactory {
    
    public static final int SAMPLE_COUNT = 30;
    
    public static SparseArray<ItemRecord> createRecords(){
        SparseArray<ItemRecord> records = new SparseArray<ItemRecord>(SAMPLE_COUNT);
        for(int i=0;i<SAMPLE_COUNT;i++){
            ItemRecord rec = new ItemRecord();
            rec.name = "SAMPLE" + i;
            // Appends i letters 's': for i = 3 the name is "SAMPLE3sss", so names grow longer down
            // the list.
            for(int j=0;j<i;j++) rec.name = rec.name + "s";
            records.put(i,rec);
        }
        return records;
    }
    
    public static SparseArray<ActivityInfo> createActivities(){
        SparseArray<ActivityInfo> infos = new SparseArray<ActivityInfo>(SAMPLE_COUNT);
        for(int i=0;i<SAMPLE_COUNT;i++){
            ActivityInfo active = new ActivityInfo();
            active.title = "部落" + i;
            // Every entry gets 45.
            active.maxScore = (SAMPLE_COUNT + 15);
            active.description = "4月18日~30日，酋长擂台赛火热开启，试试你的战力吧，每日前十名将获得大礼包，每周三开/惊讶启跨服酋长擂台赛，前三名更有超值好礼赠送，比赛采取积分制，4月30日晚8点活动结束/喜欢时，以总积分排名，前10名将/惊讶获得部落长老称号，第一名将获得传奇长老称号";
            // Descends from 45 at i = 0 to 16 at i = 29.
            active.priority = (SAMPLE_COUNT + 15 - i);
            infos.put(i,active);
        }
        return infos;
    }
    
    public static SparseArray<ActivityInfo> createHelpRequests(){
        SparseArray<ActivityInfo> requests = new SparseArray<ActivityInfo>(SAMPLE_COUNT);
        for(int i=0;i<SAMPLE_COUNT;i++){
            ActivityInfo help = new ActivityInfo();
            help.title = "部落" + i;
            help.maxScore = (SAMPLE_COUNT + 15);
            help.description = "求大神指点，20-5关/喜欢卡怎么过啊，战力超出1w了/惊讶，总是过不去，跪求啊";
            // Same scheme as activities: 45 down to 16.
            help.priority = (SAMPLE_COUNT + 15 - i);
            requests.put(i,help);
        }
        return requests;
    }
    
    
    public static SparseArray<RankItem> createRankItems(){
        SparseArray<RankItem> items = new SparseArray<RankItem>(SAMPLE_COUNT);
        for(int i=0;i<SAMPLE_COUNT;i++){
            RankItem item = new RankItem();
            item.name = "部落" + i;
            // Only the first item has rank 1; the rest have 0.
            item.rank = (i==0)?1:0;
            item.description = "总是过不去，跪求啊";
            // The score is kept as a string, from "45" down to "16".
            item.score = (SAMPLE_COUNT + 15 - i) + "";
            item.dateLabel = "今天";
            items.put(i,item);
        }
        return items;
    }
    
    
}
