package com.sollatec.gamebox.sui.list;

class TipHideRunnable implements Runnable {
    final XListView listView;

    TipHideRunnable(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.hideTip();
    }
}
