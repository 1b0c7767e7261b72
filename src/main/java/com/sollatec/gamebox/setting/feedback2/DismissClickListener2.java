package com.sollatec.gamebox.setting.feedback2;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener{
	final FeedbackListController controller;
	DismissClickListener2(FeedbackListController controller){
		this.controller = controller;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		controller.deleteDialog = null;
	}

}
