package com.daltalio.android.data.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "alter", strict = false)
@Namespace(reference = "http://illustmap.org/ns/2.0")
class CBELWeb$CBELAlter extends CBLocalizedElement {
    @Attribute(name = "device", required = false)
    private String device;
    @Attribute(name = "ref")
    String        ref;

    @Attribute(name = "orientation", required = false)
    private String orientation;

    private CBELWeb$CBELAlter() {
        super();
    }

    /**
     * A missing device attribute counts as "default", which is the catch-all key in
     * CBELWeb.getAltDict.
     */
    final String getDevice() {
        if (this.device == null) {
            this.device = "default";
        }
        return this.device;
    }

    /**
     * A missing orientation counts as "default", which resolveRef uses when no portrait or
     * landscape entry exists.
     */
    final String getOrientation() {
        if (this.orientation == null) {
            this.orientation = "default";
        }
        return this.orientation;
    }
}
