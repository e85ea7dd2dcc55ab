package com.lanmetra.util.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanmetra.thechurchapp.TheChurchApp;

import java.io.File;

/**
 * Images the app keeps in its cache folder, one file a key.
 */
public class LocalCache {

	/**
	 * The image cached under key, decoded at no less than width pixels wide where it is wider; null when none is cached.
	 */
	public static Bitmap getCachedBitmap( String key, int width )
	{
		File file = new File( TheChurchApp.getContext().getCacheDir(), key );
		if( !file.isFile() )
		{
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile( file.getPath(), options );
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		while( width > 0 && options.outWidth / ( options.inSampleSize * 2 ) >= width )
		{
			options.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile( file.getPath(), options );
	}
}
