/*
 * Turns one ExpressionGroup into text codes and drawables. Code i is textPrefix plus i as three
 * digits, and its drawable is resourcePrefix plus the same digits, found by reflection in
 * R.drawable. The constructor compiles a single alternation of all codes, which ExpressionManager
 * uses to find codes in text.
 */
package com.sollatec.gamebox.communication.expression;

import android.content.Context;
import android.util.Log;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.MainApplication;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

public class ExpressionMatcher {
    private ExpressionGroup group;
    private Pattern pattern;
    
    public ExpressionMatcher(ExpressionGroup group) {
        this.group = group;
        buildPattern();
    }
    
    /**
     * Pads to three digits: 7 becomes "007", 42 becomes "042", 123 stays "123". From 1000 up there
     * is no padding.
     */
    private String formatIndex(int index){
        return (index < 10 )?"00" + index:
            (index<100)? "0"+index:""+index;
    }
    
    /**
     * For the "/b" group with count 2 this gives "(\Q/b000\E|\Q/b001\E)": the trailing '|' is
     * swapped for ')'. The count must be at least 1, since otherwise the lone "(" becomes ")" and
     * Pattern.compile throws.
     */
    private void buildPattern(){
        StringBuilder stringBuilder = new StringBuilder(group.count*4);
        stringBuilder.append('(');
        for(int i=0;i< group.count;i++){
            stringBuilder.append(Pattern.quote(getCode(i)));
            stringBuilder.append('|');
            
        }
        stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), ")");
        Log.i("wugz","builder " + stringBuilder);
        pattern = Pattern.compile(stringBuilder.toString());
    } 
    
    public int getCount(){
        return group.count;
    }
    /**
     * 返回表情资源ID
     */
    public int getResourceId(int index){
        String imageName = group.resourcePrefix + formatIndex(index);
        Log.i("wugz","resName = " + imageName);
        int id = findResourceId(imageName, MainApplication.getApplicationInstance(), R.drawable.class);
        Log.i("wugz","R.drawable.class = " + R.drawable.class);
        Log.i("wugz","id = " + id);
        return id;
    }
    
    /**
     * 根据表情码得到资源ID
     * @param text  code
     */
    public int getResourceIdFromText(String text){
        int resourceId = 0;
        // Strips the text prefix, so "/f012" becomes "012" and looks up f_static_012.
        String number = text.replace(group.textPrefix, "");
        try{
            resourceId = findResourceId(group.resourcePrefix + number, MainApplication.getApplicationInstance(), R.drawable.class);
            Log.i("wugz","ret = " + resourceId);
        }catch(Exception e){
        }
        return resourceId;
    }
    
    
    /**
     * 通过反射，根据资源名在给定的 R 类（如 R.drawable）中查找资源ID，找不到时返回 -1
     */
    
    public  int findResourceId(String resourceName, Context context, Class<?> imageClass) {
        int resourceId;
        try {
            // R fields are static, so the object passed to getInt is ignored. A missing name
            // throws NoSuchFieldException and yields -1.
            Field field = imageClass.getDeclaredField(resourceName);
            resourceId = field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
            resourceId = -1;
        }
        return resourceId;
    }
    
    /**
     * Shared by buildPattern and the grid adapter, so the regex and clicked cells produce
     * identical strings.
     */
    public String getCode(int index){
        return group.textPrefix + formatIndex(index);
    }
    
    public Pattern getPattern(){
        return pattern;
    }

    
}
