/*
 * Routes a link string to the screen or app that should show it, and handles the command strings
 * that a WebView page sends. openUrl first rewrites daltalio.sysurl links into a target URL or the
 * SysPackage marker, then wraps the target in a MapUri and looks it up among the system tags by
 * full URL, then by base URL. It then starts one of several activities, calls the element's own
 * open method, or passes the link to the system with ACTION_VIEW. handleUrl tries audio commands
 * first, then sharing links under the internal scheme, then analytics events. Because the enum has
 * a single constant, its audio player and cached internal scheme are shared by every caller in the
 * process.
 */
package com.daltalio.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.google.android.gms.analytics.HitBuilders;
import com.daltalio.android.audio.AudioPlayer;
import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.data.MapUri;
import com.daltalio.android.data.xml.CBELFolder;
import com.daltalio.android.data.xml.CBELMap;
import com.daltalio.android.data.xml.CBELMeta;
import com.daltalio.android.data.xml.CBELTag;
import com.daltalio.android.data.xml.CBMLSystemtags;
import com.daltalio.android.data.xml.CBNamedElement;
import com.daltalio.android.data.xml.ElementDisplay;
import com.daltalio.android.list.CBListViewActivity;
import com.daltalio.android.util.CommonUtils;
import com.daltalio.android.util.ViewClassResolver;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public enum UrlOpener {
	
	defaultOpener;
	
	/**
	 * Created lazily by handleUrl on first use and kept for later calls. stopAudio and pauseAudio
	 * do nothing while it is still null.
	 */
	AudioPlayer audioPlayer = null;
	
    /**
     * Cache for getInternalScheme; it stays null until the first call, then holds the resource
     * value or the fallback prefix.
     */
    String internalScheme = null;
	
	/**
	 * Returns 1 when this method started a screen of its own, 0 when nothing opened or the link
	 * went to an outside app, or what the open method of an ElementDisplay element returns.
	 */
	public int openUrl(String url, Activity activity){
		
		// Set only when the target resolves to the SysPackage marker, that is, when the system
		// tags themselves are opened instead of a URL.
		boolean isSystemMode = false;
		Map<String, ArrayList<String>> options = null;
		MapUri mapuri = null;
		URI uri = null;
		URI targetUri = null;
		// URI.create throws IllegalArgumentException for a string that is not a valid URI, so a
		// malformed link ends the call with that exception instead of returning 0.
		uri = URI.create(url);
		String scheme = null;
		if(uri != null && uri.getScheme() != null && uri.getScheme().equals("daltalio.sysurl")) {
			
			scheme = uri.getHost();
			
			if(uri.getQuery() != null) {
				options = CommonUtils.parseMultiQuery(uri.getQuery());
			} else {
				options = null;
			}
			
			// When a query is parsed, the first target value replaces url and the host is still
			// kept as the action; a query without target is rejected with 0. Without a query, only
			// sysInfo, help and license are accepted, and they open the system package.
			if(options != null){
				ArrayList<String> params = options.get("target");
				if(params == null) {
					return 0;
				}
				url = params.get(0);
			} else {
				if(scheme.equals("sysInfo") || scheme.equals("help") || scheme.equals("license")) {
					url = "SysPackage";
				} else {
					return 0;
				}
			}
		}
		
		// SysPackage is a marker, not a URI, so no targetUri is built; the MapUri is filled from
		// the loaded system tags instead.
		if(url.equals("SysPackage")) {
			isSystemMode = true;
			mapuri = new MapUri();
			mapuri.loadSystemTags();
		} else {
			targetUri = URI.create(url);
		}

		if(mapuri == null) {
			// A relative reference or a file: URI is treated as local; any other scheme, such as
			// http, is treated as remote.
			if(targetUri.getScheme() == null || targetUri.getScheme().equals("file")) {
				mapuri = new MapUri();
				mapuri.setLocalUri(targetUri);
			} else {
				mapuri = new MapUri();
				mapuri.setRemoteUri(targetUri);
			}
		}
		
		CBMLSystemtags systemTag = AppEnvironment.DATA.getSystemTags();
		CBNamedElement element = null;
		// Reached when openUrl is given SysPackage directly, as openSystemPage does, and not from
		// a sysurl link that names an action.
		if(isSystemMode && scheme == null) {
			
			//SystemTagで定義されたurlに飛ばすための処理//
			String baseUrl = mapuri.getBaseUrl(false);
			element = systemTag.getFirstMember(baseUrl);
			// For this one base URL the system tags are left to the lookups below instead of
			// opening the list here.
			if(baseUrl.equals("http://cs.mapviewer.example/Package.pkg")) {
				//このパッケージではここでリストビューを開かない
			} else if(systemTag.getMeta("startFrom") != null) { //一覧用SystemTag用
				// A startFrom meta redirects the open. Its value is resolved against the package
				// URI; for example, a startFrom of top.xml against .../Package.pkg gives
				// .../top.xml, which becomes the new remote MapUri.
				String startFrom = systemTag.getMeta("startFrom").getValue();
				URI startUri = mapuri.getUri(false).resolve(startFrom);
				mapuri = new MapUri();
				mapuri.setRemoteUri(startUri);
			} else {
				//SystemTag・一覧用SystemTag共通---ここから----//	
	            Class<?> clazz = ViewClassResolver.resolveActivityClass(CBListViewActivity.class.getSimpleName());
	            // The element found for the base URL travels in the node extra. The list screen
	            // starts with a slide transition, and the method returns 1 at once, skipping the
	            // lookups below.
	            Intent intent = new Intent(activity.getApplication(), clazz);
	            intent.putExtra("node", element);
	            //SystemTag・一覧用SystemTag共通---ここまで----//	
	            
	            //Activityを起動
				activity.startActivity(intent);
				
				//トランジションをつける
				activity.overridePendingTransition(AnimationIds.animation_slidein_right, AnimationIds.animation_slideout_left);
				
	            return 1;				
			}
		} else {
			// For an ordinary link, a system-tags entry that carries its own startFrom meta
			// redirects the MapUri in the same way as above.
			if(scheme == null) {
				element = systemTag.getFirstMember(mapuri.getFullUrl(false));
				if(element instanceof CBMLSystemtags 
						&& ((CBMLSystemtags)element).getMeta("startFrom") != null) {
					CBELMeta cbeMeta = ((CBMLSystemtags)element).getMeta("startFrom");
					String str = cbeMeta.getValue();
					URI startUri = mapuri.getUri(false).resolve(str);
					mapuri = new MapUri();
					mapuri.setRemoteUri(startUri);
				}
			}
		}

		//Full URLでNamedElementが見つからなかったら、Base URLでもう一度探す//
		//SystemTagで定義されている物を先に解析//
		String findUrl[] = {mapuri.getFullUrl(false) , mapuri.getBaseUrl(false)};
		// Looks the element up by full URL first and by base URL only when that fails. element
		// keeps the first hit or stays null, replacing any element found earlier.
		for(String str : findUrl) {
			element = systemTag.getFirstMember(str);
			if(element != null){
				break;
			}
		}
		// Stays 0 unless a screen is started below; a branch that opens nothing leaves it at 0.
		int actionType = 0;
		/**** VirtualLinkの処理 ****/
		if(scheme != null) {
			/*** VirtualLinkの樹形図用・情報用処理 ****/
			//sysInfo = アプリケーション情報//
			//help = ヘルプ//
			//license = 利用規約//
			Class<?> clazz = null;
			Intent intent = null;
			// sysInfo, help and license pick fixed screens, and help and license also pass the
			// system-tags identifier. mapStore builds no intent; any other action falls through to
			// the element checks.
			if(scheme.equals("sysInfo")) {
	            clazz = ViewClassResolver.resolveActivityClass(ApplicationInfoActivity.class.getSimpleName());
	            intent = new Intent(activity.getApplication(), clazz);
			} else if(scheme.equals("help")) {
	            clazz = ViewClassResolver.resolveActivityClass(CBHelpViewActivity.class.getSimpleName());
	            intent = new Intent(activity.getApplication(), clazz);
	            intent.putExtra("identifier", AppEnvironment.DATA.getSystemTags().identifier);
				
			} else if(scheme.equals("mapStore")) {
				//mapStoreでは何もしない
			} else if(scheme.equals("license")) {
	            clazz = ViewClassResolver.resolveActivityClass(CBLegalViewActivity.class.getSimpleName());
	            intent = new Intent(activity.getApplication(), clazz);
	            intent.putExtra("identifier", AppEnvironment.DATA.getSystemTags().identifier);
			/*** VirtualLinkの樹形図用・種別アイコン用処理 ****/
			//型:Folderの場合
			} else if(element instanceof CBELFolder || element instanceof CBELMap) {
				// For other actions the looked-up element decides. A CBELTag opens the package
				// info screen with the system-tags identifier, and a CBELMap opens the map info
				// screen with the map's own identifier; any other folder leaves intent null.
				if(element instanceof CBELTag){
		            clazz = ViewClassResolver.resolveActivityClass(CBPackageInfoViewActivity.class.getSimpleName());
		            intent = new Intent(activity.getApplication(), clazz);
		            intent.putExtra("identifier", AppEnvironment.DATA.getSystemTags().identifier);
					
				} else if(element instanceof CBELMap){
					clazz = ViewClassResolver.resolveActivityClass(CBMapInfoViewActivity.class.getSimpleName());
					//ビューを開く（マップ情報画面を開く）
					intent = new Intent(activity.getApplication(), clazz);
					intent.putExtra("identifier", ((CBELMap)element).identifier);
				}
				
			}
			// A started screen reports 1; when no intent was built, nothing opens and 0 is
			// returned.
			if(intent != null) {
				
				//Activityを起動
				activity.startActivity(intent);
				
				//トランジションをつける
				activity.overridePendingTransition(AnimationIds.animation_slidein_right, AnimationIds.animation_slideout_left);
				actionType = 1;
			} else {
				actionType = 0;
			}
			
		} else {
			/**** シンプル画像・テンプレートか否か判断する ****/
			if(CBVideoViewActivity.launch(activity, url)) { //埋め込みタグの処理する//
				// Reached when CBVideoViewActivity.launch returned true for the raw url; nothing
				// else is tried, and 1 is returned.
				actionType = 1;
			} else if(element == null && targetUri.getScheme() != null && !targetUri.getScheme().equals("file")){
				// A link with no matching element and a non-file scheme goes to whatever app
				// handles ACTION_VIEW. It reports 0 because no screen of this app was started.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUri.toString()));
				activity.startActivity(intent);
				actionType = 0;
			} else {
				// An element that can display itself is opened through ElementDisplay, and its
				// return value becomes this method's result.
				if (element instanceof ElementDisplay) {
					// In this branch uri and url come from the same string, so a map link carrying
					// ?category=C sets the map's initialLM to C before it opens.
					if(element instanceof CBELMap && uri.getQuery() != null) {
						Map<String, String> param = CommonUtils.parseQuery(url);
						if(param.containsKey("category")) {
							CBELMap map = (CBELMap)element;
							map.initialLM = param.get("category");
						}
					}
					actionType = ((ElementDisplay) element)
							.open(activity, null);
				} else {
		            Class<?> clazz = ViewClassResolver.resolveActivityClass(CBWebViewActivity.class.getSimpleName());
		            // Anything else, such as a local file with no matching element, is shown in
		            // the in-app web view through the url extra, with the same slide transition.
		            Intent intent = new Intent(activity.getApplication(), clazz);
		            intent.putExtra("url", url);
					activity.startActivity(intent);
					activity.overridePendingTransition(AnimationIds.animation_slidein_right, AnimationIds.animation_slideout_left);
					actionType = 1;
				}
			}		
		}
		return actionType;
	}
	
	public void stopAudio() {
		if(audioPlayer != null) {
			audioPlayer.stopPlayback();
		}
	}
	
	/**
	 * Opens the system tags through the SysPackage marker; the result of openUrl is dropped.
	 */
	public void openSystemPage(Activity activity) {
		openUrl("SysPackage", activity);
	}
	
	/**
	 * WebView内のUrl：systemのスキームを処理する。
	 */
	public void handleUrl(String path, Activity activity, WebView rootView) {
		
			// The player is made on the first call so that audio commands always have one, and
			// later stopAudio and pauseAudio calls reach the same instance.
			if (audioPlayer == null) {
				audioPlayer = new AudioPlayer();
			}
			// Handlers are tried in order, and the first to return true ends the chain. With the
			// default internal scheme, a sendEvent link has the same prefix as sharing links;
			// handleInternalUrl returns false for it because no app name is set, so it falls
			// through to handleSendEvent. A string that no handler takes is ignored.
			if (audioPlayer.handleCommand(path)) {
                // nop!
            } else if (handleInternalUrl(path, activity)) {
            } else if(handleSendEvent(path, activity)) {
            }
		}

    /**
     * 指定アプリでテキストを共有する(アプリが入っていない時はマーケットに飛ぶ)
     */
    protected void shareText(String appName,
                                    String str,
                                    String captionSimple,
                                    String captionRich,
                                    Activity activity) {
        // Lists the installed activities that accept ACTION_SEND with text/plain and picks the
        // first whose activity class name contains appName. Setting that explicit component sends
        // the text straight to that app.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, str);
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> activityList = packageManager.queryIntentActivities(shareIntent, 0);
        for (int i=0, n=activityList.size(); i<n; i++) {
            final ResolveInfo app = activityList.get(i);
            if (app.activityInfo.name.contains(appName)) {
                final ActivityInfo activityInfo = app.activityInfo;
                final ComponentName name = new ComponentName(
                    activityInfo.applicationInfo.packageName,
                    activityInfo.name);
                shareIntent.setComponent(name);
                // just activity branch
                activity.startActivityForResult(shareIntent, 1235321);
                return;
            }
        }

        // open market site
        Uri uri = Uri.parse("market://details?id=" + appName);
        // With no matching activity, the appName is appended as the id of a market details URI and
        // opened with ACTION_VIEW.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(sendIntent);
    }

    public void pauseAudio() {
		if(audioPlayer != null) {
			audioPlayer.pausePlayback();
		}
	}


    /**
     * daltalio.project.internal://がらみのイベントを処理する
     * @return 処理済ならtrue
     */
    protected boolean handleSendEvent(String str, Activity activity) {
        // This prefix is fixed here, independent of getInternalScheme, and must start the string.
        // indexOf(sep) != 0 rejects a string where it is absent or appears later.
        final String sep = "daltalio.project.internal://";
        if(str.indexOf(sep) != 0) {
            return false;
        }
        String segment = CommonUtils.extractSegment(str, sep);
        // Only the sendEvent segment is handled; any other segment returns false.
        if(segment.equals("sendEvent")) {
            Map<String, String> attr = CommonUtils.parseQuery(str);
            if(attr == null) {
                return false;
            }
            String category = null,
                   action = null;
            // k1 and k2 are both required; without either, no event is sent and false is returned.
            if(attr.containsKey("k1")) {
                category = attr.get("k1");
            }
            if(attr.containsKey("k2")) {
                action = attr.get("k2");
            }
            String label = (attr.containsKey("k3") ? attr.get("k3") : "");
            // The event category is the fixed CUSTOM. k1 (held in category) becomes the action and
            // k2 (held in action) becomes the label.
            if(category != null && action != null) {
                // The value defaults to 1. A missing k3 gives an empty label, and that or any
                // non-integer label makes parseInt throw, leaving 1. For example,
                // k1=map&k2=open&k3=5 sends action map, label open, value 5; with k3=x the value
                // is 1.
                long value = 1;
                try {
                    value = Integer.parseInt(label);
                } catch(NumberFormatException e) {
                }
                ((ChizuBurariApplication)activity.getApplication()).getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("CUSTOM")
                    .setAction(category)
                    .setLabel(action)
                    .setValue(value)
                    .build());

                return true;
            }
        }

        return false;
    }

    public String getInternalScheme() {
        // Reads the string resource named CBInternalURLScheme by name. getIdentifier returns 0
        // when it is missing, getString then throws, and the catch falls back to the fixed prefix.
        // The result is cached, so the lookup runs once.
        if (internalScheme == null) {
            try {
                internalScheme = AppEnvironment.DATA.getContext().getString(
                        AppEnvironment.DATA.getContext().getResources().getIdentifier(
                                "CBInternalURLScheme", "string",
                                AppEnvironment.DATA.getContext().getPackageName()));
            } catch (Exception e) {
                internalScheme = "daltalio.project.internal://"; //default.
            }
        }
        return internalScheme;
    }

    /**
     * 内部スキームがらみの共有イベントを処理する
     * @return 処理済ならtrue
     */
    protected boolean handleInternalUrl(String str, Activity activity) {

        // The prefix comes from getInternalScheme, so it may differ from the fixed one that
        // handleSendEvent checks.
        final String internalScheme = getInternalScheme();

        if(str.indexOf(internalScheme) != 0) {
            return false;
        }
        String segment = CommonUtils.extractSegment(str, internalScheme);
        Map<String, String> dic = CommonUtils.parseQuery(str);

        // The message is URL-decoded as UTF-8, so %20 or + become spaces, and a missing message
        // gives an empty string. If decoding is refused, the catch keeps the undecoded text.
        String urlEncodeMsg = (dic.containsKey("message") ? dic.get("message") : "");
        String message = urlEncodeMsg;
        try {
            message = URLDecoder.decode(urlEncodeMsg, "utf-8");
        } catch(UnsupportedEncodingException e) {
        }
        String url = (dic.containsKey("url") ? dic.get("url") : "");
        boolean handled = true;

        String appName = null;
        String captionSimple = "";
        String captionRich = "";
        // sendTweet appends the url after a space when one is given; for example,
        // message=Hello%20there&url=U gives Hello there U. sendFacebook shares only the url and
        // drops the message.
        if(segment.equals("sendTweet")) {
            appName = "com.twitter.android";
            captionSimple = activity.getString(StringIds._share_twitter_label_);
            captionRich = activity.getString(StringIds._share_twitter_desc_);
            message = message + (url.length() > 0 ? (" " + url) : "");
        } else if(segment.equals("sendFacebook")) {
            appName = "com.facebook.katana";
            captionSimple = activity.getString(StringIds._share_facebook_label_);
            captionRich = activity.getString(StringIds._share_facebook_desc_);
            message = url;
        }

        // Sharing runs only for the two known segments, and only when message or url was present
        // in the query. Otherwise it returns false, which lets handleUrl try the next handler.
        if (appName != null) {
            if (dic.containsKey("message") || dic.containsKey("url")) {
                shareText(appName, message, captionSimple, captionRich, activity);
            } else {
                handled = false;
            }
        } else {
            handled = false;
        }

        return handled;
    }
	
}
