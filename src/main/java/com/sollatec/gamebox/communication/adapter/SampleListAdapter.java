/*
 * Binds a SparseArray of ItemRecord entries to cards whose image gets a random height ratio. Each
 * bind recycles or inflates a row with a SampleViewHolder and looks up the position's cached
 * ratio. It then picks one of five card backgrounds in turn, sets the description, and attaches a
 * fresh SampleItemClickListener for the row's record. Ratios live in a static cache keyed by
 * position, so every instance of the adapter shares them.
 */
package com.sollatec.gamebox.communication.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.adapter.ConfigurableListAdapter;
import com.sollatec.gamebox.communication.model.ItemRecord;
import com.sollatec.gamebox.sui.grid.util.DynamicHeightImageView;
import com.sollatec.gamebox.sui.textview.ExpressionTextView;

import java.util.ArrayList;
import java.util.Random;

public class SampleListAdapter extends ConfigurableListAdapter {
    private static final String TAG = "SampleAdapter";

    
    private final Random random;
    private final ArrayList<Integer> backgroundIds;

    private SparseArray<ItemRecord> items;
    
    private final LayoutInflater inflater;
    
    /**
     * Static, so it outlives any one adapter and every instance reuses the ratio chosen for each
     * position; 0.0 marks a position with no ratio yet.
     */
    private static final SparseArray<Double> ratioCache = new SparseArray<Double>();
    
    /**
     * Package-visible so SampleItemClickListener can start activities with it.
     */
    Context context;

    public SampleListAdapter(Context context, SparseArray<ItemRecord> items) {
    	this.items = items;
    	this.context = context;
    	inflater = LayoutInflater.from(context);
        this.random = new Random();
        this.backgroundIds = new ArrayList<Integer>();
        backgroundIds.add(R.drawable.background_card);
        backgroundIds.add(R.drawable.mooo);
        backgroundIds.add(R.drawable.background_card_red);
        backgroundIds.add(R.drawable.background_card_yellow);
        backgroundIds.add(R.drawable.background_card_blue);
    }

    // Random height ratio in [1.0, 1.5)
    private double randomRatio() {
        return (random.nextDouble() / 2.0) + 1.0;
    }

    // Ratios are cached per position so a row keeps its height when redrawn
    private double getPositionRatio(final int position) {
        double ratio = ratioCache.get(position, 0.0);
        // randomRatio never returns less than 1.0, so 0 only ever means the position is not
        // cached.
        if (ratio == 0) {
            ratio = randomRatio();
            ratioCache.append(position, ratio);
            Log.d(TAG, "getPositionRatio:" + position + " ratio:" + ratio);
        }
        return ratio;
    }
    
    public ItemRecord getBeanAt(int position) {
    	if(this.items == null) {
    		return null;
    	}
    	return this.items.valueAt(position);
    }
	
    @Override
    public int getCount() {
    	if(this.items == null) {
    		return 0;
    	}
    	
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getBeanAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SampleViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_sample, parent, false);

            viewHolder = new SampleViewHolder();

            viewHolder.image = (DynamicHeightImageView) convertView.findViewById(R.id.item_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.item_title);
            viewHolder.count = (TextView) convertView.findViewById(R.id.item_count);
            viewHolder.description = (ExpressionTextView) convertView.findViewById(R.id.item_description);
            viewHolder.date = (TextView) convertView.findViewById(R.id.time_message);
            viewHolder.tag = (TextView) convertView.findViewById(R.id.item_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SampleViewHolder) convertView.getTag();
        }
              
        double ratio = getPositionRatio(position);
        
        // Backgrounds cycle through the five ids: position 7 gives 7 % 5 = 2, the red card.
        int index = position >= backgroundIds.size() ? position % backgroundIds.size() : position;
        
        convertView.setBackgroundResource(backgroundIds.get(index));

        Log.d(TAG, "getView position:" + position + " h:" + ratio);
        
        // getView runs only for positions below getCount, which is 0 when items is null.
        ItemRecord bean = getBeanAt(position);

        viewHolder.image.setHeightRatio(ratio);
        
        // The text is the record's name followed by the position; for example, a name of abc at
        // position 3 shows abc3.
        viewHolder.description.setText(bean.name + position);

        // A new listener per bind captures this row's record, so a recycled view opens the item it
        // now shows rather than the one it was inflated for.
        convertView.setOnClickListener(new SampleItemClickListener(this, bean));

        return convertView;
    }
}
