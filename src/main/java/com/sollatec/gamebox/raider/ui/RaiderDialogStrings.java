/*
 * Reads the dialog's user-facing strings by resource id once, in the constructor, so later code
 * reads them as final fields. The lookups go through the application-wide context from
 * MainApplication, not the owner view's context.
 */
package com.sollatec.gamebox.raider.ui;

import android.content.Context;

import com.sollatec.gamebox.main.MainApplication;

class RaiderDialogStrings{
	private Context context;
	final RaiderDialogContentView dialogView;
	RaiderDialogStrings(RaiderDialogContentView owner){
		this.dialogView = owner;
		// getString throws when an id has no string resource, so a bad id makes construction fail
		// instead of leaving a field unset.
		this.context=MainApplication.getApplicationInstance();
		hintText=context.getString(2131296357);
		saveFailedText=context.getString(2131296329);
		savedText=context.getString(2131296327);
		removedText=context.getString(2131296328);
		searchSuffixText=context.getString(2131296358);
		loadingTitleText=context.getString(2131296359);
		detailTitleText=context.getString(2131296326);
		noSpaceText=context.getString(2131296330);
		storageUnavailableText=context.getString(2131296367);
		searchTitleText=context.getString(2131296369);

	}
	private final String hintText;
	final String saveFailedText;
	final String savedText;
	final String removedText;
	final String searchSuffixText;
	final String loadingTitleText;
	final String detailTitleText;
	final String noSpaceText;
	final String storageUnavailableText;
	final String searchTitleText;
	
	
}
