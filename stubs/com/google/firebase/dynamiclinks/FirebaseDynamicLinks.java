// Small working replacement for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links),
// a server that can't be had: a short link is made under the given domain prefix and kept in
// memory with the link it leads back to.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private final Map<Uri, Uri> links = new HashMap<>();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    Task<ShortDynamicLink> shorten(String domainUriPrefix, Uri link) {
        if (domainUriPrefix == null || link == null) {
            return Tasks.forException(new IllegalArgumentException("A link and a domain prefix are needed."));
        }
        Uri shortLink = Uri.parse(domainUriPrefix + "/" + Integer.toString(links.size() + 1, 36));
        links.put(shortLink, link);
        return Tasks.forResult(new ShortDynamicLink(shortLink));
    }

    /**
     * The link that a short link leads to, or null for a link this replacement did not make.
     */
    public Uri resolve(Uri shortLink) {
        return links.get(shortLink);
    }
}
