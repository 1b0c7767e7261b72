package com.sollatec.gamebox.raider.ui;

import android.content.Context;

import com.sollatec.gamebox.main.MainApplication;

class RaiderDialogStrings{
	private Context context;
	final RaiderDialogContentView dialogView;
	RaiderDialogStrings(RaiderDialogContentView owner){
		this.dialogView = owner;
		// The strings are read once from the application context at construction. Later resource
		// changes do not reach these final fields.
		this.context=MainApplication.getApplicationInstance();
		hintText=context.getString(2131296357);
		sourceText=context.getString(2131296329);
		shareText=context.getString(2131296327);
		copyText=context.getString(2131296328);
		reportText=context.getString(2131296358);
		deleteText=context.getString(2131296359);
		cancelText=context.getString(2131296326);
		confirmText=context.getString(2131296330);
		openText=context.getString(2131296367);
		closeText=context.getString(2131296369);

	}
	private final String hintText;
	final String sourceText;
	final String shareText;
	final String copyText;
	final String reportText;
	final String deleteText;
	final String cancelText;
	final String confirmText;
	final String openText;
	final String closeText;
	
	
}
