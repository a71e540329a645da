/*
 * Runs one FileDownloader on its own thread; VideoCacheManager.startDownload names and starts one
 * for each new task.
 */
package com.dorvimex.zz.cache;

class DownloadThread extends Thread {
    final VideoCacheManager manager;
    final FileDownloader downloader;

    DownloadThread(VideoCacheManager manager, FileDownloader downloader) {
        this.manager = manager;
        this.downloader = downloader;
    }

    @Override
    public void run() {
        downloader.run();
    }
}
