/*
 * Gives the deprecated disc cache contract a second name, adding no methods.
 */
package com.fx.myimageloader.cache.disc;

public interface DiskCache extends DiscCacheAware {
}
