// Stand-in for the Umeng feedback SDK (obfuscated name as the app calls it): the user's contact details, e.g. "Phone".
package com.umeng.fb.d;

import java.util.HashMap;
import java.util.Map;

public class k {
    private Map contact = new HashMap();

    /** The contact map; never null. */
    public Map b() {
        return contact;
    }

    public void a(Map contact) {
        this.contact = contact != null ? contact : new HashMap();
    }
}
