package com.fx.myimageloader.cache.disc;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Interface for disc cache of ImageLoader
 * 磁盘缓存接口
 */
@Deprecated
public interface DiscCacheAware {
    /**
     * 通过key去获得对应的文件
     * @param key 可以是url或者uri
     */
    File get(String key);

    /**
     * 将图片数据流存进文件夹
     * @param key 可以是url或者uri
     * @param imageStream    要存储的imageData数据
     * @param listener    回调接口
     * @return {@code true} - 图片成功的存到本地
     * @throws IOException
     */
    boolean save(String key, InputStream imageStream, IoUtils.CopyListener listener) throws IOException;

    /**
     * 将图片存进文件夹
     * @param key 可以是url或者uri
     * @param bitmap 要存储的bitmap
     * @return {@code true} - 成功存储
     * @throws IOException
     */
    boolean save(String key, Bitmap bitmap) throws IOException;

    /**
     * 根据文件名称移除对应文件
     */
    boolean remove(String key);

    /** Closes disk cache, released resources */
    void close();

    /**
     * 清空缓存文件夹的文件
     */
    void clear();

    /**
     * 返回磁盘缓存文件夹
     */
    File getDirectory();
}
