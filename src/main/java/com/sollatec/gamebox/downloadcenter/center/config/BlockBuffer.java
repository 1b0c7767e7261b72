/*
 * Pairs a BlockWorker with a byte array of block data.
 */
package com.sollatec.gamebox.downloadcenter.center.config;

class BlockBuffer {
    final BlockWorker owner;//下载线程对象
    byte[] data;//下载线程下载的块数据

    private BlockBuffer(BlockWorker worker) {
        this.owner = worker;
    }
}
