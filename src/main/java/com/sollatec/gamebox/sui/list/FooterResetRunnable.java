package com.sollatec.gamebox.sui.list;

class FooterResetRunnable implements Runnable {
    final XListView listView;

    FooterResetRunnable(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.showFooterIdle();
    }
}
