/*
 * Gson reads a JSON array of sizes straight into this list, and each element fills its three
 * exposed fields.
 */
package com.lanmetra.thechurchapp.dataObjects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * The sizes of one image.
 */
public class ImageSet extends ArrayList<ImageSet.ImageSpec> {

	public static class ImageSpec {
		@Expose
		public String imageCacheKey;
		@Expose
		public int width;
		@Expose
		public int height;
	}
}
