package com.fx.myimageloader.cache.disc.impl;

import android.graphics.Bitmap;

import com.fx.myimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Decorator of {@link BaseDiskCache disc cache} which handles ages of cached files.
 * <br />
 * If age of cached file is older than defined <b>maxFileAge</b> then file will be deleted from cache. Age
 * of file is determined by the recorded save time or, failing that, the last modified value.
 * 装饰BaseDiscCache来对磁盘缓存的文件时间进行处理
 * 如果是缓存文件的过了规定的缓存时长，那么该文件将会被清除出本地缓存
 */
public class LimitedAgeDiscCache extends BaseDiskCache implements DiskCache {

    // 缓存时长 缓存的时候，记录缓存的时间，用一个Map来记录
    private final long                 maxFileAge;
    /**
     * Maps each cached file to its save time in milliseconds. The map lives only in memory, so
     * after a restart get() falls back to the file's lastModified.
     */
    private final Map<File, Long> loadingDates = Collections.synchronizedMap(new HashMap<File, Long>());

    /**
     * @param cacheDir   Directory for file caching
     * @param maxFileAge Max file age (in seconds). If file age will exceed this value then it'll be removed on next
     *                   treatment (and therefore be reloaded).
     */
    public LimitedAgeDiscCache(File cacheDir, long maxFileAge) {
        this(cacheDir, null, DefaultConfigurationFactory.createFileNameGenerator(), maxFileAge);
    }

    public LimitedAgeDiscCache(File cacheDir, File reserveCacheDir, long maxFileAge) {
        this(cacheDir, reserveCacheDir, DefaultConfigurationFactory.createFileNameGenerator(), maxFileAge);
    }

    /**
     * @param cacheDir      Directory for file caching
     * @param maxFileAge    Max file age (in seconds). If file age will exceed this value then it'll be removed on next
     *                      treatment (and therefore be reloaded).
     * @param fileNameGenerator Name generator for cached files.
     */
    public LimitedAgeDiscCache(File cacheDir, File reserveCacheDir,FileNameGenerator fileNameGenerator, long maxFileAge) {
        super(cacheDir,reserveCacheDir, fileNameGenerator);
        // Age is given in seconds and kept in milliseconds, e.g. 3600 becomes 3,600,000.
        this.maxFileAge = maxFileAge * 1000; // to milliseconds
    }
    
    /**
     * Always returns the File object, even after deleting an expired one, so callers must check
     * exists() before reading it.
     */
    @Override
    public File get(String key) {
        File file = super.get(key);
        /**
         * 如果文件存在
         */
        if (file != null && file.exists()) {
            boolean cached;
            // 获得记录的该文件的缓存时间
            Long loadingDate = loadingDates.get(file);
            if (loadingDate == null) {
                cached = false;
                // For a file with no record, use its lastModified, which rememberUsage set when
                // the file was saved.
                loadingDate = file.lastModified();
            } else { // 否则说明被缓存过
                cached = true;
            }
            // 超过缓存时长则删除文件，否则记录未记录过的文件时间
            if (System.currentTimeMillis() - loadingDate > maxFileAge) {
                file.delete();
                // 删除map中对应的文件的记录
                loadingDates.remove(file);
            } else if (!cached) {
                loadingDates.put(file, loadingDate);
            }
        }
        return file;
    }

    /**
     * 调用父类的保存方法后记录对应文件的最后操作的时间
     * @param imageUri Original image URI
     * @param imageStream    Input stream of image
     * @param listener       Listener of copy process. Can be <b>null</b>
     * @throws IOException
     */
    @Override
    public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        // The time is recorded whether save returned true or false. If save throws, nothing is
        // recorded.
        boolean saved = super.save(imageUri, imageStream, listener);
        rememberUsage(imageUri);
        return saved;
    }

    /**
     * 调用父类的保存方法后记录对应文件的最后操作的时间
     * @param imageUri Original image URI
     * @param bitmap Bitmap to save
     * @return {@code true} - if bitmap was saved successfully; {@code false} - if bitmap wasn't saved in disc cache
     * @throws IOException
     */
    @Override
    public boolean save(String imageUri, Bitmap bitmap) throws IOException {
        boolean saved = super.save(imageUri, bitmap);
        rememberUsage(imageUri);
        return saved;
    }

    /**
     * 根据文件网络图片uri获得 文件名，然后将缓存的关于该文件的记录也移除
     * @param imageUri   image URI
     */
    @Override
    public boolean remove(String imageUri) {
        // getFile maps the URI to the same File key that rememberUsage stored.
        loadingDates.remove(getFile(imageUri));
        return super.remove(imageUri);
    }

    /**
     * 清除文件，然后清空该map记录
     */
    @Override
    public void clear() {
        super.clear();
        loadingDates.clear();
    }

    /**
     * 为对应的文件更新最后操作的时间
     */
    private void rememberUsage(String uri) {
        File file = getFile(uri);
        long currentTime = System.currentTimeMillis();
        // Stamping the file keeps its age measurable after the in-memory map is lost.
        file.setLastModified(currentTime);
        loadingDates.put(file, currentTime);
    }
}
