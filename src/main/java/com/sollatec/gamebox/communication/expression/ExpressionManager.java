/*
 * Keeps one ExpressionMatcher per entry of ExpressionGroups.groups and the groups' display names,
 * built once in a lazily created singleton that holds the application context. Pages look up a
 * matcher by group position. buildSpannable runs every matcher's pattern over a text and lays an
 * ImageSpan over each recognised code, so codes typed as text show as icons.
 */
package com.sollatec.gamebox.communication.expression;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.SparseArray;

import com.sollatec.gamebox.main.MainApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionManager {
    private Context context = null;
    private SparseArray<ExpressionMatcher> matchers = null;
    private static ExpressionManager instance = null;
    private  String[] names = null;
    
    private ExpressionManager(Context context){
        int length = ExpressionGroups.groups.length;
        matchers = new SparseArray<ExpressionMatcher>(length);
        names = new String[length];
        for(int i=0;i< length;i++){
            // Keys are added in order, so key i matches names[i] and the group's position.
            matchers.put(matchers.size(), new ExpressionMatcher(ExpressionGroups.groups[i]));
            names[i] = ExpressionGroups.groups[i].name;
        }
        this.context = context;
    }
    
    /**
     * The first call builds the instance with the application context, and later calls return that
     * same object.
     */
    public static ExpressionManager getInstance(){
        if(null == instance){
            instance = new ExpressionManager(MainApplication.getApplicationInstance());
        }
        return instance;
    }
    
    /**
     * The builder starts as a copy of text, so offsets found in text are valid spans in the
     * builder.
     */
    private void applySpans(SpannableStringBuilder stringBuilder, CharSequence text, ExpressionMatcher matcher){

        Pattern pattern = matcher.getPattern();
        Matcher codeMatcher = pattern.matcher(text);
        while(codeMatcher.find()){
            int resourceId = matcher.getResourceIdFromText(codeMatcher.group());
            // Skips codes with no drawable: findResourceId gives -1 for a missing name, and
            // getResourceIdFromText gives 0 if an exception escapes.
            if(resourceId > 0){
                ImageSpan imgSpan = new ImageSpan(context,resourceId,ImageSpan.ALIGN_BASELINE);
                stringBuilder.setSpan(imgSpan, codeMatcher.start(), codeMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    
            }
        }
    }
    
    /**
     * Example: "hi/f012" gets one span over "/f012" showing f_static_012. Each group's matcher
     * scans the whole text in turn.
     */
    public Spannable buildSpannable(CharSequence text){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        for(int i=0;i< matchers.size();i++){
            ExpressionMatcher matcher = matchers.valueAt(i);
            applySpans(stringBuilder,text,matcher);
        }
        return stringBuilder;
    }
    
    /**
     * SparseArray.get returns null for an index outside 0 to groups.length - 1.
     */
    public ExpressionMatcher getMatcher(int index){
        return matchers.get(index);
    }
    
    /**
     * Returns the internal array, so ExpressionPageData shares it.
     */
    public String[] getNames(){
        return names;
    }

}
