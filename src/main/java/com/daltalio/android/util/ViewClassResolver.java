/*
 * Maps a default activity or URL-handler class, named by its simple name, to the class actually
 * used, so the app's string resources can name a replacement class. Each known name looks up its
 * own string resource, whose value goes to Class.forName. If the lookup, getString or forName
 * throws, the default class is returned, and an unknown name returns null. createUrlHandler builds
 * a handler from whatever resolves for CBURLOpener.
 */
package com.daltalio.android.util;

import com.daltalio.android.ApplicationInfoActivity;
import com.daltalio.android.CBHelpViewActivity;
import com.daltalio.android.CBLegalViewActivity;
import com.daltalio.android.CBMapInfoViewActivity;
import com.daltalio.android.CBPackageInfoViewActivity;
import com.daltalio.android.CBURLOpener;
import com.daltalio.android.CBWebViewActivity;
import com.daltalio.android.UrlHandler;
import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.list.CBListViewActivity;
import com.daltalio.android.map.CBMapBaseViewActivity;

public class ViewClassResolver
	{
		/**
		 * Builds a new instance on each call through the no-argument constructor, falling back to
		 * a plain CBURLOpener if instantiation or access fails. A resolved class that is not a
		 * UrlHandler makes the cast throw ClassCastException, which is not caught here.
		 */
		public static UrlHandler createUrlHandler ()
		{
			UrlHandler urlHandler = null;
			try
				{
					// CBURLOpener's simple name matches the last branch of resolveActivityClass,
					// which always assigns a class, so aClass is not null here.
					Class <?> aClass = resolveActivityClass(CBURLOpener.class.getSimpleName());
					urlHandler = (UrlHandler) aClass.newInstance();
				}
			catch (InstantiationException iae)
				{
					urlHandler = new CBURLOpener ();
				}
			catch (IllegalAccessException iae)
				{
					urlHandler = new CBURLOpener ();
				}
			return urlHandler;
		}

		// Reads an overriding class name from the string resources; falls back to the default class.
		public static Class <?> resolveActivityClass(String className)
		{
			Class <?> aClass = null;

			if (className.equals (CBWebViewActivity.class.getSimpleName()))
				{
					try
						{
							// getIdentifier returns 0 for a missing resource and getString(0) then
							// throws, so a missing entry, an empty value or an unknown class name
							// all reach the catch. The resource value must be a fully qualified
							// class name.
							aClass = Class.forName(AppEnvironment.DATA.getContext().getString (AppEnvironment.DATA.getContext().getResources().getIdentifier("_chiziburari_".concat("Mf248FI6RU_"), "string", AppEnvironment.DATA.getContext().getPackageName())));
						}
					catch (Exception e)
						{
							aClass = CBWebViewActivity.class;
						}
				}
			else if (className.equals (CBMapBaseViewActivity.class.getSimpleName()))
				{
					try
					{
						aClass = Class.forName(AppEnvironment.DATA.getContext().getString (AppEnvironment.DATA.getContext().getResources().getIdentifier("_chiziburari_".concat("1ISDUz0o9p_"), "string", AppEnvironment.DATA.getContext().getPackageName())));
					}
					catch (Exception e)
					{
						aClass = CBMapBaseViewActivity.class;
					}
				}
			else if (className.equals (CBListViewActivity.class.getSimpleName()))
				{
					try
					{
						aClass = Class.forName(AppEnvironment.DATA.getContext().getString (AppEnvironment.DATA.getContext().getResources().getIdentifier("_chiziburari_".concat("NkL52L9Uhk_"), "string", AppEnvironment.DATA.getContext().getPackageName())));
					}
					catch (Exception e)
					{
						aClass = CBListViewActivity.class;
					}
				}
			else if (className.equals (CBHelpViewActivity.class.getSimpleName()))
				{
					try
					{
						aClass = Class.forName(AppEnvironment.DATA.getContext().getString (AppEnvironment.DATA.getContext().getResources().getIdentifier("_chiziburari_".concat("qNPgO21tP1_"), "string", AppEnvironment.DATA.getContext().getPackageName())));
					}
					catch (Exception e)
					{
						aClass = CBHelpViewActivity.class;
					}
				}
			else if (className.equals (CBLegalViewActivity.class.getSimpleName()))
				{
					try
					{
						aClass = Class.forName(AppEnvironment.DATA.getContext().getString (AppEnvironment.DATA.getContext().getResources().getIdentifier("_chiziburari_".concat("8XIsA2CbVL_"), "string", AppEnvironment.DATA.getContext().getPackageName())));
					}
					catch (Exception e)
					{
						aClass = CBLegalViewActivity.class;
					}
				}
			else if (className.equals (CBMapInfoViewActivity.class.getSimpleName()))
				{
					try
					{
						aClass = Class.forName(AppEnvironment.DATA.getContext().getString (AppEnvironment.DATA.getContext().getResources().getIdentifier("_chiziburari_".concat("IxZ4YghRiF_"), "string", AppEnvironment.DATA.getContext().getPackageName())));
					}
					catch (Exception e)
					{
						aClass = CBMapInfoViewActivity.class;
					}
				}
			else if (className.equals (CBPackageInfoViewActivity.class.getSimpleName()))
					{
						try
						{
							aClass = Class.forName(AppEnvironment.DATA.getContext().getString (AppEnvironment.DATA.getContext().getResources().getIdentifier("_chiziburari_".concat("mk5PxzXhMu_"), "string", AppEnvironment.DATA.getContext().getPackageName())));
						}
						catch (Exception e)
						{
							aClass = CBPackageInfoViewActivity.class;
						}
					}
			else if (className.equals (ApplicationInfoActivity.class.getSimpleName()))
				{
					try
					{
						aClass = Class.forName(AppEnvironment.DATA.getContext().getString (AppEnvironment.DATA.getContext().getResources().getIdentifier("_chiziburari_".concat("N6fCnTy5E9_"), "string", AppEnvironment.DATA.getContext().getPackageName())));
					}
					catch (Exception e)
					{
						aClass = ApplicationInfoActivity.class;
					}
				}
			else if (className.equals (CBURLOpener.class.getSimpleName()))
				{
					try
					{
						aClass = Class.forName(AppEnvironment.DATA.getContext().getString (AppEnvironment.DATA.getContext().getResources().getIdentifier("_chiziburari_".concat("Y2EypC8ihQ_"), "string", AppEnvironment.DATA.getContext().getPackageName())));
					}
					catch (Exception e)
					{
						aClass = CBURLOpener.class;
					}
				}

			// Null when className matches none of the known simple names; callers that instantiate
			// the result must handle that.
			return aClass;
		}
	}
