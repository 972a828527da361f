package com.daltenex.utils.imageloader.cache.disc.naming;

/**
 * Cache file names made from the MD5 of the image URI.
 */
public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
