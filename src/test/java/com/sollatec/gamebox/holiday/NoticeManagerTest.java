package com.sollatec.gamebox.holiday;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sollatec.gamebox.main.MainApplication;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {

	private static NoticeItem notice(long endTime, String url) {
		NoticeItem notice = new NoticeItem();
		notice.beginTime = endTime - 1000;
		notice.endTime = endTime;
		notice.url = url;
		notice.imageName = "img" + endTime;
		notice.path = "/DoctorAn/images/";
		return notice;
	}

	@Test
	public void storedNoticesReadBackOneRecordPerLine() throws Exception {
		Context context = MainApplication.getApplicationInstance();
		ArrayList<NoticeItem> notices = new ArrayList<NoticeItem>();
		notices.add(notice(2000L, "http://feedback.example/a.jpg"));
		notices.add(notice(3000L, "http://feedback.example/b.jpg"));
		NoticeManager.saveNotices(context, notices);

		// HolidayActivity reads the file line by line
		String[] lines = NoticeManager.readNoticeFile(context).split("\n");
		assertEquals(2, lines.length);
		JSONObject second = new JSONObject(lines[1]);
		assertEquals(3000L, second.getLong("pubendTime"));
		assertEquals("http://feedback.example/b.jpg", second.getString("url"));
		assertEquals("img3000", second.getString("mImgName"));
	}
}
