/*
 * Thread that fetches word hints for a query from a remote endpoint and hands the parsed string
 * list to the input's handler as the message object.
 */
package com.sollatec.gamebox.main.widget;

import android.os.Message;

import java.net.URLEncoder;
import java.util.ArrayList;

import com.sollatec.gamebox.endpoints.HttpTransfer;
import com.sollatec.gamebox.util.JsonParser;

class HintFetchThread extends Thread {

	final InputTextWatcher owner;
	final CharSequence query;
	
	HintFetchThread(InputTextWatcher owner, CharSequence query) {
		this.owner = owner;
		this.query = query;
	}

	@Override
	public void run() {
		// The query is lower-cased and then URL-encoded, so "Ab C" is sent as "ab+c".
		String url = "http://api.example/GameClosestool/wordhint.action?wd="
				+ URLEncoder.encode(query.toString().toLowerCase());

		HttpTransfer transfer = new HttpTransfer(owner.owner.context,
				url, "AutoCompleteTextViewEx");
		String result = transfer
				.postParams((ArrayList) null);

		// A missing or empty response ends the thread without posting anything.
		if (result == null || result.equals("")) {
			return;
		}

		ArrayList<String> suggestions = JsonParser.parseStringArray(result);
		// Posting through the handler moves the result off this worker thread to the handler's own
		// thread.
		Message msg = owner.owner.handler.obtainMessage();
		msg.obj = suggestions;
		owner.owner.handler.sendMessage(msg);
	}
}
