/*
 * Static helpers used across the app: dp-to-pixel conversion, color-key masking of bitmaps,
 * splitting command URLs into an action segment and query parameters, and reading, copying and
 * deleting files and assets. Methods that touch resources or assets reach them through
 * AppEnvironment.DATA's context, so that context must be set before they run. readLocalizedAsset
 * chains assetExists and readAssetText to fall back from a language folder to "en" and then to the
 * bare name. parseQuery reads only what follows the last '?' and keeps the last value for each
 * key, while parseMultiQuery splits the whole string and collects every decoded value for each
 * key.
 */
package com.daltalio.android.util;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;

import com.daltalio.android.data.AppEnvironment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommonUtils {
	
	/**
	 * Multiplies by the display density and truncates toward zero: 10 dp at density 1.5 gives 15,
	 * and 3 dp at 1.5 gives 4.5, cut to 4.
	 */
	public static int dpToPx (int dp) {
		float      retval;
		DisplayMetrics  metrics;
		metrics = AppEnvironment.DATA.getContext().getResources().getDisplayMetrics();
		retval  = dp * metrics.density;
		return (int) retval;
	}
	
	public static Bitmap applyColorKey (Bitmap source, Bitmap maskMap, int maskColor) {
		return applyColorKey (source, maskMap, maskColor, false);
	}
	
	/**
	 * Returns null if either bitmap is null or their sizes differ. Without inversion, a pixel
	 * whose mask equals maskColor becomes 0, which is fully transparent in ARGB_8888, and any
	 * other pixel takes the source. With inversion, matching pixels take the source and the others
	 * keep the mask pixel itself.
	 */
	public static Bitmap applyColorKey (Bitmap source, Bitmap maskMap, int maskColor, boolean invertMask) {
		Bitmap result = null;
		if ((source == null) || (maskMap == null)) return result;
		
		int width = source.getWidth();
		int height = source.getHeight();
		
		if ((width != maskMap.getWidth()) || (height != maskMap.getHeight())) {
			return result;
		}
		
	
		int sourcePixels[] = new int[width*height];
		int maskPixels[] = new int[width*height];
		
		int resultPixels[] = new int[width*height];
		
		
		// A stride of width packs the rows one after another, so index k is y*width+x in all three
		// arrays and one loop pairs them.
		source.getPixels(sourcePixels, 0, width, 0, 0, width, height);
		
		
		maskMap.getPixels(maskPixels, 0, width, 0, 0, width, height);

		
		for (int k = 0 ; k < maskPixels.length; k++) {	
			if (invertMask) {
				resultPixels[k] = maskPixels[k] == maskColor ? sourcePixels[k] : maskPixels[k];
			}else {
				resultPixels[k] = maskPixels[k] == maskColor ? 0 : sourcePixels[k];
			}
		}
		
		result = Bitmap.createBitmap(resultPixels, width, height, Bitmap.Config.ARGB_8888);
		
		return result;
	}
	
	public static String extractSegment(String url, String urlPrefix) {
		if (urlPrefix != null) {
			int startIndex = url.indexOf(urlPrefix);
			url = url.substring(startIndex+urlPrefix.length());
		}
		
		int endIndex = url.lastIndexOf("?");
		if (endIndex >= 0) {
			url = url.substring(0,endIndex);
		}
		
		endIndex = url.indexOf("/");
		return (endIndex >= 0) ? url.substring(0,endIndex) : url;
	}
		
	/**
	 * Appends a comma after each element and trims the final one, so {"a","b"} gives "a,b" and an
	 * empty array gives "".
	 */
	public static final String joinWithComma(String list[]) {
		StringBuffer buffer = new StringBuffer();
		for (String s : list) {
			buffer.append(s).append(",");
		}
		return (buffer.length() > 0) ? buffer.substring(0, buffer.length()-1) : "";
	}
	
	/**
	 * Returns null when there is no '?', so callers must check for null. "x?file=a.mp3&loop" gives
	 * file=a.mp3 and loop="". Values are not URL-decoded, and a repeated key keeps its last value.
	 */
	public static Map<String, String> parseQuery(String url) {
		String queryStr;
		String[] paramStrArr;
		Map<String, String> params = null;
		
		if (url.lastIndexOf("?") < 0) return params;
		queryStr = url.substring(url.lastIndexOf("?") + 1);
		paramStrArr = queryStr.split("&");
		params = new HashMap<String, String>();
		for (String paramStr : paramStrArr) {
			String[] keyValue = paramStr.split("=");
			// A pair without '=' or with nothing after it gets an empty value, and with a second '='
			// the rest after it is dropped.
			params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
		}
		
		return params;
	}
	
	/**
	 * Children are deleted before their directory because File.delete fails on a non-empty
	 * directory; any delete that fails is queued with deleteOnExit instead.
	 */
	public static void deleteRecursively (File fileOrDirectory) {
		if (fileOrDirectory == null) return;
		
		if (!fileOrDirectory.exists()) return;
		if (fileOrDirectory.isFile()) {
			if (!fileOrDirectory.delete()) {
				fileOrDirectory.deleteOnExit();
			}
			return;
		}
		
		for (File child : fileOrDirectory.listFiles())
	        deleteRecursively(child);
		
		if (!fileOrDirectory.delete()) {
			fileOrDirectory.deleteOnExit();
		}
	}
	
	/**
	 * The mask isolates the size bits, and only SCREENLAYOUT_SIZE_LARGE counts as not small, so
	 * xlarge, normal, small and undefined layouts all return true.
	 */
	public static boolean isSmallScreen () {
		  final int screenSize = AppEnvironment.DATA.getContext().getResources().getConfiguration().screenLayout 
		    & Configuration.SCREENLAYOUT_SIZE_MASK;

		  return (screenSize != Configuration.SCREENLAYOUT_SIZE_LARGE);
	}
	
	/**
	 * Drops the query, then keeps what follows the last '/': "a/b/c.mp4?x=1" gives "c.mp4".
	 */
	public static String getFileName (String url) {
		int endIndex = url.lastIndexOf("?");
		if (endIndex >= 0) {
			url = url.substring(0,endIndex);
		}
		
		endIndex = url.lastIndexOf("/");
		return (endIndex >= 0) ? url.substring(endIndex+1) : url;
	}
	
	/**
	 * Returns false only on an IOException. A source that does not start with '/' is read from the
	 * assets in 4096-byte chunks, and any other is copied with a single channel transfer. Every
	 * stream opened is closed in finally, and errors while closing are ignored.
	 */
	public static boolean copyFile (String srcFileName, String dstFileName) {
		
		File destinationFile = new File(dstFileName);
		FileChannel src = null;
		FileChannel dst = null;
		InputStream isIn = null;
		BufferedOutputStream bosOut = null;
		
		try {
			
			// Relative paths are read from the assets, absolute ones from the file system
			if (isRelativePath (srcFileName)) {
				isIn = AppEnvironment.DATA.getContext().getAssets().open(srcFileName);
				bosOut =  new BufferedOutputStream(new FileOutputStream(destinationFile));
				byte[] buf = new byte[4096];
				int len;
				// The loop stops once read returns 0 or -1.
				while((len = isIn.read(buf, 0, buf.length)) > 0){
					bosOut.write(buf, 0, len);
				}

				bosOut.flush();

			}
			else {
				src = new FileInputStream(srcFileName).getChannel();
				dst = new FileOutputStream(destinationFile).getChannel();

				src.transferTo(0, src.size(), dst);	
			}

		} catch (IOException e) {
			Log.v("error", "IOException : " +  e.getLocalizedMessage());
			return false;
			
		} finally {
		    if(isIn != null) {
		        try {
		        	isIn.close();
		        } catch(IOException ex){
		        }
		    }
		    if(bosOut != null) {
		        try {
					bosOut.close();
		        } catch(IOException ex){
		        }
		    }
		    if(src != null) {
		        try {
					src.close();
		        } catch(IOException ex){
		        }
		    }
		    if(dst != null) {
		        try {
					dst.close();
		        } catch(IOException ex){
		        }
		    }
		}
		
		// Passing false for ownerOnly grants read access to all users, and only destinations
		// ending in ".mp4" get it.
		if (dstFileName.endsWith(".mp4")) {
			destinationFile.setReadable(true, false);
		}
		return true;
	}
	
	/**
	 * Tries langCode/fileName, then en/fileName, then the bare name. The last is read without an
	 * existence check, so a missing file yields readAssetText's "".
	 */
	public static String readLocalizedAsset(String fileName, String langCode) {
		String text = "";
		if (assetExists(langCode+"/"+fileName)) {
			text = readAssetText(langCode+"/"+fileName);
		} else if (assetExists("en"+"/"+fileName)) {
			text = readAssetText ("en"+"/"+fileName);
		} else {
			text = readAssetText (fileName);
		}
		return text;
	}
	
	/**
	 * Looks for a substring at an index above 0, not a suffix, so "clip.mp4.txt" counts as video
	 * and a name that begins with ".mp4" does not.
	 */
	public static boolean isVideoFile (String fileName) {
		fileName = getFileName(fileName);
		return (fileName.indexOf(".mp4") > 0 || fileName.indexOf(".mpg") > 0 || fileName.indexOf(".m4v") > 0);
	}
	
	/**
	 * Splits the whole string on '&' without looking for '?', so callers pass just the query.
	 * Pairs without a value are skipped, and the result stays null when no pair has one.
	 * "t=a&t=b%20c" gives t=[a, "b c"].
	 */
	public static Map<String, ArrayList<String>> parseMultiQuery (String url){
		Map<String, ArrayList<String>> result = null;
		
		String keyValuePairs[] = url.split("&");
		
		for (String keyValuePair : keyValuePairs) {
			String keyValue[] = keyValuePair.split("=");
			if (keyValue.length >= 2) {
				if (result == null) {
					result = new HashMap<String,ArrayList<String>>();
				}
				String key = URLDecoder.decode(keyValue[0]);
				String value = URLDecoder.decode(keyValue[1]);
				ArrayList<String> valueList = result.get(key);
				if (valueList == null) {
					valueList = new ArrayList<String>();
					result.put(key, valueList);
				}
				valueList.add(value);
			}
		}
		
		return result;
	}
	
	public static boolean isMissingAsset(String strName) {
		return !assetExists(strName);
    }
    
    /**
     * Returns true only if the asset opens and its stream closes; an IOException from either step
     * returns false.
     */
    public static boolean assetExists(String strName) {
    	AssetManager assets = AppEnvironment.DATA.getContext().getAssets();
    	InputStream in = null;
    	try {
    		in = assets.open(strName);
    		in.close();
      } catch (FileNotFoundException e) {
          return false;
      } catch (IOException e) {
          return false;
      }
      return true;
    }
    
	/**
	 * A path counts as absolute only when its first character is '/'.
	 */
	public static boolean isRelativePath (String path) {
		return (path.indexOf("/") != 0);
	}
	
	/**
	 * Sizes the buffer with available(), fills it with one read and decodes it with the platform
	 * default charset. It returns "" when the file cannot be opened or read.
	 */
	public static String readFileText(String filePath) {
        String contents = "";
        File f = new File(filePath);

		try (InputStream inputStream = new FileInputStream (f)) {
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			contents = new String(buffer);
		} catch (IOException e) {
			Log.v("error", "Error reading from asset file. "+e.getLocalizedMessage());
		}
        return contents;
    }

	public static String readAssetText(String fileName) {
	         String contents = "";
	 
			try (InputStream inputStream = AppEnvironment.DATA.getContext().getAssets().open(fileName)) {
			
		         int size = inputStream.available();
		         byte[] buffer = new byte[size];
		         inputStream.read(buffer);
		         contents = new String(buffer);
			} catch (IOException e) {
				Log.v("error", "Error reading from asset file. "+e.getLocalizedMessage());
			}
	         return contents;
	}
}
