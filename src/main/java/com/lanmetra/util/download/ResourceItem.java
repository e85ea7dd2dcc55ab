package com.lanmetra.util.download;

/**
 * One item of a Resource.
 */
public class ResourceItem {

}
