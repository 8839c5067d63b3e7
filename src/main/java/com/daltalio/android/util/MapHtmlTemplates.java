package com.daltalio.android.util;

/**
 * The two map pages that CBMapBaseViewActivity loads with the base URL file:///android_asset/,
 * each break mark turned into a newline first. Both talk to MapWebBridge through the "Android"
 * object: on load they call Android.onHtmlLoaded, then take initializeMapWithMapRegion,
 * getMapRegion, setViewWithMapRegion, panToLatLng, showLocationMarker, hideLocationMarker,
 * hideLandmarkCategory and unselectLandMark, and a tapped pin calls Android.showLandmarkContent
 * with its localized names and descriptions.
 */
public class MapHtmlTemplates {

	/**
	 * The style of the pins and the location marker, the same on both pages.
	 */
	static final String MARK_STYLE =
			".pin { position: absolute; width: 16px; height: 16px; margin: -16px 0 0 -8px; border-radius: 8px 8px 8px 0; background: #d9534f; border: 1px solid #ffffff; }/*#break#*/" +
			".pin.selected { background: #f0ad4e; }/*#break#*/" +
			"#marker { position: absolute; width: 14px; height: 14px; margin: -9px 0 0 -9px; border-radius: 9px; background: #1e88e5; border: 2px solid #ffffff; }/*#break#*/";

	/**
	 * The map script that both pages share; each page sets "illustrated" before it.
	 */
	static final String MAP_SCRIPT =
			"var map = { id: \"\", base: \"\", box: null, image: null, folders: [] };/*#break#*/" +
			"var view = null;/*#break#*/" +
			"var hidden = {};/*#break#*/" +
			"var selected = null;/*#break#*/" +
			"var marker = null;/*#break#*/" +
			"function num(el, tag) {/*#break#*/" +
			"  var n = el.getElementsByTagName(tag)[0];/*#break#*/" +
			"  return n ? parseFloat(n.textContent) : NaN;/*#break#*/" +
			"}/*#break#*/" +
			"function texts(el, tag) {/*#break#*/" +
			"  var out = {};/*#break#*/" +
			"  var list = el.getElementsByTagName(tag);/*#break#*/" +
			"  for (var i = 0; i < list.length; i++) {/*#break#*/" +
			"    if (list[i].parentNode !== el) continue;/*#break#*/" +
			"    var lang = list[i].getAttribute(\"xml:lang\") || Android.getLocale();/*#break#*/" +
			"    if (!(lang in out)) out[lang] = list[i].textContent;/*#break#*/" +
			"  }/*#break#*/" +
			"  return out;/*#break#*/" +
			"}/*#break#*/" +
			"function first(obj) {/*#break#*/" +
			"  for (var k in obj) return obj[k];/*#break#*/" +
			"  return \"\";/*#break#*/" +
			"}/*#break#*/" +
			"function parseKml(text) {/*#break#*/" +
			"  var doc = new DOMParser().parseFromString(text, \"text/xml\");/*#break#*/" +
			"  var box = doc.getElementsByTagName(\"LatLonBox\")[0];/*#break#*/" +
			"  map.box = box ? { north: num(box, \"north\"), south: num(box, \"south\"), east: num(box, \"east\"), west: num(box, \"west\") } : null;/*#break#*/" +
			"  var overlay = doc.getElementsByTagName(\"GroundOverlay\")[0];/*#break#*/" +
			"  var href = overlay ? overlay.getElementsByTagName(\"href\")[0] : null;/*#break#*/" +
			"  map.image = href ? href.textContent.trim() : null;/*#break#*/" +
			"  map.folders = [];/*#break#*/" +
			"  var folders = doc.getElementsByTagName(\"Folder\");/*#break#*/" +
			"  for (var i = 0; i < folders.length; i++) {/*#break#*/" +
			"    var folder = { name: folders[i].getAttribute(\"id\") || first(texts(folders[i], \"name\")), pins: [] };/*#break#*/" +
			"    var marks = folders[i].getElementsByTagName(\"Placemark\");/*#break#*/" +
			"    for (var j = 0; j < marks.length; j++) {/*#break#*/" +
			"      if (marks[j].parentNode !== folders[i]) continue;/*#break#*/" +
			"      var c = marks[j].getElementsByTagName(\"coordinates\")[0];/*#break#*/" +
			"      if (!c) continue;/*#break#*/" +
			"      var ll = c.textContent.trim().split(\",\");/*#break#*/" +
			"      folder.pins.push({ lng: parseFloat(ll[0]), lat: parseFloat(ll[1]), names: texts(marks[j], \"name\"), descs: texts(marks[j], \"description\") });/*#break#*/" +
			"    }/*#break#*/" +
			"    if (folder.pins.length > 0) map.folders.push(folder);/*#break#*/" +
			"  }/*#break#*/" +
			"}/*#break#*/" +
			"function extent() {/*#break#*/" +
			"  if (map.box) return map.box;/*#break#*/" +
			"  var b = null;/*#break#*/" +
			"  map.folders.forEach(function (f) { f.pins.forEach(function (p) {/*#break#*/" +
			"    if (!b) b = { north: p.lat, south: p.lat, east: p.lng, west: p.lng };/*#break#*/" +
			"    b.north = Math.max(b.north, p.lat); b.south = Math.min(b.south, p.lat);/*#break#*/" +
			"    b.east = Math.max(b.east, p.lng); b.west = Math.min(b.west, p.lng);/*#break#*/" +
			"  }); });/*#break#*/" +
			"  if (!b) b = { north: 1, south: -1, east: 1, west: -1 };/*#break#*/" +
			"  var m = Math.max(b.north - b.south, b.east - b.west, 0.002) * 0.1;/*#break#*/" +
			"  return { north: b.north + m, south: b.south - m, east: b.east + m, west: b.west - m };/*#break#*/" +
			"}/*#break#*/" +
			"function frameOf() {/*#break#*/" +
			"  return illustrated ? (map.box || extent()) : view;/*#break#*/" +
			"}/*#break#*/" +
			"function place(el, p) {/*#break#*/" +
			"  var f = frameOf();/*#break#*/" +
			"  el.style.left = ((p.lng - f.west) / (f.east - f.west) * 100) + \"%\";/*#break#*/" +
			"  el.style.top = ((f.north - p.lat) / (f.north - f.south) * 100) + \"%\";/*#break#*/" +
			"}/*#break#*/" +
			"function draw() {/*#break#*/" +
			"  var frame = document.getElementById(\"frame\");/*#break#*/" +
			"  frame.innerHTML = \"\";/*#break#*/" +
			"  if (illustrated && map.image) {/*#break#*/" +
			"    var img = document.createElement(\"img\");/*#break#*/" +
			"    img.id = \"overlay\";/*#break#*/" +
			"    img.src = /^[a-z]+:/.test(map.image) ? map.image : map.base + \"/\" + map.id.substring(0, map.id.lastIndexOf(\"/\") + 1) + map.image;/*#break#*/" +
			"    frame.appendChild(img);/*#break#*/" +
			"  }/*#break#*/" +
			"  map.folders.forEach(function (f) {/*#break#*/" +
			"    if (hidden[f.name]) return;/*#break#*/" +
			"    f.pins.forEach(function (p) {/*#break#*/" +
			"      var pin = document.createElement(\"div\");/*#break#*/" +
			"      pin.className = p === selected ? \"pin selected\" : \"pin\";/*#break#*/" +
			"      pin.title = first(p.names);/*#break#*/" +
			"      place(pin, p);/*#break#*/" +
			"      pin.onclick = function () {/*#break#*/" +
			"        selected = p;/*#break#*/" +
			"        draw();/*#break#*/" +
			"        Android.showLandmarkContent(JSON.stringify(p.names), JSON.stringify(p.descs));/*#break#*/" +
			"      };/*#break#*/" +
			"      frame.appendChild(pin);/*#break#*/" +
			"    });/*#break#*/" +
			"  });/*#break#*/" +
			"  marker = document.createElement(\"div\");/*#break#*/" +
			"  marker.id = \"marker\";/*#break#*/" +
			"  marker.style.display = \"none\";/*#break#*/" +
			"  frame.appendChild(marker);/*#break#*/" +
			"}/*#break#*/" +
			"function inside(f, p) {/*#break#*/" +
			"  return p.lat <= f.north && p.lat >= f.south && p.lng <= f.east && p.lng >= f.west;/*#break#*/" +
			"}/*#break#*/" +
			"function center(r) {/*#break#*/" +
			"  return { lat: (r.north + r.south) / 2, lng: (r.east + r.west) / 2 };/*#break#*/" +
			"}/*#break#*/" +
			"function getMapRegion() {/*#break#*/" +
			"  if (!illustrated) return JSON.stringify(view);/*#break#*/" +
			"  var f = frameOf();/*#break#*/" +
			"  var r = document.getElementById(\"frame\").getBoundingClientRect();/*#break#*/" +
			"  var top = Math.max(0, -r.top) / r.height, bottom = Math.min(r.height, window.innerHeight - r.top) / r.height;/*#break#*/" +
			"  var left = Math.max(0, -r.left) / r.width, right = Math.min(r.width, window.innerWidth - r.left) / r.width;/*#break#*/" +
			"  var h = f.north - f.south, w = f.east - f.west;/*#break#*/" +
			"  return JSON.stringify({ north: f.north - top * h, south: f.north - bottom * h, west: f.west + left * w, east: f.west + right * w });/*#break#*/" +
			"}/*#break#*/" +
			"function panToLatLng(p) {/*#break#*/" +
			"  if (illustrated) {/*#break#*/" +
			"    var f = frameOf();/*#break#*/" +
			"    var r = document.getElementById(\"frame\").getBoundingClientRect();/*#break#*/" +
			"    window.scrollTo((p.lng - f.west) / (f.east - f.west) * r.width - window.innerWidth / 2,/*#break#*/" +
			"      (f.north - p.lat) / (f.north - f.south) * r.height - window.innerHeight / 2);/*#break#*/" +
			"  } else {/*#break#*/" +
			"    var c = center(view), dlat = p.lat - c.lat, dlng = p.lng - c.lng;/*#break#*/" +
			"    view = { north: view.north + dlat, south: view.south + dlat, east: view.east + dlng, west: view.west + dlng };/*#break#*/" +
			"    draw();/*#break#*/" +
			"  }/*#break#*/" +
			"  return \"true\";/*#break#*/" +
			"}/*#break#*/" +
			"function setViewWithMapRegion(region) {/*#break#*/" +
			"  if (!region) return \"true\";/*#break#*/" +
			"  var r = JSON.parse(region);/*#break#*/" +
			"  if (illustrated) {/*#break#*/" +
			"    if (!inside(frameOf(), center(r))) return \"false\";/*#break#*/" +
			"    return panToLatLng(center(r));/*#break#*/" +
			"  }/*#break#*/" +
			"  view = r;/*#break#*/" +
			"  draw();/*#break#*/" +
			"  return \"true\";/*#break#*/" +
			"}/*#break#*/" +
			"function showLocationMarker(p) {/*#break#*/" +
			"  if (!marker) return;/*#break#*/" +
			"  place(marker, p);/*#break#*/" +
			"  marker.style.display = \"block\";/*#break#*/" +
			"}/*#break#*/" +
			"function hideLocationMarker() {/*#break#*/" +
			"  if (marker) marker.style.display = \"none\";/*#break#*/" +
			"}/*#break#*/" +
			"function hideLandmarkCategory(name) {/*#break#*/" +
			"  hidden[name] = true;/*#break#*/" +
			"  if (map.folders.length > 0) draw();/*#break#*/" +
			"}/*#break#*/" +
			"function unselectLandMark() {/*#break#*/" +
			"  selected = null;/*#break#*/" +
			"  draw();/*#break#*/" +
			"}/*#break#*/" +
			"function initializeMapWithMapRegion(a, b, baseUrl, region, landmark) {/*#break#*/" +
			"  map.id = illustrated ? a : b;/*#break#*/" +
			"  map.base = baseUrl;/*#break#*/" +
			"  parseKml(illustrated ? b : a);/*#break#*/" +
			"  if (typeof landmark == \"string\") landmark = JSON.parse(landmark);/*#break#*/" +
			"  hidden = {};/*#break#*/" +
			"  if (landmark && landmark.categoryToSelect) {/*#break#*/" +
			"    map.folders.forEach(function (f) { hidden[f.name] = f.name != landmark.categoryToSelect; });/*#break#*/" +
			"  }/*#break#*/" +
			"  if (!illustrated) {/*#break#*/" +
			"    document.getElementById(\"type\").textContent = b;/*#break#*/" +
			"    view = region ? JSON.parse(region) : extent();/*#break#*/" +
			"  }/*#break#*/" +
			"  draw();/*#break#*/" +
			"  Android.initializeMapWithMapRegionCallback(region && illustrated ? setViewWithMapRegion(region) : \"true\");/*#break#*/" +
			"}/*#break#*/" +
			"window.onload = function () { Android.onHtmlLoaded(\"loaded\"); };/*#break#*/";

	/**
	 * The illustrated map: the KML's GroundOverlay image placed by its LatLonBox, each Placemark
	 * of each Folder a pin on it.
	 */
	public static final String MAP_HTML_SATELLITE =
			"<!DOCTYPE html>/*#break#*/" +
			"<html><head><meta charset=\"utf-8\" />/*#break#*/" +
			"<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />/*#break#*/" +
			"<style>/*#break#*/" +
			"body { margin: 0; }/*#break#*/" +
			"#frame { position: relative; width: 100%; }/*#break#*/" +
			"#overlay { display: block; width: 100%; }/*#break#*/" +
			MARK_STYLE +
			"</style></head>/*#break#*/" +
			"<body><div id=\"frame\"></div>/*#break#*/" +
			"<script>/*#break#*/" +
			"var illustrated = true;/*#break#*/" +
			MAP_SCRIPT +
			"</script></body></html>/*#break#*/";

	/**
	 * Stand-in for the online map service, which cannot load here: the same Placemarks drawn on a
	 * plain latitude/longitude frame, with the same contract.
	 */
	public static final String MAP_HTML_STANDARD =
			"<!DOCTYPE html>/*#break#*/" +
			"<!-- Stand-in for the online map service, which cannot load here: the same Placemarks on a plain latitude/longitude frame. -->/*#break#*/" +
			"<html><head><meta charset=\"utf-8\" />/*#break#*/" +
			"<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />/*#break#*/" +
			"<style>/*#break#*/" +
			"body { margin: 0; font: 12px sans-serif; }/*#break#*/" +
			"#head { height: 20px; padding: 2px 4px; background: #eeeeee; }/*#break#*/" +
			"#frame { position: relative; height: calc(100vh - 26px); margin: 0 2px; border: 1px solid #999999; background: #f8f8f0; overflow: hidden; }/*#break#*/" +
			MARK_STYLE +
			"</style></head>/*#break#*/" +
			"<body><div id=\"head\">Stand-in map: <span id=\"type\"></span></div><div id=\"frame\"></div>/*#break#*/" +
			"<script>/*#break#*/" +
			"var illustrated = false;/*#break#*/" +
			MAP_SCRIPT +
			"</script></body></html>/*#break#*/";
}
