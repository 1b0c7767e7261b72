/*
 * Describes one game as an ApkInfo plus its rating, size, introduction, download count and hot
 * flag. Equality and hashing look only at app.apkId, so two items with the same apkId count as the
 * same game in sets and maps.
 */
package com.sollatec.gamebox.addgame.model;

import com.sollatec.gamebox.downloadcenter.model.ApkInfo;

import java.io.Serializable;

/**
 * 游戏信息
 */
public class GameItem implements Serializable {
	private static final long serialVersionUID = 1L;
    public ApkInfo app = new ApkInfo();  
    public int rates;// 评分
	public String size;// 文件大小
	public String introduction;
	public String downloadCount; //下载次数
	public boolean hot;
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != this.getClass()){
			return false;
		}

		GameItem toObj = (GameItem) obj;
		
        if(this.app.apkId==toObj.app.apkId)
    	   return true;
        
        return false;

	}

	@Override
	public int hashCode() {
		// Hashes the decimal text of apkId, which keeps it consistent with equals.
		return String.valueOf(this.app.apkId).hashCode();
	}
}
