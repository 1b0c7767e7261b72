package com.sollatec.gamebox.downloadcenter.center.config;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个文件块：从 index * blockSize + downloaded 到 (index + 1) * blockSize - 1，
 * 写入临时文件的同一位置，并把进度交给所属的 DownloadTask。
 */
class BlockWorker implements Runnable {
    private DownloadTask owner;
    private URL url;
    private String referer;
    private File saveFile;
    private long blockSize;
    private long downloaded;//本块已经下载的字节数
    private int index;
    private boolean finished = false;
    private long status = 0;//-1 表示下载失败

    BlockWorker(DownloadTask owner, URL url, String referer, File saveFile, long blockSize, long downloaded, int index) {
        this.owner = owner;
        this.url = url;
        this.referer = referer;
        this.saveFile = saveFile;
        this.blockSize = blockSize;
        this.downloaded = downloaded;
        this.index = index;
    }

    public void run() {
        RandomAccessFile raf = null;
        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            long startPos = this.blockSize * this.index + this.downloaded;
            long endPos = this.blockSize * (this.index + 1) - 1;
            conn = new HttpConnector().openConnection(this.url.toString(), this.referer);
            conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                this.status = -1;
                return;
            }
            long length = conn.getContentLengthLong();//本次请求应返回的字节数
            long startDownloaded = this.downloaded;
            in = conn.getInputStream();
            raf = new RandomAccessFile(this.saveFile, "rwd");
            raf.seek(startPos);
            byte[] buffer = new byte[8192];
            int len;
            while (!this.owner.isStopped() && this.downloaded < this.blockSize && (len = in.read(buffer)) != -1) {
                raf.write(buffer, 0, len);
                this.downloaded += len;
                this.owner.addDownloaded(len);
                this.owner.setBlockOffset(this.index, this.downloaded);
            }
            // The last block is shorter than blockSize, so the end of its stream also finishes it. A
            // stream cut short counts as failed, and the block is restarted from its offset.
            if (!this.owner.isStopped()) {
                if (length < 0 || this.downloaded - startDownloaded >= length) {
                    this.finished = true;
                } else {
                    this.status = -1;
                }
            }
        } catch (Exception e) {
            this.status = -1;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (Exception e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public boolean isFinished() {
        return this.finished;
    }

    public long getStatus() {
        return this.status;
    }
}
