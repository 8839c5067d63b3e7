/*
 * Carries a landmark's already localized name and content onto the activity's handler queue, and
 * passes them to that activity's showLandmark when it runs.
 */
package com.daltalio.android.map;

class LandmarkContentRunnable implements Runnable {
    final MapWebBridge owner;
    LandmarkContentRunnable(MapWebBridge owner, String name, String content) {
        this.owner = owner;
        this.landmarkName = name;
        this.landmarkContent = content;
    }
    
    private final String landmarkName;
    private final String landmarkContent;

    @Override
    public void run() {
        this.owner.activity.showLandmark(this.landmarkName, this.landmarkContent);
    }
}
